/*
 * Builds a multiple-choice pinyin test: one vertical column of toggle buttons per word, holding
 * the correct spelling and its alternatives in random order. Clicks make each column act like a
 * radio group. Once every column has a selection, the correct buttons turn green, each chosen
 * button gets a right or wrong badge, and the combined result goes to submitAnswer. Correctness is
 * carried by each button's tag, RIGHT_TAG or WRONG_TAG, not by its text.
 */
package com.quanetia.pinyintrainer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCWordButtonPinyinTestLayout extends TCAbstractPinyinTestLayout
		implements View.OnClickListener {
	private static final String LOG_TAG = "TCWordButtonPinyinTestLayout";
	
	private static final int buttonMargins = 1;
	private static final int RIGHT_TAG = 1;
	private static final int WRONG_TAG = 2;

	/**
	 * One list per word, in word order; each list is in creation order with the correct button
	 * first, not in the shuffled on-screen order.
	 */
	private ArrayList<ArrayList<ToggleButton>> buttonColumns;

	public TCWordButtonPinyinTestLayout(Context context, TCPinyinTest pinyinTest,
			HashMap<String, List<String>> wordAlternatives,
			TCAbstractPinyinTestLayoutListener listener) {
		super(context, pinyinTest, listener);

		LayoutInflater inflater = LayoutInflater.from(context);
		int wordCount = pinyinTest.getPinyinWords().size();
		buttonColumns = new ArrayList<ArrayList<ToggleButton>>(wordCount);
		// Each column has weight 1, so a weight sum equal to the word count gives every column the
		// same width.
		this.setWeightSum(wordCount);
		
		for( String realWord : pinyinTest.getPinyinWords() ) {
			LinearLayout column = new LinearLayout(context);
			column.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			column.setOrientation(LinearLayout.VERTICAL);
			column.setGravity(Gravity.CENTER);
			ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();

			buttons.add(this.createPinyinButton(realWord, inflater,
					RIGHT_TAG, false, this));
			List<String> incorrectPinyinWords = wordAlternatives
					.get(realWord);
			for (String incorrectPinyinWord : incorrectPinyinWords) {
				buttons.add(this.createPinyinButton(incorrectPinyinWord, inflater,
						WRONG_TAG, false, this));
			}
			// Each button has weight 1, so this sum gives all buttons in a column equal height.
			column.setWeightSum(buttons.size());
			
			// Shuffle the buttons by randomly prepending or appending each one
			for (ToggleButton button : buttons) {
				// The correct button is placed first, so its final position equals how many later
				// buttons were prepended; with two alternatives it ends at index 0, 1 or 2 with
				// chances 1/4, 1/2 and 1/4.
				if ((int) (Math.random() * 2) == 0) {
					column.addView(button, 0); // prepend
				} else {
					column.addView(button); // append
				}
			}

			this.buttonColumns.add(buttons);
			this.addView(column);
		}
	}
	
	private ToggleButton createPinyinButton(String text, LayoutInflater inflater,
			int tag, boolean isChecked, View.OnClickListener listener) {
		ToggleButton button = (ToggleButton) inflater.inflate(
				R.layout.pinyin_word_button, null);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		params.setMargins(buttonMargins, buttonMargins, buttonMargins, buttonMargins);
		button.setLayoutParams(params);
		button.setChecked(isChecked);
		// The int tag is boxed to an Integer, which onClick and rightButtons cast back to compare
		// with RIGHT_TAG.
		button.setTag(tag);
		button.setText(text);
		button.setTextOn(text);
		button.setTextOff(text);
		button.setOnClickListener(listener);
		return button;
	}

	@Override
	public void onClick(View view) {
		if( this.answered )
			return;
		
		if (!(view instanceof ToggleButton))
			return;

		ToggleButton clickedButton = (ToggleButton) view;
		int colIndex = columnForButton(clickedButton);
		if (colIndex == -1) {
			Log.e(LOG_TAG, "[[ ERROR: Button not found in any column! ]]");
			return;
		}

		// Uncheck the rest of the elements in the column
		ArrayList<ToggleButton> column = this.buttonColumns.get(colIndex);
		for (ToggleButton button : column) {
			button.setChecked(false);
		}
		// A ToggleButton toggles itself before this listener runs, so checking it again here stops
		// a second click on the selected button from leaving its column empty.
		clickedButton.setChecked(true);

		ArrayList<ToggleButton> checkedButtons = this.checkedButtons();
		// Buttons start unchecked and each click leaves at most one checked per column, so a count
		// equal to the column count means every word has an answer.
		boolean allSelected = checkedButtons.size() == this.buttonColumns.size();
		if (!allSelected)
			return;

		// Highlight the right pinyin in every column
		ArrayList<ToggleButton> correct = this.rightButtons();
		for (ToggleButton button : correct) {
			button.setBackgroundColor(Color.rgb(0, 100, 0));
		}

		// Mark all chosen pinyins OK/not OK
		boolean everyWordCorrect = true;
		for (ToggleButton button : checkedButtons) {
			// Only the chosen buttons get a badge; a wrong pick shows the wrong badge while the
			// unchosen correct button in that column is still marked by its green background.
			boolean buttonCorrect = ( ((Integer) button.getTag()).intValue() == TCWordButtonPinyinTestLayout.RIGHT_TAG);
			int badgeId = buttonCorrect ? R.drawable.badge_right : R.drawable.badge_wrong;
			button.setCompoundDrawablesWithIntrinsicBounds(badgeId, 0, 0, 0);
			everyWordCorrect = everyWordCorrect && buttonCorrect;
		}

		this.submitAnswer(everyWordCorrect, false);
	}

	/**
	 * Collects checked buttons column by column in buttonColumns order, which fixes the order in
	 * which onClick badges them.
	 */
	private ArrayList<ToggleButton> checkedButtons() {
		ArrayList<ToggleButton> checkedButtons = new ArrayList<ToggleButton>();
		for (ArrayList<ToggleButton> row : buttonColumns)
			for (ToggleButton button : row)
				if (button.isChecked())
					checkedButtons.add(button);

		return checkedButtons;
	}

	private ArrayList<ToggleButton> rightButtons() {
		ArrayList<ToggleButton> correctButtons = new ArrayList<ToggleButton>();
		for (ArrayList<ToggleButton> buttons : buttonColumns) {
			for (ToggleButton button : buttons) {
				if ( ((Integer) button.getTag()).intValue() == RIGHT_TAG ) {
					correctButtons.add(button);
				}
			}
		}
		return correctButtons;
	}

	/**
	 * Linear search over the columns; returns the index of the list containing the button, or -1
	 * if none does.
	 */
	private int columnForButton(ToggleButton button) {
		int column = 0;
		for (ArrayList<ToggleButton> buttons : buttonColumns) {
			if (buttons.contains(button))
				return column;
			column++;
		}
		return -1;
	}
}

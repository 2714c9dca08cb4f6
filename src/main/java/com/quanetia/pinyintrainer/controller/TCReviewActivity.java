/*
 * Shows a list of past pinyin tests, passed in through the launching intent, as tappable buttons
 * with right and wrong totals. Tapping a test plays its audio, and the close button finishes the
 * activity. onStart reads the list and resetLayout rebuilds the views. Each button's tag is its
 * index into reviewTests, which onClick uses to find the test again.
 */
package com.quanetia.pinyintrainer.controller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinTest;
import com.quanetia.pinyintrainer.utils.TCMediaUtils;

import java.util.ArrayList;

public class TCReviewActivity extends Activity implements View.OnClickListener {
	private static final String	LOG_TAG	= "TCReviewActivity";

	/**
	 * Intent key for an ArrayList of parcelable TCPinyinTest objects; onStart reads it on every
	 * start.
	 */
	public static final String EXTRA_PINYIN_TESTS_ARRAYLIST = "pinyin-tests";

	/**
	 * Margin in raw pixels, applied to all four sides of each test button.
	 */
	private static final int	buttonMargins				= 6;

	
	private LinearLayout		reviewLayout;
	/**
	 * Null until onStart runs, or when the intent carries no list; resetLayout then only clears
	 * the view.
	 */
	private ArrayList<TCPinyinTest>	reviewTests = null;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_activity);

		reviewLayout = findViewById(R.id.review_activity_layout);

		findViewById(R.id.button_close_review).setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so the list is reloaded each time the activity
		// becomes visible again.
		reviewTests = getIntent()
				.getParcelableArrayListExtra(EXTRA_PINYIN_TESTS_ARRAYLIST);
		resetLayout();
	}

	private void resetLayout() {
		// Cleared first so that repeated starts do not stack duplicate buttons.
		reviewLayout.removeAllViews();

		// With a null list nothing below runs, so the title, empty label and score views keep
		// whatever they already show.
		if (reviewTests != null) {
			int row = 0;
			LayoutInflater inflater = LayoutInflater.from(this);

			int right = 0;
			int wrong = 0;
			for (final TCPinyinTest test : reviewTests) {
				// create testButton
				reviewLayout.addView(createTestButton(test, inflater, row,
						this));

				// score
				if (test.getResult() == TCPinyinTest.kTCPinyinTestResultPassed) {
					// Tests whose result is still None count in neither total.
					right++;
				} else if (test.getResult() == TCPinyinTest.kTCPinyinTestResultFailed) {
					wrong++;
				}

				row++;
			}
			
			// title
			if (row > 0) {
				// Gives "Review (1 recent test)" for one test and "Review (3 recent tests)" for
				// three; with zero tests the existing title stays.
				setTitle("Review (" + row + " recent test"
						+ (row == 1 ? ")" : "s)"));
			}
			
			// empty label
			findViewById(R.id.review_empty_label)
					.setVisibility(row == 0 ? View.VISIBLE : View.GONE);

			// score
			((TextView) findViewById(R.id.review_score_right))
					.setText(right + "");
			((TextView) findViewById(R.id.review_score_wrong))
					.setText(wrong + "");

		}
	}

	private ToggleButton createTestButton(final TCPinyinTest test,
			final LayoutInflater inflater, final int row,
			final View.OnClickListener clickListener) {
		// Inflated with a null parent, so the layout params set below are the only ones it gets.
		ToggleButton testButton = (ToggleButton) inflater.inflate(
				R.layout.pinyin_word_button, null);
		// Zero height plus weight 1 gives each button an equal share of the layout's height when
		// the layout stacks vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		params.setMargins(buttonMargins, buttonMargins, buttonMargins,
				buttonMargins);
		testButton.setLayoutParams(params);

		// Tests with result None get no badge.
		switch (test.getResult()) {
		case TCPinyinTest.kTCPinyinTestResultPassed:
			testButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.badge_right, 0, 0, 0);
			break;
		case TCPinyinTest.kTCPinyinTestResultFailed:
			testButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.badge_wrong, 0, 0, 0);
			break;
		}

		// fill with data
		testButton.setTag(row);
		// Joins the words with single spaces, e.g. ["a", "b"] becomes "a b".
		boolean first = true;
		StringBuilder buttonTextBuilder = new StringBuilder();
		for (final String pinyinWord : test.getPinyinWords()) {

			if (!first) {
				buttonTextBuilder.append(" ");
			}

			buttonTextBuilder.append(pinyinWord);

			first = false;
		}
		String buttonTextString = buttonTextBuilder.toString();
		// button labels
		testButton.setText(buttonTextString);
		// The same text is used for both states, so toggling never changes the label.
		testButton.setTextOn(buttonTextString);
		testButton.setTextOff(buttonTextString);

		testButton.setOnClickListener(clickListener);

		return testButton;
	}

	@Override
	public void onClick(final View clickedView) {
		if(clickedView instanceof ToggleButton){
			// The tag is the row index set in createTestButton, which matches the test's position
			// in reviewTests.
			TCPinyinTest pinyinTest = reviewTests.get((Integer) clickedView.getTag());
			// play the audio of the tapped test
			try {
				// getSound is an asset path. Any failure to open or play it is only logged, and
				// the button is still unchecked afterwards, so it behaves like a plain button.
				TCMediaUtils.playAudioFromAssetFileDescriptor(this.getAssets().openFd(pinyinTest.getSound()));
			} catch (Exception e) {
				Log.e(LOG_TAG,"<< AUDIO ("+pinyinTest.getSound()+") FAILED: " + e + ">>");
				e.printStackTrace();
			}
			((ToggleButton) clickedView).setChecked(false);
			
		} else{			
			// Any view that is neither a toggle nor the close button is ignored.
			switch (clickedView.getId()) {
				case R.id.button_close_review:
					this.finish();
					break;
			}
		}
	}

}

/*
 * Toggle button that picks the largest text size that fits its bounds each time it is laid out. It
 * steps down from 60 by 3 until the text fits or the size falls below 5.
 */
package com.quanetia.pinyintrainer.view;

import android.content.Context;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TCAutosizeToggleButton extends ToggleButton {

	private static final int AUTOSIZE_PADDING_H = 2;
	private static final int AUTOSIZE_PADDING_V = 0;
	private static final int AUTOSIZE_ATTEMPT_DEC = 3;
	private static final int MIN_TEXT_SIZE = 5;
	private static final int MAX_TEXT_SIZE = 60;
	private static final float DEFAULT_TEXT_SIZE = 14f;
	private TextPaint paint = new TextPaint();
	
	public TCAutosizeToggleButton(Context context) {
		super(context);
		paint.setTextSize(DEFAULT_TEXT_SIZE);
	}

	public TCAutosizeToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(DEFAULT_TEXT_SIZE);
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		autosize();
	}

	public void autosize() {
		// Before the first layout the height is zero and nothing can be measured.
		if(getHeight() == 0) {
			return;
		}
		paint.setTextSize(MAX_TEXT_SIZE);
		CharSequence cText = this.getText();
		String string = cText.toString();
		int cellWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int cellHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		float btnScale = getContext().getResources().getDisplayMetrics().density; 
		// Shrink the text step by step until it fits inside the button
		while(true) {
			DynamicLayout layout = new DynamicLayout(cText, paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
			if(paint.getTextSize() < MIN_TEXT_SIZE) break;
			// Paint measurements are unscaled, so they are multiplied by screen density before
			// being compared with the button's pixel area.
			int paintWidth = (int) (cellWidth - paint.measureText(string) * btnScale);
			int paintHeight = (int) (cellHeight - layout.getHeight() * btnScale);
			// Sizes tried are 60, 57, ... 6, 3; if none fits, 3 falls below the minimum, the loop
			// stops, and 3 is applied.
			if(paintWidth > 4 && paintHeight > 0) break;
			paint.setTextSize(paint.getTextSize() - AUTOSIZE_ATTEMPT_DEC);
		}
		setTextSize(paint.getTextSize());
	}

}

/*
 * Receives the result of a test layout's answer, with that layout, once submitAnswer's delay ends.
 */
package com.quanetia.pinyintrainer.view;

public interface TCAbstractPinyinTestLayoutListener {

	public void onPinyinTestLayoutSubmittedRightAnswer(TCAbstractPinyinTestLayout layout);
	public void onPinyinTestLayoutSubmittedWrongAnswer(TCAbstractPinyinTestLayout layout);
	
}

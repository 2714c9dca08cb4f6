/*
 * Base view for one pinyin test: a centred horizontal row drawn over a translucent rounded panel.
 * It can play the test's sound and report an answer to its listener. Subclasses build the answer
 * controls and call submitAnswer. submitAnswer sets answered and can show a toast listing the
 * correct words. It then calls the listener after a delay, which is longer for a wrong answer with
 * many words.
 */
package com.quanetia.pinyintrainer.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinTest;
import com.quanetia.pinyintrainer.utils.TCMediaUtils;

public abstract class TCAbstractPinyinTestLayout extends LinearLayout {

	protected static final int backgroundPadding       = 5;
	protected static final int backgroundBorderRadius  = 5;
	protected static final int backgroundBorderPadding = 3;
	private static final String LOG_TAG = "TCAbstractPinyinTestLayout";
	protected TCPinyinTest pinyinTest;
	protected Context context;
	protected boolean answered = false;
	private Paint backgroundPaintFill;
	protected TCAbstractPinyinTestLayoutListener listener;
	
	public TCAbstractPinyinTestLayout(Context context, TCPinyinTest test, TCAbstractPinyinTestLayoutListener lstnr) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.context    = context;
		this.pinyinTest = test;
		this.listener   = lstnr;
		setPadding(backgroundPadding, backgroundPadding, backgroundPadding, 2);
			
		// A LinearLayout skips onDraw by default, so without this the background panel is never
		// painted.
		setWillNotDraw(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Draw a translucent rounded background behind the layout
		if(backgroundPaintFill == null) {
			backgroundPaintFill = new Paint();
			backgroundPaintFill.setStyle(Paint.Style.FILL);
			backgroundPaintFill.setColor(Color.argb(60, 0, 0, 0));
		}
		RectF rectf = new RectF(0, 0, getWidth(), getHeight());
		rectf.top += backgroundBorderPadding;
		rectf.left += backgroundBorderPadding;
		rectf.right -= backgroundBorderPadding;
		// The bottom inset is only 1 px (3 minus 2), so the panel reaches closer to the bottom
		// edge than to the other edges.
		rectf.bottom -= backgroundBorderPadding - 2;
		canvas.drawRoundRect(rectf, backgroundBorderRadius, backgroundBorderRadius, backgroundPaintFill);
		super.onDraw(canvas);
	}
	
	/**
	 * Opens the test's sound from the app assets. Any failure while opening or playing is logged
	 * and returned as false, not thrown.
	 */
	public boolean listen() {
		boolean success = true;
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(pinyinTest.getSound());
			TCMediaUtils.playAudioFromAssetFileDescriptor(afd);
		} catch(Exception e) {
			Log.e(LOG_TAG, "<< AUDIO (" + pinyinTest.getSound() + ") FAILED: " + e + ">>");
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	public TCPinyinTest getPinyinTest() {
		return pinyinTest;
	}
	
	protected void submitAnswer(final boolean right, boolean toast) {
		answered = true;
		// A right answer waits 500 ms; a wrong one waits 1200 ms per word, so three words wait
		// 3600 ms.
		int toastDelay = right ? 500 : pinyinTest.getPinyinWords().size() * 1200;
		if(toast) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View toastLayout = inflater.inflate(R.layout.answer_toast_layout, null);
			String answersText = "";
			for(String word : pinyinTest.getPinyinWords()) {
				answersText += word + " ";
			}
			((TextView)toastLayout.findViewById(R.id.answer_toast_text)).setText(answersText.trim());
			Toast answerToast = new Toast(context.getApplicationContext());
			answerToast.setDuration(Toast.LENGTH_SHORT);
			answerToast.setView(toastLayout);
			answerToast.show();
		}
		
		final TCAbstractPinyinTestLayout layout = this;
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the UI thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(right) {
					listener.onPinyinTestLayoutSubmittedRightAnswer(layout);
				} else {
					listener.onPinyinTestLayoutSubmittedWrongAnswer(layout);
				}
			}
		}, toastDelay);
	}
	
}

/*
 * Builds a pinyin tone test as a vertical stack of drawing areas, one per word, where the learner
 * draws each word's tone contour. Each drawing change turns the first stroke into a tone number,
 * stores it in submittedTones and replaces the stroke with a standard shape for that tone. Once
 * every area has a tone, a delayed message goes to SubmissionHandler, and starting a new drawing
 * cancels it so a stroke can still be corrected during the delay. checkAnswers then compares each
 * tone with the one parsed from the word, colours each frame and reports the overall result.
 */
package com.quanetia.pinyintrainer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanetia.pinyintrainer.model.TCPath;
import com.quanetia.pinyintrainer.model.TCPinyinTest;
import com.quanetia.pinyintrainer.utils.TCStringUtils;

import java.util.ArrayList;
import java.util.List;

public class TCToneDrawingPinyinTestLayout extends TCAbstractPinyinTestLayout implements
		TCDrawingArea.OnDrawingChangeListener {

	private static final int PATH_INTERPOLATION = 1;
	/**
	 * Thresholds in drawing units: a y change larger than SIG_DISTANCE counts as a rise or fall,
	 * and a stroke whose x and y spans are both under MIN_DISTANCE counts as a dot (tone 5).
	 */
	private static final float SIG_DISTANCE = 150.0f, MIN_DISTANCE = 50.0f;
	private static final int SUBMISSION_DELAY = 1000,
			WHAT_SUBMISSION = 159856;

	private SubmissionHandler submissionHandler = new SubmissionHandler();
	ArrayList<TCDrawingArea> areas;
	/**
	 * Parallel to areas by index; submittedTones holds -1 until that area has been drawn.
	 */
	int[] correctTones, submittedTones;

	public TCToneDrawingPinyinTestLayout(Context context, TCPinyinTest test,
			TCAbstractPinyinTestLayoutListener listener) {
		super(context, test, listener);
		
		this.setOrientation(LinearLayout.VERTICAL);
		List<String> words = test.getPinyinWords();
		int wordCount = words.size();
		areas = new ArrayList<TCDrawingArea>(wordCount);

		correctTones = new int[wordCount];
		submittedTones = new int[wordCount];

		LayoutParams layoutParams;
		for (int i = 0; i < wordCount; i++) {
			TCDrawingArea area = new TCDrawingArea(context, true, Color.argb(50, 255, 255, 255), true);
			layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
			area.setLayoutParams(layoutParams);
			area.setOnDrawingChangeListener(this);
			this.areas.add(area);
			this.addView(area);
			correctTones[i] = TCStringUtils.getToneNumber(words.get(i));
			submittedTones[i] = -1;
		}
	}

	@Override
	public void onDrawingStarted(TCDrawingArea area) {
		if( !this.answered )
			this.submissionHandler.removeMessages(WHAT_SUBMISSION);
	}

	@Override
	public void onDrawingChanged(TCDrawingArea area, ArrayList<TCPath> paths) {
		if( this.answered )
			return;
		
		area.setFrameColour(Color.argb(30, 255, 255, 255));
		
		int index = this.areas.indexOf(area);
		if (index == -1 || paths.size() == 0)
			return; // abort if the area is not managed by this layout or nothing was drawn

		int tone = this.toneFromPath(paths.get(0));
		this.submittedTones[index] = tone;
		TCPath newPath = this.pathFromTone(tone); // redraw input path
		area.setPath(newPath);

		// Any area still at -1 means some word is unanswered, so no submission is scheduled yet.
		for (int st : this.submittedTones)
			if (st == -1)
				return;

		this.submissionHandler.sendEmptyMessageDelayed(WHAT_SUBMISSION, SUBMISSION_DELAY);
	}

	private int toneFromPath(TCPath path) {
		path = new TCPath(path).interpolate(PATH_INTERPOLATION);
		PointF first = path.getFirstPoint(), last = path.getLastPoint();
		if (first == null || last == null)
			return 5;
		// Swapping makes first the leftmost point, so a stroke is judged the same whether drawn
		// left-to-right or right-to-left.
		if (last.x < first.x) {
			PointF temp = first;
			first = last;
			last = temp;
		}
		float min = path.getMinY();
		int tone = 5;

		// Example: first (0,100), last (300,400), minimum y 100: the spans exceed 50, the minimum
		// is not more than 150 under both ends, 400 is not under 100 - 150, but 100 < 400 - 150,
		// so tone 2. The dip test runs before the rise and fall tests, so a deep dip wins as tone
		// 3.
		if (Math.abs(last.x - first.x) < MIN_DISTANCE
				&& Math.abs(last.y - first.y) < MIN_DISTANCE)
			tone = 5; // tone 5
		else if (min < first.y - SIG_DISTANCE && min < last.y - SIG_DISTANCE)
			tone = 3;
		else if (last.y < first.y - SIG_DISTANCE)
			tone = 4;
		else if (first.y < last.y - SIG_DISTANCE)
			tone = 2;
		else
			tone = 1;
		
		return tone;
	}

	private TCPath pathFromTone(int tone) {
		TCPath path;
		float width = TCDrawingArea.DRAWING_SCALE, dot = 10.0f;

		switch (tone) {
		case 1:
			path = new TCPath(new float[] { 0.0f, width / 2.0f, width,
					width / 2.0f });
			break;
		case 2:
			path = new TCPath(new float[] { 0.0f, 0.0f, width, width });
			break;
		case 3:
			path = new TCPath(new float[] { 0.0f, width, width / 2.0f, 0.0f,
					width / 2.0f, 0.0f, width, width });
			break;
		case 4:
			path = new TCPath(new float[] { 0.0f, width, width, 0.0f });
			break;
		// Tone 5 and any other value give a short flat segment of length 2*dot centred in the
		// area.
		default:
			path = new TCPath(new float[] { width / 2.0f - dot,
					width / 2.0f, width / 2.0f + dot, width / 2.0f });
			break;
		}
		
		return path;
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates this
	 * layout, so checkAnswers runs on that thread.
	 */
	class SubmissionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == WHAT_SUBMISSION)
				TCToneDrawingPinyinTestLayout.this.checkAnswers();
		}
	}

	private void checkAnswers() {
		boolean allRight = true;
		for (int i = 0; i < this.submittedTones.length; i++) {
			boolean hit = this.submittedTones[i] == this.correctTones[i];
			allRight = allRight && hit;
			TCDrawingArea area = areas.get(i);
			area.setFrameColour(hit ? Color.argb(100, 0, 255, 0) : Color.argb(
					100, 255, 0, 0));
		}
		
		this.submitAnswer(allRight, true);
	}
}

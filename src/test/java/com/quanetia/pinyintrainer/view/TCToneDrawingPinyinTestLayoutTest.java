package com.quanetia.pinyintrainer.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.quanetia.pinyintrainer.model.TCPinyinTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCToneDrawingPinyinTestLayoutTest {

	/**
	 * Screen fractions (x, y with y pointing down) of a stroke for tones 1 to 5: flat, rising,
	 * dipping, falling, and a dot.
	 */
	private static final float[][] TONE_STROKES = { { 0.1f, 0.5f, 0.9f, 0.5f }, { 0.1f, 0.9f, 0.9f, 0.1f },
			{ 0.1f, 0.1f, 0.5f, 0.9f, 0.9f, 0.1f }, { 0.1f, 0.1f, 0.9f, 0.9f }, { 0.5f, 0.5f } };

	/** Draws the stroke of the given tone on the area by touch. */
	public static void drawTone(View area, int tone) {
		drawStroke(area, TONE_STROKES[tone - 1]);
	}

	private static void drawStroke(View area, float[] stroke) {
		for (int i = 0; i <= stroke.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == stroke.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			int point = Math.min(i, stroke.length - 2);
			MotionEvent event = MotionEvent.obtain(0, i, action, stroke[point] * area.getWidth(),
					stroke[point + 1] * area.getHeight(), 0);
			area.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void readsEachStrokeShapeAsItsTone() {
		TCToneDrawingPinyinTestLayout layout = new TCToneDrawingPinyinTestLayout(
				RuntimeEnvironment.getApplication(), new TCPinyinTest(
						Arrays.asList("mā", "má", "mǎ", "mà", "ma"), "audio/ma.mp3", TCPinyinTest.ALTERNATIVE_TONES),
				null);
		layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 400, 2000);

		for (int tone = 1; tone <= 5; tone++) {
			drawTone(layout.areas.get(tone - 1), tone);
		}
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, layout.submittedTones);

		// A falling stroke with no width is read by its height, not as a dot.
		drawStroke(layout.areas.get(3), new float[] { 0.5f, 0.1f, 0.5f, 0.9f });
		assertEquals(4, layout.submittedTones[3]);
	}
}

/*
 * Checks TCReviewActivity when it is built from an intent that carries a list of TCPinyinTest. It
 * checks one row per test in the review layout, each row's badge drawable, the right and wrong
 * counts, the title and the empty label. It also checks that tapping a row plays its sound and
 * that the close button finishes the activity. Media players are captured as in the home activity
 * test, with every source given a 300 ms length.
 */
package com.quanetia.pinyintrainer.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TCReviewActivityTest {

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void capturePlayers() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * Builds a tone-type test with its result already set, using setResult's returned test.
	 */
	private static TCPinyinTest pinyinTest(String sound, int result, String... words) {
		return new TCPinyinTest(Arrays.asList(words), sound, TCPinyinTest.ALTERNATIVE_TONES).setResult(result);
	}

	private static TCReviewActivity start(TCPinyinTest... tests) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCReviewActivity.class)
				.putParcelableArrayListExtra(TCReviewActivity.EXTRA_PINYIN_TESTS_ARRAYLIST,
						new ArrayList<TCPinyinTest>(Arrays.asList(tests)));
		return Robolectric.buildActivity(TCReviewActivity.class, intent).setup().get();
	}

	private static int badge(View row) {
		// The badge is the left compound drawable, identified by the resource it was created from.
		return shadowOf(((TextView) row).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void listsEachTestWithItsBadgeScoreAndTitle() {
		// Two passed tests and one failed test give scores of 2 and 1. The title counts all three,
		// and the two-word row shows its words joined by one space.
		TCReviewActivity activity = start(
				pinyinTest("audio/ma1.mp3", TCPinyinTest.kTCPinyinTestResultPassed, "mā"),
				pinyinTest("audio/ba1.mp3", TCPinyinTest.kTCPinyinTestResultFailed, "bā"),
				pinyinTest("audio/ni3hao3.mp3", TCPinyinTest.kTCPinyinTestResultPassed, "nǐ", "hǎo"));
		LinearLayout rows = activity.findViewById(R.id.review_activity_layout);

		assertEquals(3, rows.getChildCount());
		assertEquals("nǐ hǎo", ((ToggleButton) rows.getChildAt(2)).getText().toString());
		assertEquals(R.drawable.badge_right, badge(rows.getChildAt(0)));
		assertEquals(R.drawable.badge_wrong, badge(rows.getChildAt(1)));
		assertEquals("2", ((TextView) activity.findViewById(R.id.review_score_right)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.review_score_wrong)).getText().toString());
		assertEquals("Review (3 recent tests)", activity.getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.review_empty_label).getVisibility());
	}

	@Test
	public void anEmptyListShowsTheEmptyLabel() {
		TCReviewActivity activity = start();

		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.review_activity_layout)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.review_empty_label).getVisibility());
	}

	@Test
	public void tappingARowPlaysItsAudioAndCloseFinishes() {
		TCReviewActivity activity = start(
				pinyinTest("audio/ma1.mp3", TCPinyinTest.kTCPinyinTestResultPassed, "mā"),
				pinyinTest("audio/missing.mp3", TCPinyinTest.kTCPinyinTestResultFailed, "bā"));
		LinearLayout rows = activity.findViewById(R.id.review_activity_layout);

		rows.getChildAt(0).performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// The row is a ToggleButton, but a tap must not leave it checked.
		assertFalse(((ToggleButton) rows.getChildAt(0)).isChecked());

		// The second row's asset does not exist: the error is logged and nothing plays.
		rows.getChildAt(1).performClick();
		assertEquals(1, players.size());

		activity.findViewById(R.id.button_close_review).performClick();
		assertTrue(activity.isFinishing());
	}
}

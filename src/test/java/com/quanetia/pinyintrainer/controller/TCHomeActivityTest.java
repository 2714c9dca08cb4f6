/*
 * Drives TCHomeActivity under Robolectric. Each test starts the activity, finds the shown test
 * layout as the first child of the home layout, and answers it with its buttons or by drawing. It
 * then runs the main looper past the layout's delay before checking the result and the layout that
 * replaces it. The @Before hook gives every audio source a length and records the shadow of each
 * MediaPlayer created, so tests can count plays. Review intents are taken from the activity's
 * shadow to see which tests were handed on.
 */
package com.quanetia.pinyintrainer.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinTest;
import com.quanetia.pinyintrainer.utils.TCStringUtils;
import com.quanetia.pinyintrainer.view.TCAbstractPinyinTestLayout;
import com.quanetia.pinyintrainer.view.TCToneDrawingPinyinTestLayout;
import com.quanetia.pinyintrainer.view.TCToneDrawingPinyinTestLayoutTest;
import com.quanetia.pinyintrainer.view.TCWordButtonPinyinTestLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TCHomeActivityTest {

	/**
	 * Shadows in creation order; TCMediaUtils creates a new player for each play, so each entry is
	 * one play.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void capturePlayers() {
		// Gives every data source a 300 ms length with no preparation delay, so playback reaches
		// STARTED at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * Runs the full start-up, so onCreate has already shown and played the first test.
	 */
	private static TCHomeActivity start() {
		return Robolectric.buildActivity(TCHomeActivity.class).setup().get();
	}

	/**
	 * Works because showNextTest clears the area, leaving the current layout as its only child.
	 */
	private static TCAbstractPinyinTestLayout current(TCHomeActivity activity) {
		return (TCAbstractPinyinTestLayout) ((ViewGroup) activity.findViewById(R.id.home_activity_layout))
				.getChildAt(0);
	}

	/** The buttons of a column of a TCWordButtonPinyinTestLayout. */
	private static List<TextView> buttons(TCAbstractPinyinTestLayout layout, int column) {
		// Assumes each column is a direct child of the layout and holds only the choice buttons.
		ViewGroup columnLayout = (ViewGroup) layout.getChildAt(column);
		List<TextView> buttons = new ArrayList<TextView>();
		for (int i = 0; i < columnLayout.getChildCount(); i++) {
			buttons.add((TextView) columnLayout.getChildAt(i));
		}
		return buttons;
	}

	/**
	 * Clicks the first button whose text equals the column's word when right is true, or the first
	 * different one when it is false. If no button qualifies, nothing is clicked.
	 */
	private static void choose(TCAbstractPinyinTestLayout layout, int column, boolean right) {
		String word = layout.getPinyinTest().getPinyinWords().get(column);
		for (TextView button : buttons(layout, column)) {
			if (button.getText().toString().equals(word) == right) {
				button.performClick();
				return;
			}
		}
	}

	/** Answers the current button test in every column and waits out the layout's delay. */
	private static TCPinyinTest answer(TCHomeActivity activity, boolean right) {
		// Waits 3 s, longer than both the 500 ms right-answer delay and the 1200 ms wrong-answer
		// delay, so either outcome moves to the next test. Returns the answered test, which by
		// then carries its result.
		TCAbstractPinyinTestLayout layout = current(activity);
		for (int column = 0; column < layout.getChildCount(); column++) {
			choose(layout, column, right);
		}
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return layout.getPinyinTest();
	}

	private static Intent review(TCHomeActivity activity) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next review started.
		activity.findViewById(R.id.btnReview).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static List<TCPinyinTest> reviewedTests(TCHomeActivity activity) {
		return review(activity).getParcelableArrayListExtra(TCReviewActivity.EXTRA_PINYIN_TESTS_ARRAYLIST);
	}

	@Test
	public void startShowsATestFromTheIndexAndPlaysIt() throws Exception {
		TCHomeActivity activity = start();
		TCPinyinTest test = current(activity).getPinyinTest();

		// Rebuilds the expected sound paths from the same index asset that onCreate reads, as
		// "audio/" + line + ".mp3".
		BufferedReader index = new BufferedReader(new InputStreamReader(activity.getAssets().open("audio/index.txt")));
		List<String> sounds = new ArrayList<String>();
		for (String line; (line = index.readLine()) != null;) {
			sounds.add("audio/" + line + ".mp3");
		}
		assertTrue(current(activity) instanceof TCWordButtonPinyinTestLayout);
		assertTrue(sounds.contains(test.getSound()));
		assertEquals(1, test.getPinyinWords().size());
		// One player means that only the first test's sound played during start-up.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void singleToneButtonsPassOrFailAfterTheDelayAndShowANewTest() {
		TCHomeActivity activity = start();
		TCAbstractPinyinTestLayout first = current(activity);
		assertEquals(3, buttons(first, 0).size());

		choose(first, 0, true);
		ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
		assertSame(first, current(activity));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(TCPinyinTest.kTCPinyinTestResultPassed, first.getPinyinTest().getResult());
		TCAbstractPinyinTestLayout second = current(activity);
		assertNotSame(first, second);

		choose(second, 0, false);
		ShadowLooper.idleMainLooper(1199, TimeUnit.MILLISECONDS);
		assertSame(second, current(activity));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(TCPinyinTest.kTCPinyinTestResultFailed, second.getPinyinTest().getResult());
		assertNotSame(second, current(activity));
	}

	@Test
	public void doubleTonesNeedAChoiceInBothColumns() {
		TCHomeActivity activity = start();
		// Changing the setting only shapes the next test, so one answer has to be given before a
		// double-tone layout appears; the same holds in the tests below.
		activity.findViewById(R.id.settings_radio_double_tones).performClick();
		answer(activity, true);
		TCAbstractPinyinTestLayout layout = current(activity);
		assertEquals(2, layout.getChildCount());
		assertEquals(4, buttons(layout, 1).size());

		// With one column chosen nothing is submitted even after 3 s, so the same layout stays.
		choose(layout, 0, true);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertSame(layout, current(activity));
		choose(layout, 1, true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(TCPinyinTest.kTCPinyinTestResultPassed, layout.getPinyinTest().getResult());
		assertNotSame(layout, current(activity));
	}

	@Test
	public void initialsOfferWordsThatDifferOnlyInTheInitial() {
		TCHomeActivity activity = start();
		activity.findViewById(R.id.settings_radio_initials).performClick();
		answer(activity, true);
		TCAbstractPinyinTestLayout layout = current(activity);
		String word = layout.getPinyinTest().getPinyinWords().get(0);
		// Each choice must keep the word's final after its initial. Only the right word may share
		// the word's initial.
		String initial = TCStringUtils.getInitialForPinyin(word);

		List<TextView> buttons = buttons(layout, 0);
		assertTrue(buttons.size() >= 2);
		for (TextView button : buttons) {
			String choice = button.getText().toString();
			String choiceInitial = TCStringUtils.getInitialForPinyin(choice);
			assertEquals(word.substring(initial.length()), choice.substring(choiceInitial.length()));
			assertEquals(choice.equals(word), choiceInitial.equals(initial));
		}
	}

	@Test
	public void sketchedTonesAreReadAndARightDrawingPasses() {
		TCHomeActivity activity = start();
		// Sketching is combined with the default tone training, so the next test is a drawing
		// layout.
		activity.findViewById(R.id.settings_check_sketching).performClick();
		answer(activity, true);
		TCAbstractPinyinTestLayout layout = current(activity);
		assertTrue(layout instanceof TCToneDrawingPinyinTestLayout);

		// The tone comes from the word's mark, so drawTone draws the stroke that matches the right
		// answer.
		int tone = TCStringUtils.getToneNumber(layout.getPinyinTest().getPinyinWords().get(0));
		// The first child is taken as the drawing area of the only word.
		TCToneDrawingPinyinTestLayoutTest.drawTone(layout.getChildAt(0), tone);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(TCPinyinTest.kTCPinyinTestResultPassed, layout.getPinyinTest().getResult());
		assertNotSame(layout, current(activity));
	}

	@Test
	public void listenAgainReplaysTheCurrentTest() {
		TCHomeActivity activity = start();
		// A second player shows that a new play was started, not that the first player was
		// restarted.
		activity.findViewById(R.id.btnListenAgain).performClick();
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void reviewOpensWithTheAnsweredTests() {
		TCHomeActivity activity = start();
		// Before any answer, the list is empty and the review shows its empty label.
		TCReviewActivity emptyReview = Robolectric.buildActivity(TCReviewActivity.class, review(activity)).setup().get();
		assertEquals(View.VISIBLE, emptyReview.findViewById(R.id.review_empty_label).getVisibility());

		TCPinyinTest passed = answer(activity, true);
		TCPinyinTest failed = answer(activity, false);
		// The order checks that tests reach the review oldest first.
		List<TCPinyinTest> reviewed = reviewedTests(activity);
		assertEquals(2, reviewed.size());
		assertEquals(passed.getSound(), reviewed.get(0).getSound());
		assertEquals(TCPinyinTest.kTCPinyinTestResultPassed, reviewed.get(0).getResult());
		assertEquals(failed.getSound(), reviewed.get(1).getSound());
		assertEquals(TCPinyinTest.kTCPinyinTestResultFailed, reviewed.get(1).getResult());
	}

	@Test
	public void recentTestsComeBackAfterARestart() {
		// Preferences outlive the first activity within the test, so a fresh activity restores the
		// one saved answer with its words and its result.
		TCPinyinTest answered = answer(start(), false);

		List<TCPinyinTest> restored = reviewedTests(start());
		assertEquals(1, restored.size());
		assertEquals(answered.getSound(), restored.get(0).getSound());
		assertEquals(answered.getPinyinWords(), restored.get(0).getPinyinWords());
		assertEquals(TCPinyinTest.kTCPinyinTestResultFailed, restored.get(0).getResult());
	}
}

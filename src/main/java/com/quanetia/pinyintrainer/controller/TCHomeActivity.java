/*
 * Runs the training loop: onCreate loads the shared pinyin store's index if it is still empty,
 * restores the saved recent answers and shows a first test. Each answered test gets its result, is
 * added to recentTests, is saved to the activity's preferences as a JSON array, and is then
 * replaced by a newly generated test. showNextTest reads the training-type radio group and the
 * sketching checkbox on each call, so a settings change applies from the next test on. One list,
 * recentTests, feeds the save, the restore and the review button.
 */
package com.quanetia.pinyintrainer.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.quanetia.pinyintrainer.R;
import com.quanetia.pinyintrainer.model.TCPinyinStore;
import com.quanetia.pinyintrainer.model.TCPinyinTest;
import com.quanetia.pinyintrainer.view.TCAbstractPinyinTestLayout;
import com.quanetia.pinyintrainer.view.TCAbstractPinyinTestLayoutListener;
import com.quanetia.pinyintrainer.view.TCToneDrawingPinyinTestLayout;
import com.quanetia.pinyintrainer.view.TCWordButtonPinyinTestLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launcher: shows one pinyin test at a time of the chosen training type, keeps the recent
 * answers and opens the review screen with them.
 */
public class TCHomeActivity extends Activity implements View.OnClickListener,
		TCAbstractPinyinTestLayoutListener {
	private static final String	LOG_TAG					= "TCHomeActivity";

	private static final String	PINYIN_INDEX_PATH		= "audio/index.txt";
	/**
	 * Preferences key whose value is a JSON array string, one toJSONObject entry per recent test,
	 * oldest first.
	 */
	private static final String	PREF_RECENT_TESTS		= "recent-tests";
	/**
	 * An eleventh answer pushes out the oldest, so the saved and reviewed list never holds more
	 * than ten tests.
	 */
	private static final int	MAX_RECENT_TESTS		= 10;
	/**
	 * generateTest keeps min(maxAlternatives, count) - 1 alternatives and redraws a word with fewer
	 * than minAlternatives, so every column shows the right word and one to three wrong ones.
	 */
	private static final int	MIN_ALTERNATIVES		= 2;
	private static final int	MAX_ALTERNATIVES		= 4;

	private TCPinyinStore		pinyinStore;
	/**
	 * Holds only the current test layout, because showNextTest clears it before adding a new one.
	 */
	private ViewGroup			testArea;
	private TCAbstractPinyinTestLayout	testLayout;
	private ArrayList<TCPinyinTest>	recentTests = new ArrayList<TCPinyinTest>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		testArea = findViewById(R.id.home_activity_layout);
		findViewById(R.id.btnListenAgain).setOnClickListener(this);
		findViewById(R.id.btnReview).setOnClickListener(this);

		pinyinStore = TCPinyinStore.getShared(getApplicationContext());
		// readPinyinIndex appends, so the shared store reads the index only once
		if (pinyinStore.getSoundsByInitial().isEmpty()) {
			// A failed index read is only logged and the activity goes on; if generateTest then
			// throws, showNextTest logs it and shows nothing.
			try {
				pinyinStore.readPinyinIndex(PINYIN_INDEX_PATH);
			} catch (IOException e) {
				Log.e(LOG_TAG, "<< INDEX (" + PINYIN_INDEX_PATH + ") FAILED: " + e + ">>");
			}
		}
		// The saved tests are restored before any answer can be added, so a new answer is appended
		// after them instead of overwriting the saved list.
		readRecentTests();
		showNextTest();
	}

	/**
	 * Double tones asks for two words and the other types for one; only initials training uses
	 * initial alternatives. For example, double tones gives words = 2 with ALTERNATIVE_TONES. The
	 * alternatives map starts empty and is passed to generateTest and then to the button layout.
	 */
	private void showNextTest() {
		int trainingType = ((RadioGroup) findViewById(R.id.settings_group_training_type))
				.getCheckedRadioButtonId();
		int words = trainingType == R.id.settings_radio_double_tones ? 2 : 1;
		int alternativesType = trainingType == R.id.settings_radio_initials
				? TCPinyinTest.ALTERNATIVE_INITIALS : TCPinyinTest.ALTERNATIVE_TONES;
		HashMap<String, List<String>> alternatives = new HashMap<String, List<String>>();
		TCPinyinTest test;
		try {
			test = pinyinStore.generateTest(words, words, alternativesType, alternatives,
					MIN_ALTERNATIVES, MAX_ALTERNATIVES);
		} catch (TCPinyinStore.TCPinyinStoreException e) {
			// On failure the previous layout stays on screen and no new test is shown.
			Log.e(LOG_TAG, "<< TEST FAILED: " + e + ">>");
			return;
		}

		// Sketching applies only to tone training; with initials the checkbox is ignored and
		// buttons are shown.
		if (alternativesType == TCPinyinTest.ALTERNATIVE_TONES
				&& ((CheckBox) findViewById(R.id.settings_check_sketching)).isChecked()) {
			testLayout = new TCToneDrawingPinyinTestLayout(this, test, this);
		} else {
			testLayout = new TCWordButtonPinyinTestLayout(this, test, alternatives, this);
		}
		testArea.removeAllViews();
		testArea.addView(testLayout);
		// Starts the new test's sound as soon as the test is shown.
		testLayout.listen();
	}

	@Override
	public void onPinyinTestLayoutSubmittedRightAnswer(final TCAbstractPinyinTestLayout layout) {
		addRecentTest(layout.getPinyinTest().setResult(TCPinyinTest.kTCPinyinTestResultPassed));
	}

	@Override
	public void onPinyinTestLayoutSubmittedWrongAnswer(final TCAbstractPinyinTestLayout layout) {
		addRecentTest(layout.getPinyinTest().setResult(TCPinyinTest.kTCPinyinTestResultFailed));
	}

	/**
	 * The whole list is rewritten on each answer. With ten stored tests, an eleventh makes the
	 * size 11, index 0 is removed, and the ten newest are saved before the next test appears.
	 */
	private void addRecentTest(final TCPinyinTest test) {
		recentTests.add(test);
		if (recentTests.size() > MAX_RECENT_TESTS) {
			recentTests.remove(0);
		}
		JSONArray storedTests = new JSONArray();
		for (final TCPinyinTest recentTest : recentTests) {
			storedTests.put(recentTest.toJSONObject());
		}
		getPreferences(MODE_PRIVATE).edit()
				.putString(PREF_RECENT_TESTS, storedTests.toString()).apply();
		showNextTest();
	}

	/**
	 * The "[]" default gives an empty list on first run. Entries for which fromJSONObject returns
	 * null are skipped. A malformed array stops the loop at the error and keeps the tests already
	 * added.
	 */
	private void readRecentTests() {
		try {
			JSONArray storedTests = new JSONArray(
					getPreferences(MODE_PRIVATE).getString(PREF_RECENT_TESTS, "[]"));
			for (int i = 0; i < storedTests.length(); i++) {
				TCPinyinTest test = TCPinyinTest.fromJSONObject(storedTests.getJSONObject(i));
				if (test != null) {
					recentTests.add(test);
				}
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "<< RECENT TESTS FAILED: " + e + ">>");
		}
	}

	@Override
	public void onClick(final View clickedView) {
		switch (clickedView.getId()) {
			case R.id.btnListenAgain:
				testLayout.listen();
				break;
			case R.id.btnReview:
				// Hands the live list to the review screen, oldest answer first.
				startActivity(new Intent(this, TCReviewActivity.class).putParcelableArrayListExtra(
						TCReviewActivity.EXTRA_PINYIN_TESTS_ARRAYLIST, recentTests));
				break;
		}
	}

}

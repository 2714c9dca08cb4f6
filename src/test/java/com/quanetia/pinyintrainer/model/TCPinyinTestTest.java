/*
 * Round-trips one TCPinyinTest, with two words, the initials type and a failed result, through a
 * Parcel and through JSON, and compares each field with the original.
 */
package com.quanetia.pinyintrainer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPinyinTestTest {

	private final TCPinyinTest original = new TCPinyinTest(Arrays.asList("nǐ", "hǎo"), "audio/ni3hao3.mp3",
			TCPinyinTest.ALTERNATIVE_INITIALS).setResult(TCPinyinTest.kTCPinyinTestResultFailed);

	private void assertSameAsOriginal(TCPinyinTest copy) {
		assertEquals(original.getPinyinWords(), copy.getPinyinWords());
		assertEquals(original.getSound(), copy.getSound());
		assertEquals(TCPinyinTest.ALTERNATIVE_INITIALS, copy.getAlternativesType());
		assertEquals(TCPinyinTest.kTCPinyinTestResultFailed, copy.getResult());
	}

	@Test
	public void parcelRoundTripKeepsEveryField() {
		Parcel parcel = Parcel.obtain();
		original.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertSameAsOriginal(TCPinyinTest.CREATOR.createFromParcel(parcel));
		parcel.recycle();
	}

	@Test
	public void jsonRoundTripKeepsEveryFieldAndAMissingKeyGivesNull() throws Exception {
		// The object is passed through its string form to check the text that the preferences
		// store.
		assertSameAsOriginal(TCPinyinTest.fromJSONObject(new JSONObject(original.toJSONObject().toString())));

		JSONObject noResult = original.toJSONObject();
		noResult.remove("result");
		// Without the result key fromJSONObject returns null; TCHomeActivity.readRecentTests skips
		// such entries.
		assertNull(TCPinyinTest.fromJSONObject(noResult));
	}
}

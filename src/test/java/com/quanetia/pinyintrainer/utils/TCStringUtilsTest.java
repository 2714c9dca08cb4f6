/*
 * Pins down the TCStringUtils conversions between tone-marked and numeric pinyin, the reading of
 * tones and initials, and the alternative tones and initials offered for a word.
 */
package com.quanetia.pinyintrainer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TCStringUtilsTest {

	@Test
	public void convertsNumericToMarkedPinyinAndBack() {
		assertEquals("hǎo", TCStringUtils.getPinyinFromNumeric("hao3"));
		assertEquals("liù", TCStringUtils.getPinyinFromNumeric("liu4"));
		assertEquals("guó", TCStringUtils.getPinyinFromNumeric("guo2"));
		// v in numeric pinyin stands for ü, so "lv4" becomes "lǜ".
		assertEquals("lǜ", TCStringUtils.getPinyinFromNumeric("lv4"));
		assertEquals("ma", TCStringUtils.getPinyinFromNumeric("ma5"));
		// A word with no tone digit gives null, while tone 5 gives the unmarked word.
		assertNull(TCStringUtils.getPinyinFromNumeric("ma"));

		assertEquals("hao3", TCStringUtils.getNumericFromPinyin("hǎo"));
		assertEquals("lv4", TCStringUtils.getNumericFromPinyin("lǜ"));
		assertEquals("ma5", TCStringUtils.getNumericFromPinyin("ma"));
	}

	@Test
	public void readsToneNumbersAndInitials() {
		assertEquals(1, TCStringUtils.getToneNumber("mā"));
		assertEquals(2, TCStringUtils.getToneNumber("má"));
		assertEquals(4, TCStringUtils.getToneNumber("mà"));
		assertEquals(3, TCStringUtils.getToneNumber("ni3"));
		// A word with no mark and no digit reads as tone 5.
		assertEquals(5, TCStringUtils.getToneNumber("ma"));

		assertEquals("zh", TCStringUtils.getInitialForPinyin("zhōng"));
		assertEquals("s", TCStringUtils.getInitialForPinyin("sī"));
		assertEquals(TCStringUtils.SOFT_INITIAL, TCStringUtils.getInitialForPinyin("ài"));
	}

	@Test
	public void alternativeTonesWithAndWithoutTheFifthTone() {
		// The word's own tone is left out. With both flags set the result is tone digits,
		// including 5.
		assertArrayEquals(new String[] { "mā", "mǎ", "mà" }, TCStringUtils.getAlternativeTonesForWord("má", false, false));
		assertArrayEquals(new String[] { "1", "3", "4", "5" }, TCStringUtils.getAlternativeTonesForWord("má", true, true));
		// An unmarked word gets all four marked tones.
		assertArrayEquals(new String[] { "xiē", "xié", "xiě", "xiè" },
				TCStringUtils.getAlternativeTonesForWord("xie", false, false));
	}

	@Test
	public void alternativeInitialsAreTheConfusableOnesThatExist() {
		HashMap<String, List<String>> byInitial = new HashMap<String, List<String>>();
		byInitial.put("zh", Arrays.asList("zhī"));
		byInitial.put("ch", Arrays.asList("chī"));
		byInitial.put("sh", Arrays.asList("shū"));
		byInitial.put("j", Arrays.asList("jī"));
		byInitial.put("q", Arrays.asList("qù"));
		byInitial.put("b", Arrays.asList("bā"));
		byInitial.put("p", Arrays.asList("pō"));

		// Only words in the map that share the final count: shū has a different final, so zhī gets
		// chī and jī.
		assertArrayEquals(new String[] { "chī", "jī" }, TCStringUtils.getAlternativeInitialsForWord("zhī", byInitial));
		// bā gets nothing because pō differs in its final, and mā gets nothing because m has no
		// entry.
		assertArrayEquals(new String[0], TCStringUtils.getAlternativeInitialsForWord("bā", byInitial));
		assertArrayEquals(new String[0], TCStringUtils.getAlternativeInitialsForWord("mā", byInitial));
	}
}

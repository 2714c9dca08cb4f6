/*
 * Converts between tone-marked pinyin such as "hǎo" and numbered pinyin such as "hao3", and builds
 * wrong-answer choices for a quiz. Each converter first asks endsWithToneNumber which form it was
 * given. Tone numbers come from a vowel's position in TONED_VOWELS, which pairs index for index
 * with UNTONED_VOWELS. Choices are either the other tones of the syllable, or the syllable with
 * another initial from its confusion group.
 */
package com.quanetia.pinyintrainer.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCStringUtils {
	
	public static final String SOFT_INITIAL   = "(soft)";
	/**
	 * Two-letter initials come before their one-letter prefixes (zh before z, ch before c, sh
	 * before s), which getInitialForPinyin relies on because it takes the first match.
	 */
	public static final String[] INITIALS         = new String[]{"b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "zh", "ch", "sh", "r", "z", "c", "s", "w", "y"};
	public static final String[] INITIALS_PLUS_SOFT    = new String[]{"(soft)", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h", "j", "q", "x", "zh", "ch", "sh", "r", "z", "c", "s", "w", "y"};
	private static final String TONED_VOWELS     = "āēīōūǖáéíóúǘǎěǐǒǔǚàèìòùǜ";
	/**
	 * Written ü maps to v here, which matches the v branch of getPinyinFromNumeric.
	 */
	private static final String UNTONED_VOWELS   = "aeiouvaeiouvaeiouvaeiouv";
	
	/**
	 * An initial listed in two groups uses only the first, so s gets {s, z, c}, sh gets {zh, ch,
	 * sh, j, q}, and the last group is reached only for x.
	 */
	private static final String[][] CONFUSED_INITIALS = {{"b", "p"}, {"zh", "ch", "sh", "j", "q"}, {"s", "z", "c"}, {"g", "k"}, {"r", "l"}, {"d", "t"}, {"x", "s", "sh"}};
	
	public static boolean endsWithToneNumber(String pinyin) {
		// The regex must match the whole string, so only a final digit from 1 to 5 counts; "hao0"
		// does not.
		return pinyin.matches(".*[1-5]");
	}
	
	/**
	 * A syllable with neither mark nor digit, such as "hao", gives "hao5".
	 */
	public static String getNumericFromPinyin(String pinyin) {
		String untoned = getUntonedPinyin(pinyin);
		int tone = getToneNumber(pinyin);
		return untoned + tone;
	}
	
	public static int getToneNumber(String pinyin) {
		int tone;
		if(endsWithToneNumber(pinyin)) {
			tone = Integer.parseInt(pinyin.substring(pinyin.length()-1));
		} else {
			// Worked example: "hǎo" finds ǎ at index 14, and 14 / 6 = 2 gives tone 3.
			int lpos = -1;
			for(int l=0; l<pinyin.length() && lpos==-1; l++) { lpos = TONED_VOWELS.indexOf(pinyin.charAt(l)); }
			// Toned vowels are grouped six per tone
			tone = (lpos > -1) ? lpos / 6 + 1 : 5;
		}
		return tone;
	}
	
	public static String getUntonedPinyin(String pinyin) {
		String untoned = pinyin;
		if(endsWithToneNumber(pinyin)) {
			untoned = pinyin.substring(0, pinyin.length()-1);
		} else {
			for(int i=0; i<TONED_VOWELS.length(); i++) {
				char tonedVowel   = TONED_VOWELS.charAt(i);
				char untonedVowel = UNTONED_VOWELS.charAt(i);
				untoned = untoned.replace(tonedVowel, untonedVowel);
			}
		}
		return untoned;
	}
	
	/**
	 * Returns null without a trailing digit, and tone 5 leaves the syllable unmarked. Otherwise
	 * the mark goes on a, else e, else the o of ou, else the second vowel of iu or io, then i, o,
	 * u, v, and every occurrence of that letter is replaced. Example "liu2": there is no a, e or
	 * ou but there is iu, so index (2-1)*6+4 = 10 gives ú and "liú".
	 */
	public static String getPinyinFromNumeric(String numeric) {
		String pinyin = null;
		if(endsWithToneNumber(numeric)) {
			int tone = Integer.parseInt(numeric.substring(numeric.length()-1));
			pinyin = getUntonedPinyin(numeric);
			if(tone != 5) {
				if(pinyin.contains("a")) {
					pinyin = pinyin.replace("a", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 0));
				} else if(pinyin.contains("e")) {
					pinyin = pinyin.replace("e", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 1));
				} else if(pinyin.contains("ou")) {
					pinyin = pinyin.replace("ou", TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 3) + "u");
				} else if(pinyin.contains("iu")) {
					pinyin = pinyin.replace("iu", "i" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 4));
				} else if(pinyin.contains("io")) {
					pinyin = pinyin.replace("io", "i" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 3));
				} else if(pinyin.contains("i")) {
					pinyin = pinyin.replace("i", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 2));
				} else if(pinyin.contains("o")) {
					pinyin = pinyin.replace("o", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 3));
				} else if(pinyin.contains("u")) {
					pinyin = pinyin.replace("u", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 4));
				} else if(pinyin.contains("v")) { // "ü"
					pinyin = pinyin.replace("v", "" + TCStringUtils.TONED_VOWELS.charAt(((tone-1) * 6) + 5));
				}
			}
		}
		return pinyin;
	}
	
	/**
	 * Returns SOFT_INITIAL when the syllable starts with none of the listed initials, as in "ai".
	 */
	public static String getInitialForPinyin(String pinyin) {
		String initial = TCStringUtils.SOFT_INITIAL;
		for(String str : TCStringUtils.INITIALS) {
			if(pinyin.startsWith(str)) {
				initial = str;
				break;
			}
		}
		return initial;
	}
	
	/**
	 * Returns 4 entries when the real tone is 5 or neutral tones are included, otherwise 3.
	 * Example "mǎ" with altOnly true and no neutral tones: t runs 1 to 4 and skips 3, giving
	 * {"1","2","4"}; with altOnly false this gives {"mā","má","mà"}.
	 */
	public static String[] getAlternativeTonesForWord(String pinyin, boolean includegroup5tones, boolean altOnly) {
		int realTone = getToneNumber(pinyin);
		String untonedPinyin = altOnly ? null : getUntonedPinyin(pinyin);
		String[] alternatives = new String[(realTone == 5 || includegroup5tones) ? 4 : 3];
		int altIdx = 0;
		for(int t=1; t<=((realTone == 5) ? 5 : (includegroup5tones ? 5 : 4)); t++) {
			if(t!=realTone) alternatives[altIdx++] = altOnly ? (""+t) : getPinyinFromNumeric(untonedPinyin + t);
		}
		return alternatives;
	}

	/**
	 * Initials in no group, such as m or the soft initial, give an empty array. The map must hold
	 * a list for every other initial in the matched group. Only combinations found in those lists
	 * are kept, in group order.
	 */
	public static String[] getAlternativeInitialsForWord(String word, HashMap<String, List<String>> existingPinyinsByInitial) {
		String initial = getInitialForPinyin(word);
		String[] alternatives = new String[0];
		String[] group = null;
		for(String[] grp : CONFUSED_INITIALS) {
			for(String g : grp) {
				if(g.equals(initial)) {
					group = grp;
					break;
				}
			}
			if(group != null) {
				break;
			}
		}
		if(group != null) {
			String initialless = word.substring(initial.length());
			List<String> alts = new ArrayList<String>();
			for(String alternative : group) {
				if(!alternative.equals(initial)) {
					String alternativePinyin = alternative + initialless;
					List<String> pinyinsForInitial = existingPinyinsByInitial.get(alternative);
					if(pinyinsForInitial.contains(alternativePinyin)) {
						alts.add(alternativePinyin);
					}
				}
			}
			alternatives = alts.toArray(new String[alts.size()]);
		}
		return alternatives;
	}
	
}

/*
 * Loads a list of numeric-tone pinyin sounds from an asset file and generates random pinyin tests
 * from it. readPinyinIndex must run before randomPinyinWords or generateTest, since both draw from
 * the lists it fills. It also records the folder that generateTest puts in front of each sound's
 * audio file name. Static helpers split a sound into words at each tone digit and join words back
 * into a sound. getShared keeps one instance for the process, built with the first context passed
 * to it.
 */
package com.quanetia.pinyintrainer.model;

import android.content.Context;

import com.quanetia.pinyintrainer.utils.TCStringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class TCPinyinStore {
	
	public class TCPinyinStoreException extends Exception {
		private static final long	serialVersionUID	= -8116952532827694590L;
	}
	
	/**
	 * Zero-width split right after each tone digit 1 to 5, e.g. "ni3hao3" becomes ["ni3", "hao3"].
	 */
	private static final String		PINYIN_SOUND_SPLIT_PATTERN				= "(?<=[1-5])";
	private static final String		PINYIN_SOUND_AUDIO_EXTENSION			= ".mp3";
	/**
	 * Empty, so words are joined with nothing between them.
	 */
	private static final String		PINYIN_SOUND_SEPARATOR					= "";

	/**
	 * Created on the first getShared call; the context given in any later call is ignored.
	 */
	private static TCPinyinStore	sharedPinyinStore						= null;
	
	private Context					context;
	
	private List<String>			allPinyinSounds;
	/**
	 * Keyed by TCStringUtils.getInitialForPinyin and filled only with single-word sounds. The
	 * words map below holds the same entries converted by getPinyinFromNumeric, in the same order.
	 */
	private HashMap<String, List<String>>	allPinyinSoundsByInitial;
	private HashMap<String, List<String>>	allPinyinWordsByInitial;
	
	private String					pinyinSoundsPath						= null;

	public TCPinyinStore(Context context) {
		this.allPinyinSounds = new ArrayList<String>();
		this.allPinyinSoundsByInitial = new HashMap<String, List<String>>();
		this.allPinyinWordsByInitial = new HashMap<String, List<String>>();
		this.context = context;
	}

	public static TCPinyinStore getShared(Context context) {
		if (TCPinyinStore.sharedPinyinStore == null) {
			TCPinyinStore.sharedPinyinStore = new TCPinyinStore(context);
		}
		return TCPinyinStore.sharedPinyinStore;
	}

	public void readPinyinIndex(String pathToFile) throws IOException, NullPointerException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(pathToFile)));
		// The audio folder is the first segment of the index path plus "/", e.g.
		// "pinyin/index.txt" gives "pinyin/"; with no slash, the whole name is used.
		pinyinSoundsPath = pathToFile.split("/")[0]+"/";
		
		Pattern soundSplitPattern = Pattern.compile(PINYIN_SOUND_SPLIT_PATTERN);
		String pinyinSound;

		// Each line is one sound; calling this again appends to the existing lists.
		while ((pinyinSound = reader.readLine()) != null) {
			allPinyinSounds.add(pinyinSound);					
			// only single-word sounds are indexed by initial
			if (soundSplitPattern.split(pinyinSound).length == 1) {
				String initial = TCStringUtils.getInitialForPinyin(pinyinSound);
				String word = TCStringUtils.getPinyinFromNumeric(pinyinSound);
				
				if (!allPinyinSoundsByInitial.containsKey(initial)) {
					allPinyinSoundsByInitial.put(initial,
							new ArrayList<String>(Arrays.asList(pinyinSound)));
				} else {
					allPinyinSoundsByInitial.get(initial).add(pinyinSound);
				}
				
				if (!allPinyinWordsByInitial.containsKey(initial)) {
					allPinyinWordsByInitial.put(initial,
							new ArrayList<String>(Arrays.asList(word)));
				} else {
					allPinyinWordsByInitial.get(initial).add(word);
				}
			}
		}
		reader.close();
	}
	
	public HashMap<String, List<String>> getPinyinsByInitial() {
		return allPinyinWordsByInitial;
	}
	
	public HashMap<String, List<String>> getSoundsByInitial() {
		return allPinyinSoundsByInitial;
	}

	public static String[] pinyinWordsFromSound(String pinyinSound) {
		String[] pinyinWords = pinyinSound
				.split(PINYIN_SOUND_SPLIT_PATTERN);
		String[] result = new String[pinyinWords.length];
		for (int i = 0; i < pinyinWords.length; i++) {
			result[i] = TCStringUtils.getPinyinFromNumeric(pinyinWords[i]);
		}
		return result;
	}

	public static String soundFromPinyin(String pinyin) {
		String[] pinyinWords = pinyin.split(PINYIN_SOUND_SPLIT_PATTERN);
		return soundFromPinyinWords(pinyinWords);
	}

	public static String soundFromPinyinWords(String[] pinyinWords) {
		StringBuilder result = new StringBuilder();
		for (String pinyinWord : pinyinWords) {
			if(TCStringUtils.endsWithToneNumber(pinyinWord)){
				result.append(pinyinWord);
			}else{
				result.append(TCStringUtils.getNumericFromPinyin(pinyinWord));
			}
			result.append(PINYIN_SOUND_SEPARATOR);
		}
		// With an empty separator this trims nothing; an empty input array yields "".
		result.setLength(result.length() - PINYIN_SOUND_SEPARATOR.length());
		return result.toString();
	}

	/**
	 * Picks sounds uniformly at random until the word count is within [minWords, maxWords] and,
	 * unless allowed, the sound is not a single word with neutral tone 5. After more than 1000
	 * rejections it returns the last pick anyway, so callers may get a count outside the range.
	 * Returns null when no index has been read.
	 */
	public String[] randomPinyinWords(int minWords, int maxWords, boolean allowNeutralTonedSingleWords) {
		int allPinyinSoundsCount = allPinyinSounds.size();
		if (allPinyinSoundsCount != 0) {
			String pinyinSound; // a pinyin sound is the entry laid out in the pinyin index file
			String[] pinyinWords; // the final output is a pinyin word
			boolean testWordsWereOK;
			boolean neutralSingleWordRejected;
			int iterations = 0;
			while (true) {
				pinyinSound = allPinyinSounds.get((int) (Math.random() * allPinyinSoundsCount));
				pinyinWords = pinyinWordsFromSound(pinyinSound);
				testWordsWereOK = (pinyinWords.length >= minWords
									&& pinyinWords.length <= maxWords);
				
				// reject neutral-toned single words unless they are allowed
				neutralSingleWordRejected = !allowNeutralTonedSingleWords && pinyinWords.length == 1
						&& TCStringUtils.getToneNumber(pinyinSound) == 5;
				// give up checking after 1000 attempts
				if ((testWordsWereOK && !neutralSingleWordRejected) || iterations > 1000) {
					return pinyinWords;
				}
				iterations++;
			}
		}
		return null;
	}

	public TCPinyinTest generateTest(int minWords, int maxWords, int alternativesType, 
			HashMap<String, List<String>> outputAlternativeWords, int minAlternatives,
			int maxAlternatives) throws TCPinyinStoreException {
		String[] pinyinWords = null;
		boolean testWasOK = false;
		
		// Repeats until every word has at least minAlternatives alternatives; with a null map, the
		// first random pick is used as it is.
		while (!testWasOK) {
			pinyinWords = randomPinyinWords(minWords, maxWords, false);

			// we can exit from now and ignore the checking of the alternatives
			// if the supplied pointers are null..
			if (outputAlternativeWords == null) {
				break;
			}
			
			testWasOK = false;

			// collect shuffled alternatives for each word; the test is
			// rejected if a word has too few of them
			List<String> alternatives;
			
			// Cleared on every attempt so that words from a rejected pick do not remain in the
			// map.
			outputAlternativeWords.clear();
			for (String word : pinyinWords) {
				switch (alternativesType) {
					case TCPinyinTest.ALTERNATIVE_TONES:
						// The second argument is true only for multi-word tests.
						alternatives = Arrays.asList(TCStringUtils.getAlternativeTonesForWord(word,
								(pinyinWords.length > 1), false));
						break;
					case TCPinyinTest.ALTERNATIVE_INITIALS:
						alternatives = Arrays.asList(TCStringUtils.getAlternativeInitialsForWord(word,
								allPinyinWordsByInitial));
						break;
					default:
						throw new TCPinyinStoreException();
				}
				
				int alternativesCount = alternatives.size();
				if(alternativesCount < minAlternatives){
					testWasOK = false;
					break;
				}else{
					Collections.shuffle(alternatives);
					// Keeps min(maxAlternatives, count) - 1 shuffled entries, e.g. a maximum of 4
					// with 6 alternatives keeps 3. The list is a view over the shuffled array.
					outputAlternativeWords.put(word, alternatives.subList(0,Math.min(maxAlternatives, alternativesCount) - 1));
					testWasOK = true;	
				}
				
			}
		}

		// The audio path is the index folder, then the numeric sound built from the words, then
		// ".mp3".
		return new TCPinyinTest(
				Arrays.asList(pinyinWords),
				pinyinSoundsPath + soundFromPinyinWords(pinyinWords)
						+ PINYIN_SOUND_AUDIO_EXTENSION, alternativesType);
	}

}

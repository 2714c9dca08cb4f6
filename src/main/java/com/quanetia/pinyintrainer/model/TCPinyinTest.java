/*
 * Holds one pinyin test: its words, the asset path of its audio, which kind of alternatives it
 * uses and its result. It travels between activities as a Parcelable and can be turned into JSON
 * and back, and both forms carry all four fields.
 */
package com.quanetia.pinyintrainer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCPinyinTest implements Parcelable {
	/**
	 * Result values; a new test starts at None until setResult is called.
	 */
	public static final int	kTCPinyinTestResultNone		= 0;
	public static final int	kTCPinyinTestResultPassed	= 1;
	public static final int	kTCPinyinTestResultFailed	= 2;
	
	public static final int	ALTERNATIVE_TONES			= 0;
	public static final int	ALTERNATIVE_INITIALS		= 1;

	private List<String> pinyinWords;
	private String		sound;
	private int			result				= kTCPinyinTestResultNone;
	private int			alternativesType = ALTERNATIVE_TONES;

	/**
	 * Overloads rather than overrides Object.equals, so collections never call it; two tests match
	 * when their sound paths are equal.
	 */
	public boolean equals(TCPinyinTest another) {
		return this.sound.equals(another.getSound());
	}

	public List<String> getPinyinWords() {
		return pinyinWords;
	}

	public String getSound() {
		return sound;
	}
	
	public int getAlternativesType() {
		return alternativesType;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Returns this so calls can be chained, as fromJSONObject does.
	 */
	public TCPinyinTest setResult(int result) {
		this.result = result;
		return this;
	}
	
	/*
	 * Parcelable implementation and values
	 */

	private TCPinyinTest(Parcel in) {
		// Fields are read in the same order writeToParcel writes them, so changing the order on
		// one side requires the same change on the other.
		this.pinyinWords = new ArrayList<String>();
		in.readStringList(pinyinWords);
		this.sound = in.readString();
		this.alternativesType = in.readInt();
		this.result = in.readInt();
	}

	public TCPinyinTest(List<String> pinyinWords, String sound, int alternativesType) {
		// Keeps the given list itself rather than a copy.
		this.pinyinWords = pinyinWords;
		this.sound = sound;
		this.alternativesType = alternativesType;
	}

	public static final Parcelable.Creator<TCPinyinTest>	CREATOR	= new Parcelable.Creator<TCPinyinTest>() {
																		public TCPinyinTest createFromParcel(
																				Parcel in) {
																			return new TCPinyinTest(
																					in);
																		}

																		public TCPinyinTest[] newArray(
																				int size) {
																			return new TCPinyinTest[size];
																		}
																	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringList(pinyinWords);
		out.writeString(sound);
		out.writeInt(alternativesType);
		out.writeInt(result);
	}
	
	/*
	 * JSON 
	 */
	
	public JSONObject toJSONObject() {
		JSONObject result;
		try {
			// If building the object throws, the error is printed and null is returned.
			result = new JSONObject()
			.put("pinyinWords", new JSONArray(pinyinWords))
			.put("sound", sound)
			.put("alternativesType", alternativesType)
			.put("result", this.result);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static TCPinyinTest fromJSONObject(JSONObject test) {
		try {
			ArrayList<String> pinyinWords = new ArrayList<String>();
			JSONArray pinyinWordsArray = test.getJSONArray("pinyinWords");
			for (int i = 0; i < pinyinWordsArray.length(); i++){
				// Each element is stored through toString, so any non-string entry becomes its
				// text form.
				pinyinWords.add(pinyinWordsArray.get(i).toString());
			}
			return new TCPinyinTest(
							pinyinWords, 
							test.getString("sound"), 
							test.getInt("alternativesType")).
						setResult(test.getInt("result"));
		} catch (JSONException e) {
			// A missing or wrongly typed key makes this return null.
			e.printStackTrace();
			return null;
		}
	}

}

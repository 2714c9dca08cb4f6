package com.quanetia.pinyintrainer.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class TCMediaUtils {

	/**
	 * Plays the asset through a new MediaPlayer, which is released once playback completes.
	 * Errors are thrown to the caller.
	 */
	public static void playAudioFromAssetFileDescriptor(AssetFileDescriptor afd) throws IOException {
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.prepare();
		player.start();
	}

}

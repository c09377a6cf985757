/*
 * Plays three short sound effects from one shared SoundPool that allows up to three simultaneous
 * streams on the music stream. The first getInstance call builds the pool and starts loading all
 * three samples, and each public play method passes its stored sample id to playSound.
 */
package com.telvetec.babywatch.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telvetec.babywatch.R;

public class SoundPoolUtils {
	private static SoundPoolUtils soundPoolUtils;
	private SoundPool sp;
	private static int MAXSTREAMS = 3;
	private int shootid_defalut;
	private int shootid_talkroom_press;
	private int shootid_sent_message;

	private SoundPoolUtils(Context context) {
		sp = new SoundPool(MAXSTREAMS, AudioManager.STREAM_MUSIC,
				0);
		// load returns a sample id at once while decoding continues in the background, so an early
		// play can find the sample not yet ready.
		shootid_defalut = sp.load(context, R.raw.talkroom_begin, 1);
		shootid_talkroom_press = sp.load(context, R.raw.talkroom_press, 1);
		shootid_sent_message = sp.load(context, R.raw.time_limit,1);
	}

	public static SoundPoolUtils getInstance(Context context) {
		if (soundPoolUtils == null) {
			soundPoolUtils = new SoundPoolUtils(context);
		}
		return soundPoolUtils;
	}

	private void playSound(final int shootid) {
		// Left and right volume 0.1, priority 0, no loop, playback rate 2, which is double speed.
		sp.play(shootid, 0.1f, 0.1f, 0, 0, 2);

		// Each call replaces the listener, so the last requested sound plays once its own sample
		// finishes loading.
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (sampleId == shootid)
					soundPool.play(shootid, 0.1f, 0.1f, 0, 0, 2);
			}
		});
	}

	public void playDefalutSound() {
		playSound(shootid_defalut);
	}

	public void playSelectSound() {
		playSound(shootid_talkroom_press);
	}

	public void playTouchSound() {
		playSound(shootid_sent_message);
	}
}

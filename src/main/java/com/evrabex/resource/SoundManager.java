/*
 * An effect must be loaded into the pool before playEffect can sound it. effects maps a raw id to
 * its pool sound id, and streams keeps the last stream each effect started, which stopEffect
 * stops. Music goes through loadSound and then playCurrSound. stopCurrSound pauses, so the next
 * playCurrSound resumes where the music stopped. playEffect and playCurrSound check open and their
 * own flag only at the moment they are called.
 */
package com.evrabex.resource;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.util.HashMap;

/**
 * Background music (one looping MediaPlayer) and sound effects (a SoundPool), both on R.raw ids.
 * setOpen switches all sound; music and effects have their own enable flags. A sound that can't
 * be loaded stays silent.
 */
public class SoundManager {
	private static SoundManager instance;
	/**
	 * At most 8 effects sound at once.
	 */
	private SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
	private HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> streams = new HashMap<Integer, Integer>();
	private MediaPlayer player;
	/**
	 * All start false, so nothing sounds until setOpen and the matching enable flag are set true.
	 */
	private boolean open, soundEnable, effectEnable;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void setOpen(boolean open) {
		this.open = open;
		// Closing pauses the music; opening does not restart it, so playCurrSound must be called
		// again.
		if (!open) {
			stopCurrSound();
		}
	}

	public void setSoundEnable(boolean enable) {
		soundEnable = enable;
	}

	public void setEffectEnable(boolean enable) {
		effectEnable = enable;
	}

	public void loadEffect(int raw) {
		// A second load of the same raw id is skipped, so each raw id has one pool sound.
		if (!effects.containsKey(raw)) {
			effects.put(raw, pool.load(J2ABMIDletActivity.DEFAULT_ACTIVITY, raw, 1));
		}
	}

	public void unloadEffect(int raw) {
		Integer id = effects.remove(raw);
		if (id != null) {
			pool.unload(id);
		}
	}

	public void playEffect(int raw) {
		Integer id = effects.get(raw);
		if (open && effectEnable && id != null) {
			// Full volume on both sides, priority 1, no repeat, normal rate. Playing the same
			// effect again overwrites its stream entry, so stopEffect stops only the newest one.
			streams.put(raw, pool.play(id, 1f, 1f, 1, 0, 1f));
		}
	}

	public void stopEffect(int raw) {
		Integer stream = streams.remove(raw);
		if (stream != null) {
			pool.stop(stream);
		}
	}

	/** Makes raw the current background music, replacing the one before. */
	public void loadSound(int raw) {
		stopCurrSound();
		if (player != null) {
			// Frees the old player before it is replaced.
			player.release();
		}
		player = MediaPlayer.create(J2ABMIDletActivity.DEFAULT_ACTIVITY, raw);
		// MediaPlayer.create returns null when the resource can't be prepared; then player stays
		// null and the music calls do nothing.
		if (player != null) {
			player.setLooping(true);
		}
	}

	public void playCurrSound() {
		if (open && soundEnable && player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public void stopCurrSound() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/** Points the volume keys at the music stream that the game plays on. */
	public void updateVolume() {
		J2ABMIDletActivity.DEFAULT_ACTIVITY.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}

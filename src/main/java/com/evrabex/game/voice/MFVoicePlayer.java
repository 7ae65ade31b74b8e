/*
 * Plays one local voice file with MediaPlayer and reports through an MFPlayingCallBack. Success is
 * reported on completion; failure on a bad path, a missing file or a setup error. The constructor
 * stores the path, startPlay does the work, and stopPlay stops and releases the player.
 */
package com.evrabex.game.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MFVoicePlayer {

	private MediaPlayer mPlayer = null;
	private String voiceFilePath = "";
	private boolean isPlaying = false;

	private MFPlayingCallBack callback;

	public MFVoicePlayer(String filePath, MFPlayingCallBack _callback) {
		this.callback = _callback;
		isPlaying = false;
		// An empty path is reported at once but still stored; startPlay then finds no such file
		// and reports failure as well.
		if (filePath == null || filePath.length() < 1) {
			System.out.println("MFMediaVoice.starPlayVoice path is null.....");
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, filePath, " path is null");
			}
		}
		voiceFilePath = filePath;
	}

	public void startPlay() {
		mPlayer = new MediaPlayer();

		try {
			// A null path becomes an empty one, so the existence check fails instead of throwing.
			File tfile = new File(voiceFilePath == null ? "" : voiceFilePath);
			if (!tfile.exists()) {
				System.out.println("MFMediaVoice.starPlayVoice voice file is where ? ");
				if (callback != null) {
					callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, " file is null");
				}
				mPlayer.release();
				mPlayer = null;
				return;
			}
			mPlayer.setVolume(1, 1);
			FileInputStream fis = new FileInputStream(tfile);
			mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			mPlayer.setDataSource(fis.getFD());
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					System.out.println("播放完成.........");
					if (callback != null) {
						// Completion is the only place success is reported.
						callback.callBack(MFPlayingCallBack.PLAY_CODE_SUCC, voiceFilePath, "play finish");
					}
				}
			});
			// prepare blocks until the file is ready, so start can follow at once; isPlaying turns
			// true only after both succeed.
			mPlayer.prepare();
			mPlayer.start();
			isPlaying = true;
		} catch (IllegalArgumentException e) {
			// Each setup error prints its trace and reports failure with the same description.
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.callBack(MFPlayingCallBack.PLAY_CODE_FAILURE, voiceFilePath, "play finish");
			}
		}
	}

	public void stopPlay() {
		// Only a started player is stopped; the reference is then dropped, so a second call does
		// nothing.
		if (mPlayer != null && isPlaying) {
			isPlaying = false;
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

}

/*
 * Records microphone audio as AMR narrowband into one file and reports the outcome through an
 * MFRecordingCallBack. The constructor prepares the file and configures the recorder.
 * startRecording prepares and starts it. stopRecording stops and releases it, then reports the
 * elapsed whole seconds and records whether upload was asked for.
 */
package com.evrabex.game.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MFVoiceRecorder {
	private static int audioSource = MediaRecorder.AudioSource.MIC;
	private MediaRecorder mRecorder = null;
	private long stime;
	private String filePath = "";
	private boolean isRecording = false;
	private MFRecordingCallBack callback = null;
	/**
	 * stopRecording sets this before calling back, so the callback sees the value that was asked
	 * for.
	 */
	public boolean needUpload = false;

	public MFVoiceRecorder(String _filePath, MFRecordingCallBack cb) {
		callback = cb;
		if (_filePath != null && _filePath.length() >= 1) {
			File tmp_file = new File(_filePath);
			// An existing file at the path is deleted; otherwise the parent directories are
			// created so the recorder can write there.
			if (tmp_file.exists()) {
				tmp_file.delete();
			} else {
				int dex = _filePath.lastIndexOf("/");
				if (dex != -1) {
					String path = _filePath.substring(0, dex);
					File cpath = new File(path);
					cpath.mkdirs();
				}
			}
			filePath = _filePath;

			// Android requires this order: audio source, then output format, then output file and
			// encoder, all before prepare.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(audioSource);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(filePath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			// Duration is counted from construction, so any time between building the recorder and
			// calling startRecording is included.
			stime = System.currentTimeMillis();
			isRecording = false;
		} else {
			System.out.println("MFMediaVoice.startRecording path is null.....");
			if (cb != null) {
				// With no path no recorder is created, and startRecording later returns false.
				cb.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, _filePath, "0", "path is null...");
			}
		}
	}

	public boolean startRecording() {
		boolean flag = false;
		if (mRecorder != null) {
			try {
				// prepare must come before start; if either throws, failure is reported and false
				// is returned.
				mRecorder.prepare();

				mRecorder.start();
				isRecording = true;
				flag = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, filePath, "0", "path is null...");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (callback != null) {
					callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, filePath, "0", "path is null...");
				}
			}

		}

		return flag;
	}

	public boolean stopRecording(boolean _needUpLoad) {
		boolean flag = false;
		if (mRecorder != null && isRecording) {
			try {
				// stop throws if the recording holds no valid data, for example when it is stopped
				// right after starting. The recorder is then released and failure is reported with
				// time 0.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				isRecording = false;
				if (callback != null) {
					callback.callBack(MFRecordingCallBack.RECORD_CODE_FAILURE, filePath, "0", "stop failed");
				}
				return false;
			}
			mRecorder.release();

			isRecording = false;
			this.needUpload = _needUpLoad;

			if (callback != null) {
				long time = (System.currentTimeMillis() - stime);
				// Elapsed time is truncated to whole seconds: 4700 ms gives "4".
				callback.callBack(MFRecordingCallBack.RECORD_CODE_SUCC, filePath, time / 1000 + "", "stop success");
			}
			// Cleared after the callback, so a later stop finds no recorder and returns false.
			mRecorder = null;
			flag = true;
		}
		return flag;
	}

	public boolean isRecording() {
		return isRecording;
	}
}

/*
 * Static controller for voice chat. It keeps at most one recorder, one player and the message
 * being played in static fields, and stops an active recording or playback before starting new
 * work. A recording stopped with upload is posted as a multipart form. The reply's filename is
 * sent as a private message and becomes the local file's new name. Playback uses the file in the
 * voice directory, or downloads it there first; the player's callback then clears the message's
 * playing flag.
 */
package com.evrabex.game.voice;

import com.evrabex.data.Message;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.ResStore;

import j2ab.android.appstar.J2ABappstar;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class MFMediaVoice {

	/**
	 * Cap, in seconds, on the duration written into a voice message.
	 */
	public static final int MAX_COUNT = 20;
	private static MFVoiceRecorder mfRecorder;
	private static MFVoicePlayer mfPlayer;
	private static Message currentMsg;
	// The voice file service; the setting voice.url points it at another machine.
	private static String SANDBOX_VOCIE_UPLOAD_URL = System.getProperty("voice.url", "http://127.0.0.1:9002/upload");
	private static String VOCIE_UPLOAD_URL = System.getProperty("voice.url", "http://127.0.0.1:9002/upload");
	/**
	 * Chooses which of the two service addresses upload and download use; it starts true.
	 */
	private static boolean isSandbox = true;
	static Random r = new Random();

	public static void startRecording() {
		// The file is named "_" plus the current time in milliseconds, inside the voice directory.
		String saveFile = "_" + System.currentTimeMillis();
		startRecording(ResStore.getVoiceDir().getAbsolutePath() + "/" + saveFile);
	}

	public static void startRecording(final String saveFile) {
		System.out.println("MFMediaVoice startRecording path:" + saveFile);
		// 如果正在播放
		if (mfPlayer != null && mfPlayer.isPlaying()) {
			mfPlayer.stopPlay();
			mfPlayer = null;
		}
		if (mfRecorder != null) { // 如果正在录音
			if (mfRecorder.isRecording()) {
				// Stopping with false means the old recorder's callback finds needUpload false, so
				// a replaced recording is not uploaded.
				mfRecorder.stopRecording(false);
			}
			mfRecorder = null;
		}
		mfRecorder = new MFVoiceRecorder(saveFile, new MFRecordingCallBack() {
			@Override
			public void callBack(int result, final String filePath, final String recordTime, String desc) {
				MFMediaVoice.recordingFinish(filePath, recordTime);
				if (result == MFRecordingCallBack.RECORD_CODE_SUCC) {
					// mfRecorder is read when the callback runs, and stopRecording sets needUpload
					// before calling back, so the check sees the value passed to stopRecording.
					if (mfRecorder != null && mfRecorder.needUpload == true) {
						readUploadVoiceFile(filePath, recordTime);
					}
				}
			}
		});
		mfRecorder.startRecording();
	}

	public static void stopRecording(int upload) {
		System.out.println("MFMediaVoice stopRecording upload:" + upload);
		if (mfRecorder != null) {
			// Only 1 requests upload; any other value just stops the recording and keeps the file.
			mfRecorder.stopRecording(upload == 1);
		}
	}

	public static void startPlayVoice(Message m) {
		// Recording takes priority: a play request during recording is refused, and the current
		// message is shown as not playing.
		if (mfRecorder != null && mfRecorder.isRecording()) {
			if (currentMsg != null) {
				currentMsg.setVoicePlaying(false);
			}
			System.out.println("is recording .............. ");
			return;
		}
		// 如果正在播放
		if (mfPlayer != null && mfPlayer.isPlaying()) {
			if (currentMsg != null) {
				currentMsg.setVoicePlaying(false);
			}
			mfPlayer.stopPlay();
			mfPlayer = null;
		}
		currentMsg = m;
		// Marked read as soon as play is requested, even if the file must be downloaded or playing
		// then fails.
		currentMsg.isReaded = true;
		String filePath = m.voicePath;
		System.out.println("MFMediaVoice starPlayVoice path:" + filePath);
		File voiceFile = new File(ResStore.getVoiceDir(), filePath);
		// A missing file, or a name that resolves outside the voice directory, goes to
		// downloadVoiceData. That method returns an empty path for the latter, and the player
		// reports the empty path as a failure.
		if (!voiceFile.exists() || !isInVoiceDir(ResStore.getVoiceDir(), voiceFile)) {
			// 文件不存在，就去下载
			filePath = downloadVoiceData(filePath);
		} else {
			filePath = voiceFile.getAbsolutePath();
		}
		currentMsg.setVoicePlaying(true);
		mfPlayer = new MFVoicePlayer(filePath, new MFPlayingCallBack() {
			@Override
			public void callBack(int result, String filePath, String desc) {
				System.out.println("voice player callback result:" + result + ",filepath:" + filePath + ",desc:" + desc);
				String tmpName = filePath;
				// Passes only the part after the last slash; playFinish clears the current
				// message's flag whatever name it gets.
				int dex = filePath.lastIndexOf("/");
				if (dex != -1){
					tmpName = filePath.substring(dex + 1, filePath.length());
				}
				MFMediaVoice.playFinish(tmpName);
			}
		});
		mfPlayer.startPlay();
	}

	public static void stopPlayVoice() {
		if (mfPlayer != null) {
			mfPlayer.stopPlay();
		}
	}

	public static int getRecordingVoicePercent() {
		return r.nextInt(100);
	}

	public static void readUploadVoiceFile(final String filePath, final String recordTime) {
		System.out.println("MFMediaVoice.readUploadVoiceFile file path:" + filePath);
		// Null or empty paths and missing files end here with no upload and no callback.
		if (filePath == null || filePath.length() < 1) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			try {
				// The stream is opened here and read later by uploadVoiceData, inside the task
				// given to dispath.async through invokeAndWait.
				final FileInputStream fis = new FileInputStream(file);
				J2ABappstar.getInstance().invokeAndWait(new Runnable() {
					public void run() {
						dispath.async(new CallBack() {
							public void run() {
								uploadVoiceData(filePath, recordTime, fis);
							}
						});
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isRecording() {
		return mfRecorder != null && mfRecorder.isRecording();
	}

	public static void recordingFinish(String filename, String recordtime) {
		System.out.println("录音完成。。。");
	}

	public static void playFinish(String filename) {
		if (currentMsg != null) {
			currentMsg.setVoicePlaying(false);
		}
		System.out.println("播放完成。。。");
	}

	public static void uploadVoiceData(String filePath, String recordTime, InputStream inpustream) {
		String uploadUrl;
		if (isSandbox()) {
			uploadUrl = SANDBOX_VOCIE_UPLOAD_URL;
		} else {
			uploadUrl = VOCIE_UPLOAD_URL;
		}
		try {
			// A random UUID serves as the multipart boundary between the form parts.
			String BOUNDARY = UUID.randomUUID().toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			
			OutputStream out = new DataOutputStream(conn.getOutputStream());
			StringBuffer strBuf = new StringBuffer();
			// Three text fields come before the file: account, taken from the hero's name, then
			// appid and type.
			strBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            strBuf.append("Content-Disposition: form-data; name=\"account\"\r\n\r\n");
            strBuf.append(HeroData.getInstance().name);
            
            strBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            strBuf.append("Content-Disposition: form-data; name=\"appid\"\r\n\r\n");
            strBuf.append("6");
            
            strBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            strBuf.append("Content-Disposition: form-data; name=\"type\"\r\n\r\n");
            strBuf.append("1");
            
            out.write(strBuf.toString().getBytes());

            String contentType = "application/octet-stream";
            StringBuffer dataBuf = new StringBuffer();
            dataBuf.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
            // The file part uses the full local path as its filename; the audio is then copied in
            // 1 KB chunks.
            dataBuf.append("Content-Disposition: form-data; name=\"userfile\"; filename=\"" + filePath + "\"\r\n");
            dataBuf.append("Content-Type:" + contentType + "\r\n\r\n");
            out.write(dataBuf.toString().getBytes());
			
			DataInputStream in = new DataInputStream(inpustream);
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while ((bytes = in.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			// The closing boundary ends the form; the response is read only after the body is
			// flushed and closed.
			byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
			out.write(endData);
			out.flush();
			out.close();
			// Any other status ends the upload with no message sent and the file left under its
			// local name.
			if (conn.getResponseCode() == 200) {
				StringBuffer responseStrBuf = new StringBuffer();
				BufferedReader reader;
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					responseStrBuf.append(line).append("\n");
				}
				String res = responseStrBuf.toString();
				JSONObject result = new JSONObject(res);
				reader.close();
				// 发送私信。。。。
				int recordtime = Integer.valueOf(recordTime);
				// 限制最大录音时间（20）秒
				if (recordtime > MAX_COUNT){
					recordtime = MAX_COUNT;
				}
				// The recorder gives whole seconds, and 27 is capped to 20. The body is
				// [voice]name[/voice] followed by the seconds and a double quote. A non-numeric
				// time throws into the catch, before the send and the rename.
				ConnPool.getAttachHandler().reqSendMessage((byte) 2, -1, "", "[voice]" + result.get("filename") + "[/voice] " + recordtime + "\"", "");
				// 文件改名
				File voiceFile = new File(filePath);
				if (voiceFile.exists()) {
					File newFile = new File(ResStore.getVoiceDir(), result.get("filename").toString());
					// The server's filename must resolve inside the voice directory before the
					// local recording is renamed to it.
					if (isInVoiceDir(ResStore.getVoiceDir(), newFile)) {
						voiceFile.renameTo(newFile);
					}
				}
			}
		} catch (Exception e) {
			// Network errors, a non-JSON reply or a bad time are printed and dropped.
			e.printStackTrace();
		}
	}
	
	public static String downloadVoiceData(String voiceName) {
		File voiceDir = ResStore.getVoiceDir();
		String path = voiceDir.getAbsolutePath() + "/" + voiceName;
		// A name that resolves outside the voice directory, such as ../x, gets an empty path and
		// no download.
		if (!isInVoiceDir(voiceDir, new File(path))) {
			return "";
		}
		// The download address is the service address followed by "/" and the name.
		InputStream in = getInputStreamFromURL((isSandbox() ? SANDBOX_VOCIE_UPLOAD_URL : VOCIE_UPLOAD_URL) + "/"+voiceName);
		if (in == null) {
			// With no stream the path is still returned; the player then reports the file as
			// missing if it is not there.
			return path;
		}
		try {
			OutputStream os = new FileOutputStream(new File(path));
			byte[] buffer = new byte[8192];
			int bytesRead;
			// Copies in 8 KB chunks; an IO error leaves whatever was already written and still
			// returns the path.
			while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	public static InputStream getInputStreamFromURL(String urlStr) {
		URL url;
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			// Returns null when the URL is malformed or the connection or its input stream fails.
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return inputStream;
	}

	private static boolean isInVoiceDir(File voiceDir, File file) {
		try {
			String base = voiceDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Canonical paths resolve .. and links. The separator suffix also rejects the
			// directory itself and siblings that share its prefix: with base /v, /v2/a fails.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the directory.
			return false;
		}
	}

	public static boolean isSandbox() {
		return isSandbox;
	}

	public static void setSandbox(boolean isSandbox) {
		MFMediaVoice.isSandbox = isSandbox;
	}

}

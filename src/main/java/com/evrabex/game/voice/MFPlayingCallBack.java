/*
 * Callback that MFVoicePlayer uses to report a play result code, the file path and a description.
 */
package com.evrabex.game.voice;

public interface MFPlayingCallBack {

	/** 播放成功*/
	public static final int PLAY_CODE_SUCC = 0;
	/** 播放失败*/
	public static final int PLAY_CODE_FAILURE = -1;
	
	public void callBack(int result,String filePath,String desc);
}

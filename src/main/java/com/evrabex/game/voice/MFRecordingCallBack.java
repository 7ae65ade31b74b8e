package com.evrabex.game.voice;

/**
 * On failure recordTime is "0". On success it is whole seconds from recorder construction to stop.
 */
public interface MFRecordingCallBack {

	/** 保存成功*/
	public static final int RECORD_CODE_SUCC = 0;
	/** 被中断了,没能保存*/
	public static final int RECORD_CODE_FAILURE = -1;
	
	/**
	 * 录制文件
	 * @param result:结果
	 * @param filePath:文件路径
	 * @param recordTime：录制时间
	 * @param desc ：描述（暂时不用）
	 * @return void 
	 */
	public void callBack(int result,String filePath,String recordTime,String desc);
}

/*
 * Supplies the numeric ids for the chat channels, and maps each id to a display name and a text
 * color. It also keeps a static per-channel visibility table. The name and color lookups are
 * called per message when chat text is built and drawn. The visibility helpers rewrite or count
 * entries in isChecked, which message lists consult before showing any message.
 */
package com.evrabex.data;

import com.evrabex.data.role.HeroData;
import com.evrabex.resource.Strings;

import j2ab.android.appstar.R;

public class ChatChannel {
	
	public static final byte MAX_COUNT=72;
	
	//频道数量，用于布尔数组
	public static final byte MAX_SIZE=10;
	
	//系统
	public static final byte SYSTEM=0;
	
	//普通公频
	public static final byte COMMONALITY=1;
	
	//城市广场
	public static final byte CITYSUQARE=2;
	
	//公会频道
	public static final byte SOCIATY=3;
	
	//队伍频道
	public static final byte TEAM=4;
	
	//私人频道
	public static final byte PRIVATE=5;
	
	//系统特效频道
	public static final byte SYSSPECIAL=6;
	
	//全区喇叭
	public static final byte ALLBUGLE=7;
	
	//战报
	public static final byte BATTLE_SYSTEM=8;
	
	//显示爱情
	public static final byte SHOW_LOVE=9;
	
	/**
	 * Indexed by channel id; it starts null, so it must be given an array of at least MAX_SIZE
	 * entries before the show helpers or any canShow check runs.
	 */
	public static boolean isChecked[];
	
	/**
	 * Returns an empty string for SYSSPECIAL, BATTLE_SYSTEM and any id outside the cases, so
	 * callers that wrap it in brackets get "[]" for those.
	 */
	public static String getName(byte channel){
		String result="";
		switch (channel) {
		case SYSTEM:
			result=Strings.getString(R.string.data_channel1);
			break;
		case COMMONALITY:
			result=Strings.getString(R.string.data_channel2);
			break;
		case CITYSUQARE:
			result=Strings.getString(R.string.data_channel3);
			break;
		case SOCIATY:
			result=Strings.getString(R.string.data_channel4);
			break;
		case TEAM:
			result=Strings.getString(R.string.data_channel5);
			break;
		case PRIVATE:
			result=Strings.getString(R.string.data_channel6);
			break;
		case SYSSPECIAL:
			break;
		case SHOW_LOVE:
			result=Strings.getString(R.string.data_channel8);
			break;
		case BATTLE_SYSTEM:
			break;
		case ALLBUGLE:
			result=Strings.getString(R.string.data_channel7);
			break;
		}
		return result;
	}
	
	/**
	 * Unlisted ids fall through to the 0xffffff default.
	 */
	public static int getColor(byte channel){
		int color=0xffffff;
		switch (channel) {
		case SYSTEM:
			color=0xff0000;
			break;
		case COMMONALITY:
			color=0xffdf00;
			break;
		case CITYSUQARE:
			color=0xffffff;
			break;
		case SOCIATY:
			// The guild color depends on the current hero's membership, so the result for SOCIATY
			// can change at runtime.
			if(HeroData.getInstance().isHasSociaty()){
				color=0x2de0a;
			}else{
				color=-7829368;
			}
			break;
		case TEAM:
			color=0xf0ff;
			break;
		case PRIVATE:
			color=0xfe00ba;
			break;
		case SYSSPECIAL:
			color=0xff0000;
			break;
		case BATTLE_SYSTEM:
			color=0xffff33;
			break;
		case ALLBUGLE:
			color=0xff8400;
			break;
		case SHOW_LOVE:
			color=0xff9f9d;
			break;
		}
		return color;
	}
	
	/**
	 * Sets the given channel to isShow and every other channel to the opposite. For example,
	 * channel 4 with false hides only the team channel and shows the other nine; with true, only
	 * channel 4 is shown.
	 */
	public static void setOnlyShowOrNot(byte channel,boolean isShow){
		for (int i = 0; i < MAX_SIZE; i++) {
			if(channel==i){
				isChecked[i]=isShow;
			}else{
				isChecked[i]=!isShow;
			}
		}
	}
	
	/**
	 * Walks the whole array length, while the other helpers stop at MAX_SIZE.
	 */
	public static void setAllShowOrNot(boolean isShow){
		for (int i = 0; i < isChecked.length; i++) {
			isChecked[i]=isShow;
		}
	}
	
	/**
	 * Counts only the first MAX_SIZE entries; with nothing checked it returns 0.
	 */
	public static int getCanShowSize(){
		int count=0;
		for (int i = 0; i < MAX_SIZE; i++) {
			if(isChecked[i]){
				count++;
			}
		}
		return count;
	}
	
}

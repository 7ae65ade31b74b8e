/*
 * Supplies the game's channel: getChannelInstance first sets the inherited newVisible flag to true
 * through setMenuBarVisible, then returns a ChannelBaidu built with channel id 1110.
 */
package com.dorvafen.channelutil;

import com.dorvafen.channelutil.baidu.ChannelBaidu;
import com.evrabex.tool.Channel;
import com.evrabex.tool.FactoryChannelBase;

public class FactoryChannel extends FactoryChannelBase {
	public static Channel getChannelInstance() {
		setMenuBarVisible(true);
		return new ChannelBaidu(1110);//百度渠道
	}

	public static void denaMenuDoing() {
	}

	public static void setMenuBarVisible(boolean newVisible) {
		FactoryChannel.newVisible = newVisible;
	}
}

/*
 * Decodes an activity entry and builds two MultiText layouts: mtName from the name alone, and mt
 * from text assembled out of the subtitle, a picture tag, the time range, the reward and the
 * content. The trailing sign-in fields are read after the layouts are built, so in the packet they
 * come after showSecret.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

public class MpData {

	static final public byte TYPE_TEXT = 0;
	static final public byte TYPE_EDIT = 1;
	static final public byte TYPE_POP = 2;

	public int id;
	public String name;
	public String title;
	public String subTitle;
	public String strGet;
	public String strContent;
	public String startTime;
	public String endTime;
	public byte tag;
	public byte showSecret;

	public MultiText mt;
	public MultiText mtName;
	public String activity;
	
	public byte isSignActive;		// 是否是签到活动的标签
	public String imgName;			// 签到活动的图片名称
	
	public boolean isStop;

	public MpData(Packet in) {
		id = in.decodeInt();
		name = in.decodeString();
		mtName = MultiText.parse(name, SimpleUtil.SSMALL_FONT, 116);
		title = in.decodeString();
		subTitle = in.decodeString();
		strGet = in.decodeString();
		strContent = in.decodeString();
		startTime = in.decodeString();
		endTime = in.decodeString();
		tag = in.decodeByte();
		showSecret = in.decodeByte();

		StringBuffer sb = new StringBuffer();

		sb.append(subTitle + "/m");

		sb.append("<IMG=76|00>" + "/m");

		sb.append(getStringByType((byte) 72) + startTime + " -- " + endTime + "/m");
		sb.append(getStringByType((byte) 73) + strGet + "/m");
		sb.append(getStringByType((byte) 74) + strContent + "/m");
		// Only a showSecret of 1 appends the two extra picture tags; any other value leaves them
		// out.
		if (showSecret == 1) {
			sb.append(getStringByType((byte) 78));
			sb.append(getStringByType((byte) 77));
		}

		mt = MultiText.parse(sb.toString(), SimpleUtil.SMALL_FONT, 420);
		
		isSignActive = in.decodeByte();
		imgName = in.decodeString();
		activity = in.decodeString();
		isStop = in.decodeBoolean();
		
	}

	/**
	 * Returns a picture tag for the given id; English regions get nine zeros after the bar, others
	 * eight.
	 */
	public String getStringByType(byte type) {
		if (Region.isEn())
			return "<IMG=" + type + "|000000000>";
		else
			return "<IMG=" + type + "|00000000>";
	}

}

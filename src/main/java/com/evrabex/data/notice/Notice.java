/*
 * Reads a notice from a packet as three strings in order: title, content, time. A title longer
 * than six characters keeps its first six and gains "...", so a ten-character title becomes nine
 * characters; shorter titles are used unchanged.
 */
package com.evrabex.data.notice;

import com.evrabex.net.Packet;

/**
 * 公告
 */
public class Notice {

	// 标题
	public String title;
	// 截取的标题
	public String shortTitle;
	// 内容
	public String content;
	// 时间
	public String time;

	public Notice(Packet msg) {
		title = msg.decodeString();
		StringBuffer buff;
		buff = new StringBuffer(title);
		if (buff.length() > 6) {
			buff = buff.replace(6, buff.length(), "...");
			shortTitle = buff.toString();
		} else {
			shortTitle = title;
		}
		content = msg.decodeString();
		time = msg.decodeString();
	}

}

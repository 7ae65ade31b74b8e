/*
 * Decodes a count byte and then that many strings into one intro text. The first string is
 * coloured 0xffff33 and each later one is prefixed with "/m": A, B, C gives colour(A)/mB/mC, and a
 * count of 0 gives an empty string.
 */
package com.evrabex.game.user.vip.data;

import com.evrabex.net.Packet;
import com.evrabex.tool.text.MultiText;

public class VipIntroData {

	public static String vipIntro;
	
	public static void init(Packet p) {
		StringBuffer sb=new StringBuffer();
		byte count=p.decodeByte();
		String[] datas=new String[count];
		for (int i = 0; i < count; i++) {
			datas[i]=p.decodeString();
			if (i == 0) {
				sb.append(MultiText.getColorString(0xffff33, datas[i]));
			} else {
				sb.append("/m");
				sb.append(datas[i]);
			}
		}
		vipIntro=sb.toString();
	}
}

/*
 * Decodes the boss state from one packet. It creates the boss image and passes it to DoingManager
 * part way through the decode, then reads the numbers and a byte-counted list of tip strings.
 */
package com.evrabex.data.worldboss;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * The running world boss. Body: S bossName, S bossImage (download type 16, name.png), S bossTotleHurt
 * (total damage text), i bossHurt (own damage), i remainTime (s), i cd_time (s until the next
 * start), i cd_price (tickets to skip the cooldown), b n, n S tips.
 */
public class WorldBossInfoPo {
	public String bossName;
	public DownloadImage bossImage;
	public String bossTotleHurt;
	public int bossHurt;
	public int remainTime;
	public int cd_time;
	public int cd_price;
	public String[] tips;

	public WorldBossInfoPo(Packet p) {
		bossName = p.decodeString();
		bossImage = new DownloadImage(true, (byte) 16, p.decodeString() + ".png");
		DoingManager.getInstance().put(bossImage);
		bossTotleHurt = p.decodeString();
		bossHurt = p.decodeInt();
		remainTime = p.decodeInt();
		cd_time = p.decodeInt();
		cd_price = p.decodeInt();
		// The count is a signed byte, so there are at most 127 tips; a negative count makes the
		// allocation throw.
		tips = new String[p.decodeByte()];
		for (int i = 0; i < tips.length; i++) {
			tips[i] = p.decodeString();
		}
	}
}

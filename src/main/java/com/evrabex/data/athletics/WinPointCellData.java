/*
 * Decodes one win-point row in wire order, creating and queuing the icon download while it reads.
 */
package com.evrabex.data.athletics;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * One battle skill item bought with win points. Body: i skillID, S icon (download type 21,
 * icon.png), S skillName, i winPoint (price of one), i maxNum (most that can be bought at once).
 */
public class WinPointCellData {
	public int skillID;
	public DownloadImage icon;
	public String skillName;
	public int winPoint;
	public int maxNum;

	public WinPointCellData(Packet p) {
		skillID = p.decodeInt();
		// The icon name is read between skillID and skillName, so this order must match the wire;
		// ".png" is appended to the name sent.
		icon = new DownloadImage(true, (byte) 21, p.decodeString() + ".png");
		// Queued with DoingManager like the other server images.
		DoingManager.getInstance().put(icon);
		skillName = p.decodeString();
		winPoint = p.decodeInt();
		maxNum = p.decodeInt();
	}
}

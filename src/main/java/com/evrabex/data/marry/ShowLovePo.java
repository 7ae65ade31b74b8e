/*
 * Turns the picture name from a packet into a DownloadImage and passes it to DoingManager.put as
 * soon as the record is decoded.
 */
package com.evrabex.data.marry;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/** One picture the couple may show off with. Body: S image name (downloaded as name.png). */
public class ShowLovePo {
	public DownloadImage showImg;

	public ShowLovePo(Packet p) {
		showImg = new DownloadImage(true, (byte) 23, p.decodeString() + ".png");
		DoingManager.getInstance().put(showImg);
	}
}

/*
 * Decodes a wedding record field by field from a packet. Part way through, it creates the ring's
 * DownloadImage and passes it to DoingManager, and it ends by handing the same packet to ItemValue
 * for the red packet.
 */
package com.evrabex.data.marry;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/**
 * One wedding of the wedding list. Body: i id, then each partner (S name, S area, s level, b gender),
 * i sender, i receiver, S ring icon, i giftPrice, i remainDays, i remainGiftCount, ItemValue red packet.
 */
public class WeddingPo {
	public int id;
	public String name, name2;
	public String area, area2;
	public short leve, leve2;
	public byte gender, gender2;
	public int sender, receiver;
	public DownloadImage ringImage;
	public int giftPrice;
	public int remainDays;
	public int remainGiftCount;
	public ItemValue redPacketItem;

	public WeddingPo(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		area = p.decodeString();
		leve = p.decodeShort();
		gender = p.decodeByte();
		name2 = p.decodeString();
		area2 = p.decodeString();
		leve2 = p.decodeShort();
		gender2 = p.decodeByte();
		sender = p.decodeInt();
		receiver = p.decodeInt();
		// The ring name sits between receiver and giftPrice on the wire, so this read must stay in
		// this position.
		ringImage = new DownloadImage(true, (byte) 16, p.decodeString() + ".png");
		DoingManager.getInstance().put(ringImage);
		giftPrice = p.decodeInt();
		remainDays = p.decodeInt();
		remainGiftCount = p.decodeInt();
		// ItemValue decodes its own bytes from the same packet, so it must come last.
		redPacketItem = new ItemValue(p);
	}
}

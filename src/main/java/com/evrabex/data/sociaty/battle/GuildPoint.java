/*
 * Decodes one building point from a Packet. While doing so it creates two DownloadImage objects
 * from names in the stream and registers each one with DoingManager. The order of reads is fixed,
 * and the images are built between the other fields because their names sit at those positions in
 * the packet.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class GuildPoint {

	public static final byte STATE_EMPTY = 0;
	public static final byte STATE_FIGHTING = 1;
	public static final byte STATE_OCUPIED = 2;
	
	
	//建筑点id
	public byte pointID;
	public String name;
	public String introduction;
	//建筑点是否开启
	public boolean open;
	public DownloadImage icon;
	public int xPos;
	public int yPos;
	public DownloadImage iconName;
	public int width;
	public int height;
	//激活buff
	public byte buffType;
	public short buffValue;
	public short gain;
	public int minPrice;
	//军团占据
	public byte state;
	public String guildName;
	
	public GuildPoint(Packet p){
		pointID = p.decodeByte();
		name = p.decodeString();
		introduction = p.decodeString();
		open = p.decodeBoolean();
		// The decoded name gets ".png" appended before it is passed to DownloadImage.
		icon= new DownloadImage(true, (byte) 25,
				p.decodeString()+ ".png");
		DoingManager.getInstance().put(icon);
		xPos = p.decodeInt();
		yPos = p.decodeInt();
		iconName = new DownloadImage(true, (byte) 25,
				p.decodeString()+ ".png");
		DoingManager.getInstance().put(iconName);
		width = p.decodeInt();
		height = p.decodeInt();
		buffType = p.decodeByte();
		buffValue = p.decodeShort();
		gain = p.decodeShort();
		minPrice = p.decodeInt();
		state = p.decodeByte();
		// guildName is in the stream only when state equals STATE_OCUPIED (2); otherwise it stays
		// null.
		if(state == 2){
			guildName = p.decodeString();
		}
	}

}

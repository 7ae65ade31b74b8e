/*
 * Holds one battle role, either decoded from a Packet or built locally from just a name, gender
 * and maxLife.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

public class MultRoleData {

	public int id;
	public String name; 
	public byte gender;
	public int maxLife;
	private String imgStr;
	
	public DownloadImage di;
	public MultRoleData(Packet p) {
		id = p.decodeInt();
		name = p.decodeString();
		gender = p.decodeByte();
		maxLife = p.decodeInt();
		imgStr = p.decodeString();
		// An empty image name skips the download and leaves di null. The local constructor also
		// leaves di null and id at 0.
		if(!imgStr.equals("")){
			di = new DownloadImage(true, (byte) 16, imgStr + ".png");
			DoingManager.getInstance().put(di);
		}
	}
	public MultRoleData(String name, byte gender, int maxLife){
		this.name = name;
		this.gender = gender;
		this.maxLife = maxLife;
	}

}

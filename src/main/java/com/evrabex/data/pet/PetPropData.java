/*
 * Reads an id, the needChongYuan amount and then one ItemValue from the packet, in that order.
 */
package com.evrabex.data.pet;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

public class PetPropData {

	public int id;
	public int needChongYuan;
	public ItemValue itemValue;
	
	public PetPropData(Packet in){
		id = in.decodeInt();
		needChongYuan = in.decodeInt();
		itemValue = new ItemValue(in);
	}
}

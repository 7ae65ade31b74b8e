/*
 * Decodes the roles on both sides of a battle into a map keyed by side byte. For left (0) and then
 * right (1), a count byte is read and that many MultRoleData records follow.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

import java.util.ArrayList;
import java.util.HashMap;

public class MultRole {
	
	public static final byte TYPE_LEFT = 0;
	public static final byte TYPE_RIGHT = 1;
	public static final byte TYPE_COUNT = 2;
	
	
	/**
	 * ArrayList<MultRoleData> 0是左 1是右   
	 */
	public HashMap<Byte,ArrayList<MultRoleData>> roles = new HashMap<Byte,ArrayList<MultRoleData>>();

	public MultRole(Packet p) {
		for(int i = 0; i < TYPE_COUNT; i++){
			//位置
			byte type = (byte) i;
			// The list is put in the map even when its count is zero, so both keys exist after
			// construction.
			roles.put(type, new ArrayList<MultRoleData>());
			//以下为单边长度
			byte count = p.decodeByte();
			for(int j = 0; j < count; j++ ){
				Debug.w("加入角色--------------" + "位置:" + (i == 0 ? "左边" : "右边"));
				roles.get(type).add(new MultRoleData(p));
			}
		}
		
	}

	public void destroy(){
		// The keys are 0 and 1, so walking from 0 up to size() reaches each list before the map
		// itself is cleared.
		for(int i = 0; i < roles.size(); i++){
			if(roles.get((byte) i) != null){
				roles.get((byte) i).clear();
			}
		}
		roles.clear();
		Debug.w("destroy multDupRoleData");
	}
}

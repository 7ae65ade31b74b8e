/*
 * Decodes a multi-role battle replay: the result flag, a round count with one SingleAttack per
 * round, then exp and wealth, and dropped items only when the left side won. destroy clears the
 * attack list and releases the item array.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class MultBattleVo {
	
	public boolean leftWin;
	public int exp;
	public int wealth;
	public int round;//回合数
	public ArrayList<SingleAttack> singleAttacks = new ArrayList<SingleAttack>();
	
	public ItemsArray itemsArray; 
	
	
	public MultBattleVo(Packet p) {
		//战斗结果
		leftWin = p.decodeBoolean();
		//回合数
		round = p.decodeInt();
		//单次攻击的结果
		for (int i = 0; i < round; i++) {
			Debug.w("this" + (i + 1) + "round -------------------------");
			singleAttacks.add(new SingleAttack(p));
		}
		//经验
		exp = p.decodeInt();
		Debug.w("get exp：" + exp);
		//获得游戏币
		wealth = p.decodeInt();
		Debug.w("get wealth：" + wealth);
		//如果胜利
		if(leftWin){
			//掉落物品
			byte itemCount = p.decodeByte();
			Debug.w("get items count：" + itemCount);
			itemsArray = new ItemsArray(itemCount, true);
			for(int i = 0;i < itemCount; i++){
				itemsArray.append(new ItemValue(p));
			}
		}
	}
	public void destroy(){
		singleAttacks.clear();
		if(itemsArray!=null){
			itemsArray.cleanAll();
			itemsArray = null;
		}
		Debug.w("destroy multDupBattleData");
	}
}

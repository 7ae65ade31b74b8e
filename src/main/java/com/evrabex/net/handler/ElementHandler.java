/*
 * Requests and receives element-skill data: the base list, details of one entry, opening a new
 * skill, and upgrading. Requests use types 1, 3, 5 and 7, and parse handles the even types 2, 4, 6
 * and 8. Each res method overwrites public fields and then sets its own Enable flag. These flags
 * are only ever set to true here, so callers poll a flag and then read the fields.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.elementskill.EBaseData;
import com.evrabex.data.elementskill.SkillData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;

import java.util.ArrayList;

public class ElementHandler extends Handler {

	public ElementHandler(int type ){
		super(type);
	}
	
	public int eCount;
	public int elementCount;
	public boolean baseInfoEnable;
	public ArrayList<EBaseData> eBaseDatas = new ArrayList<EBaseData>();
	
	public String eName = "";
	public byte curLevel;
	public int curReiki;
	public int totalReiki;
	public int remainTime;
	public ArrayList<SkillData> skillDatas = new ArrayList<SkillData>();
	public boolean detailInfoEnable;
	
	public byte openOption;
	public String openStr;
	public boolean openEnable;
	
	public byte upshiftOption;
	public String upshiftStr;
	public boolean upshiftEnable;
	
	@Override
	public void parse(Packet m){
		int pst = m.getType() & 0xff;
		switch(pst){
			case 2:
				resBaseInfo(m);
				break;
			case 4:
				resDetailInfo(m);
				break;
			case 6:
				resOpenNewSkill(m);
				break;
			case 8:
				resUpShift(m);
				break;
		}
	}
	
	//基础信息
	private void resBaseInfo(Packet p){
		elementCount = p.decodeInt();
		// The list is cleared first so it holds only the latest reply. A count of 0 or less leaves
		// it empty.
		eBaseDatas.clear();
		for (int i = 0; i < elementCount; i++) {
			eBaseDatas.add(new EBaseData(p));
		}
		baseInfoEnable = true;
	}
	
	public void reqBaseInfo(){
		send(new Packet(1));
	}
	
	//异能详细信息
	private void resDetailInfo(Packet p){
		eName = p.decodeString();
		curLevel = p.decodeByte(); //元灵力等级
		curReiki = p.decodeInt(); //元灵力当前精华
		totalReiki = p.decodeInt(); //元灵力累计精华
		remainTime = p.decodeInt(); //元灵力剩余修炼
		Debug.w("remainTime:" + remainTime);
		eCount = p.decodeInt();
		// Same pattern as resBaseInfo: clear the list, then decode eCount SkillData records in
		// order from the same packet.
		skillDatas.clear();
		for (int i = 0; i < eCount; i++) {
			skillDatas.add(new SkillData(p));
		}
		
		detailInfoEnable = true;
	}
	
	public void reqDetailInfo(byte num){
		Packet p = new Packet(3);
		p.enter(num); //灵晶编号
		send(p);
	}
	
	//新异能开启
	private void resOpenNewSkill(Packet p){
		openOption = p.getOption();
		openStr = p.decodeString();
		// Only a successful open carries the new reiki value. On failure, curReiki keeps its old
		// value and only openStr changes.
		if(openOption == 0){ //0:成功, 1:失败
			curReiki = p.decodeInt(); //当前精华值
		}
		openEnable = true;
	}

	public void openNewSkill(byte num){
		Packet p = new Packet(5);
		p.enter(num);
		send(p);
	}
	
	//技能升级
	public void reqUpShift(byte index){
		Packet p = new Packet(7);
		p.enter(index); //功能编号
		send(p);
	}
	
	private void resUpShift(Packet p){
		upshiftOption = p.getOption();
		upshiftStr = p.decodeString();
		// On success (option 0), an int in the reply overwrites HeroData's ticket. Otherwise only
		// the option and message are stored.
		if(upshiftOption == 0){
			HeroData.getInstance().ticket = p.decodeInt();
		}
		upshiftEnable = true;
	}
	
	
}

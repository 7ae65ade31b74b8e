/*
 * Decodes one pet's full state from a Packet in a fixed field order, then queues downloads of its
 * portrait image, portrait animation and innate-skill icon on the shared DoingManager. Each field
 * is read from where the previous read stopped, so any change to the packet layout must be
 * mirrored in the order of the constructor's reads. After construction, setAttrValue patches
 * single attributes by numeric id without decoding again.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import java.util.Hashtable;

public class PetInfoPo {

	
	// 技能信息
	public Byte[] skillOption = new Byte[4];		// 技能列表  0 表示没学习。1  表示学习了 
	/**
	 * Keyed by skill slot index; a slot gets an entry only when its option byte is 1.
	 */
	public Hashtable<Integer, ItemValue> skillItemList = new Hashtable<Integer, ItemValue>(); 	// 技能物品列表

	public int petId;
	public byte index;
	public String name;
	public String petIconId;
	public int leve;
	public int element;
	public int elementLv;
	public int quality;
	public byte status;
	public int diet;
	public int maxDiet;
	public int fightStrength;
	public int life;
	public int trainLimit;
	public int fightChange;
	public int defenseChange;
	public int agileChange;
	public int luckyChange;
	public int fightStrengthChange;
	public int fightAdd;
	public int defenseAdd;
	public int agileAdd;
	public int luckyAdd;
	public int fight;
	public int defense;
	public int agile;
	public int lucky;
	public boolean isTrain;
	public int exp;
	public int maxExp;
	public int expPercent;
	public String bornSkillName;
	public String bornSkillDiscription;
	public short bornIconId;
	public byte skillCount;
	public int renamePrice;
	public int normalPrice;
	public int superPrice;
	public int extremePrice;
	
	// 当前生命值
	public int currentLife;
	
	public ItemsArray equipList;			// 宠物装备列表
	
	public DownloadImage petIconImage;		// 宠物头像
	public DownloadAnimi petIconAni;		// 宠物动画
	
	public DownloadImage bornSillImage;		// 宠物天生技能图片
	
	public PetInfoPo(Packet in){
		petId = in.decodeInt();
		index = in.decodeByte();
		name = in.decodeString();
		petIconId = in.decodeString();
		leve = in.decodeInt();
		element = in.decodeInt();
		elementLv = in.decodeInt();
		quality = in.decodeInt();
		status = in.decodeByte();
		diet = in.decodeInt();
		maxDiet = in.decodeInt();
		fightStrength = in.decodeInt();
		life = in.decodeInt();
		trainLimit = in.decodeInt();
		fightChange = in.decodeInt();
		defenseChange = in.decodeInt();
		agileChange = in.decodeInt();
		luckyChange = in.decodeInt();
		fightStrengthChange = in.decodeInt();
		fightAdd = in.decodeInt();
		defenseAdd = in.decodeInt();
		agileAdd = in.decodeInt();
		luckyAdd = in.decodeInt();
		fight = in.decodeInt();
		defense = in.decodeInt();
		agile = in.decodeInt();
		lucky = in.decodeInt();
		isTrain = in.decodeBoolean();
		exp = in.decodeInt();
		maxExp = in.decodeInt();
		expPercent = in.decodeInt();
		bornSkillName = in.decodeString();
		bornSkillDiscription = in.decodeString();
		bornIconId = in.decodeShort();
		skillCount = in.decodeByte();
		
		// Each slot sends an option byte, then an ItemValue only when that byte is 1, so the item
		// must be decoded here for the later fields to line up. With skillCount 2, slots 2 and 3
		// of skillOption stay null.
		for(int i = 0; i < skillCount; i++){
			byte option = in.decodeByte();
			// skillOption has four entries, so options for slot 4 onward are dropped, while their
			// items still go into skillItemList.
			if(i < skillOption.length){
				skillOption[i] = option;
			}
			if(option == (byte)1){
				skillItemList.put(i, new ItemValue(in));
			}
		}
		
		renamePrice = in.decodeInt();
		normalPrice = in.decodeInt();
		superPrice = in.decodeInt();
		extremePrice = in.decodeInt();
		
		short equipCount = in.decodeShort();
		// The list is emptied with cleanAll before filling, and each item is stored under its own
		// key rather than its position in the packet.
		equipList = new ItemsArray((short) 3, true);
		equipList.cleanAll();
		for(int i = 0; i < equipCount; i++){
			ItemValue itemValue = new ItemValue(in);
			equipList.appendByKey(itemValue.getKey(), itemValue);
		}
		
		// Asset names are the icon ids plus an extension; the portrait image and the animation
		// both use petIconId.
		petIconImage = new DownloadImage(true, (byte)19, petIconId + ".png");
		DoingManager.getInstance().put(petIconImage);
		
		petIconAni = new DownloadAnimi((byte)19, petIconId + ".ani");
		DoingManager.getInstance().put(petIconAni);
		
		bornSillImage = new DownloadImage(true, (byte)21, bornIconId + ".png");
		DoingManager.getInstance().put(bornSillImage);
	}
	
	
	/**
	 * Maps an attribute id to one field: 0 level, 1 exp, 3 life, 4 diet, 5 fight, 6 defense, 7
	 * agile, 8 lucky, 9 fightStrength, 10 status. Ids with no case, such as 2, change nothing, and
	 * expPercent is not recomputed.
	 */
	public void setAttrValue(int value, int atttrId){
		switch (atttrId) {
		case 0:
			leve = value;
			break;
		case 1:
			exp = value;
			break;
		case 3:
			life = value;
			break;
		case 4:
			diet = value;
			break;
		case 5:
			fight = value;
			break;
		case 6:
			defense = value;
			break;
		case 7:
			agile = value;
			break;
		case 8:
			lucky = value;
			break;
		case 9:
			fightStrength = value;
			break;
			
		case 10:
			// The cast keeps only the low eight bits, so a value of 300 is stored as 44.
			status = (byte)value;
			break;
		}
	}
}

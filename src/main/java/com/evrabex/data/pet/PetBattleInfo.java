/*
 * Decodes a whole pet battle result from one packet, reading in a fixed order: opponent identity
 * and fighting values, both teams, outcome, points and ranks, win streak, and skip flag. Both
 * teams go into exPoMap under one key range: own pets by index, opposing pets by index plus
 * MAX_PET_NUM. Decoding also overwrites the remaining free and paid times, point and rank on the
 * pet handler from ConnPool, so building one changes that shared state. Each PetExPo queues its
 * icon and animation downloads with DoingManager.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetBattleInfo {
	/** 战斗种子 **/
	private int seed;
	/** 对手ID **/
	private int defRoleID;
	/** 对手Name **/
	private String defRoleName;
	/** 进攻方战斗力 **/
	private int atkFighting;
	/** 防守方战斗力 **/
	private int defFighting;
	/** 本方神将数量 **/
	private byte atkPetNum;
	/** 本方神将映射关系 对方为3-5 **/
	public Map<Integer, PetExPo> exPoMap;

	/** 对方神将数量 **/
	private byte defPetNum;

	/** 是否胜利 **/
	private boolean win;

	/** 赠送的积分 win:加积分 !win:扣积分 **/
	private int currPoint;
	/** 当前名次 **/
	private int currRank;
	/** 攻击方,加减积分后的积分 **/
	private int atkPoint;
	/** 攻击方,加减积分后的排名 **/
	private int atkRank;
	/** 防守方,加减积分后的积分 **/
	private int defPoint;
	/** 防守方,加减积分后的排名 **/
	private int defRank;
	/** 连胜的次数**/
	private byte winPoint;
	
	/**
	 * Key offset for opposing pets in exPoMap; an opposing pet at index 1 is stored under key 4.
	 */
	public static final int MAX_PET_NUM = 3;
	/** 攻防列表 **/
	public List<PetExPo> allList;
	/** 朱雀特效是否跳过 **/
	private boolean skipable;
	private String skipMsg;

	public PetBattleInfo(Packet msg) {
		this.seed = msg.decodeInt();

		this.defRoleID = msg.decodeInt();

		this.defRoleName = msg.decodeString();

		this.atkFighting = msg.decodeInt();

		this.defFighting = msg.decodeInt();

		this.atkPetNum = msg.decodeByte();

		// Created even when both counts are zero, so getExPoMap returns a map, possibly empty,
		// after construction.
		this.exPoMap = new HashMap<Integer, PetExPo>();
		byte i;
		// A zero or negative count skips the loop; a repeated index replaces the earlier pet under
		// the same key.
		if (this.atkPetNum > 0) {
			for (i = 0; i < atkPetNum; i++) {
				PetExPo expo = new PetExPo(msg);
				this.exPoMap.put(expo.index, expo);
			}
		}

		this.defPetNum = msg.decodeByte();

		if (this.defPetNum > 0) {
			for (i = 0; i < defPetNum; i++) {
				PetExPo expo = new PetExPo(msg);
				// Offsetting by MAX_PET_NUM keeps opposing pets from overwriting own pets that
				// have the same index.
				this.exPoMap.put((expo.index + MAX_PET_NUM), expo);
			}
		}
		this.win = msg.decodeBoolean();

		this.currPoint = msg.decodeInt();

		this.currRank = msg.decodeInt();

		// The handler's point and rank take currPoint and currRank read just above, and all four
		// handler fields are replaced on every decode.
		ConnPool.getPetHandler().leftFreeTimes = msg.decodeInt();
		ConnPool.getPetHandler().leftPaidTimes = msg.decodeInt();

		ConnPool.getPetHandler().point = this.currPoint;
		ConnPool.getPetHandler().rank = this.currRank;

		this.atkPoint = msg.decodeInt();

		this.atkRank = msg.decodeInt();

		this.defPoint = msg.decodeInt();

		this.defRank = msg.decodeInt();

        this.winPoint=msg.decodeByte();

		this.skipable = msg.decodeBoolean();
		// The message string is present only when skipping is not allowed; otherwise skipMsg stays
		// null.
		if (!this.skipable) {
			this.skipMsg = msg.decodeString();
		}
	}

    /**
     * Returns the byte count widened to int.
     */
    public int getWinPoint() {
        return winPoint;
    }

    public void setWinPoint(byte winPoint) {
        this.winPoint = winPoint;
    }

    public int getSeed() {
		return seed;
	}

	public void setSeed(int seed) {
		this.seed = seed;
	}

	public int getDefRoleID() {
		return defRoleID;
	}

	public void setDefRoleID(int defRoleID) {
		this.defRoleID = defRoleID;
	}

	public String getDefRoleName() {
		return defRoleName;
	}

	public void setDefRoleName(String defRoleName) {
		this.defRoleName = defRoleName;
	}

	public int getAtkFighting() {
		return atkFighting;
	}

	public void setAtkFighting(int atkFighting) {
		this.atkFighting = atkFighting;
	}

	public int getDefFighting() {
		return defFighting;
	}

	public void setDefFighting(int defFighting) {
		this.defFighting = defFighting;
	}

	public byte getAtkPetNum() {
		return atkPetNum;
	}

	public void setAtkPetNum(byte atkPetNum) {
		this.atkPetNum = atkPetNum;
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public int getCurrPoint() {
		return currPoint;
	}

	public void setCurrPoint(int currPoint) {
		this.currPoint = currPoint;
	}

	public int getCurrRank() {
		return currRank;
	}

	public void setCurrRank(int currRank) {
		this.currRank = currRank;
	}

	public byte getDefPetNum() {
		return defPetNum;
	}

	public void setDefPetNum(byte defPetNum) {
		this.defPetNum = defPetNum;
	}

	public int getAtkPoint() {
		return atkPoint;
	}

	public void setAtkPoint(int atkPoint) {
		this.atkPoint = atkPoint;
	}

	public int getDefPoint() {
		return defPoint;
	}

	public void setDefPoint(int defPoint) {
		this.defPoint = defPoint;
	}

	public int getAtkRank() {
		return atkRank;
	}

	public void setAtkRank(int atkRank) {
		this.atkRank = atkRank;
	}

	public int getDefRank() {
		return defRank;
	}

	public void setDefRank(int defRank) {
		this.defRank = defRank;
	}

	public boolean isSkipable() {
		return skipable;
	}

	public String getSkipMsg() {
		return skipMsg;
	}

	public Map<Integer, PetExPo> getExPoMap() {
		return exPoMap;
	}

	/**
	 * 用于战斗的神将信息
	 */
	public class PetExPo {
		public int index;
		public int petId;// id
		public String petName;// 神将名称
		public DownloadImage petIconImage;
		public DownloadImage petAnimImage;
		public DownloadAnimi petAnimInfo;

		public int petAttack;// 攻击
		public int petDef;// 防御
		public int petAgility;// 敏捷
		public int petLuck;// 幸运
		public int petHealth;// 生命
		public int petHealthLeft;// 剩余生命
		public int currentLife;// 动画中的当前生命
		/**
		 * Reads index, id, name, icon name and animation name, then six stats. The icon name gives
		 * a png download with byte 19; the animation name gives both a png and an .ani download
		 * with byte 20, all queued with DoingManager. currentLife starts at petHealth, not at
		 * petHealthLeft.
		 */
		PetExPo(Packet msg) {
			this.index = msg.decodeByte();
			this.petId = msg.decodeInt();
			this.petName = msg.decodeString();

			String petIcon = msg.decodeString();// 对方神将图标
			petIconImage = new DownloadImage(true, (byte) 19, petIcon
					+ ".png");
			DoingManager.getInstance().put(petIconImage);

			String animName = msg.decodeString();

			petAnimImage = new DownloadImage(true, (byte) 20, animName
					+ ".png");
			DoingManager.getInstance().put(petAnimImage);

			petAnimInfo = new DownloadAnimi((byte) 20, animName + ".ani");
			DoingManager.getInstance().put(petAnimInfo);

			this.petAttack = msg.decodeInt();
			this.petDef = msg.decodeInt();
			this.petAgility = msg.decodeInt();
			this.petLuck = msg.decodeInt();
			this.petHealth = msg.decodeInt();
			this.petHealthLeft = msg.decodeInt();
			this.currentLife = this.petHealth;
		}
	}
}

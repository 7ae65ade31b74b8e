/*
 * Keeps one shared record of the player's own role: identity, level and experience, combat stats,
 * currencies, rank, social ties, VIP state and worn equipment. setData decodes a full packet in a
 * fixed field order; along the way it also sets static state in NewhandGuide and RoomConfig and
 * initializes the guide helpers. updateProperty applies partial updates chosen by a bitmask, and
 * level changes are passed to the registered RoleUpgrade callback. setEquipDataKey forwards
 * equipment changes to the registered RoleShowSelf. clean releases the avatar resources and drops
 * the shared instance.
 */
package com.evrabex.data.role;

import com.evrabex.adapter.Debug;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.newhand.NewHandHelp;
import com.evrabex.data.role.avatar.SelfAvatar;
import com.evrabex.data.room.RoomConfig;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.data.welcome.TProperty;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.user.show.RoleShowSelf;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.resource.avatar.AvatarDownloadBin;
import com.evrabex.window.control.invite.InviteMsgManager;

/**
 * 角色(Hero)的数据
 */
public class HeroData {

	private static HeroData hero;

	public static final byte GENDER_MAN = 0x00;

	public static final byte GENDER_WOMAN = 0x01;

	/**
	 * After clean() sets hero to null, the next call creates a new, empty instance.
	 */
	public static HeroData getInstance() {
		if (hero == null) {
			hero = new HeroData();

		}
		return hero;
	}

	/** 角色id */
	public int id;

	/** 角色性别 */
	public byte gender;

	// 角色名字
	public String name;

	/** 角色最大等级 */
	public static final short MAX_LEVEL = 90;

	/** vip最大等级 */
	public static final byte MAX_VIP_LEVEL = 9;

	/** 角色等级 */
	public short level;

	/** 角色经验 */
	public int exp;

	/** 升级所需经验最大值 */
	public int maxExp;

	/** 武器怒气 */
	public byte weaponAnger;

	/** ---攻击值 */
	public int attack;

	/** ---防御值 */
	public int defense;

	/** ---敏捷值 */
	public int agility;

	/** ---幸运值 */
	public int luck;

	/** ---伤害 */
	public int hurt;

	/** ---护甲 */
	public int armor;

	/** ---暴击 */
	public int cirt;

	/** ---生命 */
	public int life;

	/** ---会心 */
	public int ignoreDefAtt;

	/** ---会心伤害 */
	public short ignoreDefAttDam;

	/** ---闪避 */
	public int dodge;

	/** ---攻速 */
	public int ias;

	/** ---点券 */
	public int ticket;

	/** ---礼金 */
	public int gifts;

	/** ---荣誉 */
	public int honor;

	/** ---金币 */
	public int gold;

	/** 战斗力 */
	public int fighting;

	/** 排名 */
	public int ranking;

	/** 角色愤怒值 */
	public short anger;

	/** 当前军衔的经验 */
	public int rankExp;

	/** 当前军衔的等级 */
	public int rankLevel;

	/** 当前军衔升到下一级的最大经验 */
	public int rankMaxExp;

	/** 当前角色的军衔称号 */
	public String title;

	/** 角色当前技能点数 */
	public short skillPoints;

	/** 公会名称，空串表示没有公会 */
	public String guildName;

	/** 道侣名称 */
	public String lover;

	/** 爱情等级 */
	public byte lvLove;

	/** 师长名字 */
	public String master;

	/** 是否是vip */
	public boolean isVip;

	/** vip等级 */
	public byte vipLevel;

	public int vipTime;

	/** 是否开启双倍经验 */
	public boolean doubleExp;

	public int doubleExpTime;

	/** 是否开启双倍荣誉 */
	public boolean doubleHonor;

	public int doubleHonorTime;

	/** 爱情经验 */
	public int expLove;

	/** 爱情等级 */
	public String lovelevel;

	/** 胜率% */
	public byte winRate;

	/** 属性加成，任一项大于0表示已有混沌石 */
	public short[] avatarProAdd;

	/** 武器技能 */
	public SkillValue wuqiSkill;

	/** 必杀技能 */
	public SkillValue bishaSkill;

	/** 宠缘 */
	public int chongYuan;

	/** 胜点 */
	public int winpoint;
	
	/** 是否已有混沌石 */
	public boolean hasAvatar;

	/** 是否开启LBS */
	public boolean lbsOpen;

	/** 是否关闭自动弹窗提示 */
	public boolean noPrompt;

	/** 是否拒绝邀请 */
	public boolean refuseInvite;

	/** 用户评论开启等级 */
	public short commentOpenLevel;

	/** 用户评论url */
	public String commentUrl;

	public String simpleArea;

	/** 是否设置了背包密码 */
	public boolean isSetBagPassword;

	/** 结婚状态，2为已结婚 */
	public byte marryStatus;

	/** 角色身着装备 */
	public EquipData equip;

	/**
	 * True only in region 1, at or above commentOpenLevel, with a non-empty URL. Calling comment()
	 * empties the URL, so the result is false from then on.
	 */
	public boolean isCanComment() {
		return Region.CURRENT_REGION == 1 
				&& level >= commentOpenLevel && !commentUrl.equals("");
	}

	public void comment() {
		commentUrl = "";
	}

	public AvatarDownloadBin smallAvatar;

	/**
	 * Every decode consumes bytes from the packet, so these reads must keep the exact order the
	 * packet is written in. Several fields appear only conditionally further down.
	 */
	public void setData(Packet p) {
		// The id comes from the packet itself through getId, not from the decoded body.
		id = p.getId();
		name = p.decodeString();
		level = p.decodeShort();
		gender = p.decodeByte();
		simpleArea = p.decodeString();
		title = p.decodeString();
		rankExp = p.decodeInt();
		rankLevel = p.decodeInt();
		rankMaxExp = p.decodeInt();
		Debug.i("HeroData.rankEXP=" + rankExp + "   rankMaxExp=" + rankMaxExp);
		fighting = p.decodeInt();
		ranking = p.decodeInt();
		winRate = p.decodeByte();
		exp = p.decodeInt();
		maxExp = p.decodeInt();
		// At max level, exp is raised by one and maxExp is set equal to it. For example, exp 500
		// becomes exp 501 and maxExp 501, so exp/maxExp is exactly 1, and the divisor is non-zero
		// even when 0 was sent.
		if (level == MAX_LEVEL) {
			exp += 1;
			maxExp = exp;
		}
		attack = p.decodeInt();
		defense = p.decodeInt();
		agility = p.decodeInt();
		luck = p.decodeInt();
		hurt = p.decodeInt();
		armor = p.decodeInt();
		cirt = p.decodeInt();
		life = p.decodeInt();
		ignoreDefAtt = p.decodeInt();
		dodge = p.decodeInt();
		ias = p.decodeInt();
		ticket = p.decodeInt();
		gifts = p.decodeInt();
		honor = p.decodeInt();
		gold = p.decodeInt();
		winpoint = p.decodeInt();
		guildName = p.decodeString();
		job = p.decodeString();
		lover = p.decodeString();
		master = p.decodeString();
		skillPoints = p.decodeShort();
		// The EquipData constructor consumes its own fields from this same packet: four strings, a
		// byte and a boolean.
		equip = new EquipData(p);
		isVip = p.decodeBoolean();
		vipLevel = p.decodeByte();
		doubleExp = p.decodeBoolean();
		doubleHonor = p.decodeBoolean();
		// Always four shorts. hasAvatar becomes true if any of them is positive, and it is never
		// reset to false here.
		avatarProAdd = new short[4];
		for (int i = 0; i < avatarProAdd.length; i++) {
			avatarProAdd[i] = p.decodeShort();
			if (avatarProAdd[i] > 0) {
				hasAvatar = true;
			}
		}
		lbsOpen = p.decodeBoolean();
		noPrompt = p.decodeBoolean();
		refuseInvite = p.decodeBoolean();
		commentOpenLevel = p.decodeShort();
		commentUrl = p.decodeString();

		Debug.w("HeroData commentOpenLevel=" + commentOpenLevel
				+ ";  commentUrl=" + commentUrl);

		// This value, stored statically, decides whether the two guide-task fields below are
		// present in the packet.
		NewhandGuide.guideOverStep = p.decodeByte();

		Debug.w("HeroData guideOverIndex=" + NewhandGuide.guideOverStep);

		RoomConfig.openLocalOrInterService = p.decodeBoolean();
		Debug.w("HeroData RoomConfig.openLocalOrInterService="
				+ RoomConfig.openLocalOrInterService);
		// 取得小头像数据
		smallAvatar = new AvatarDownloadBin(id, (byte) 0);

		// The guide-task fields are encoded only when guideOverStep is 0. Otherwise they are
		// absent and the fields keep their earlier values.
		if (NewhandGuide.guideOverStep == 0) {
			guideTaskIndex = p.decodeByte();
			curGuideTaskFinish = p.decodeBoolean();
			Debug.w("HeroData guideTaskIndex=" + guideTaskIndex
					+ "  curGuideTaskFinish=" + curGuideTaskFinish);
		}
		 
		// These run in the middle of decoding, after guideOverStep is set, so they can see the new
		// step. Decoding then continues with the remaining fields.
		FristGuide.init();
		NewHandHelp.init();
		//新手引导
		InviteMsgManager.getInstance().setCanAdd(
				NewhandGuide.getInstance().isGuideOver());
		
		isSetBagPassword = p.decodeBoolean();
		marryStatus = p.decodeByte();
		chongYuan = p.decodeInt();
		// The love fields are present in the packet only when marryStatus is 2.
		if (marryStatus == 2) {
			lvLove = p.decodeByte();
			lovelevel = p.decodeString();
			expLove = p.decodeInt();
		}
	}

	public String job;

	public boolean curGuideTaskFinish;

	public int guideTaskIndex;

	private HeroData() {
	}

	/**
	 * The first field is a decimal string parsed as a long bitmask. Each TProperty bit is checked
	 * in a fixed order, and a value is read only for set bits, so the check order must match the
	 * order values are written. Example: a mask with FIGHT and LEVEL set reads an int and then a
	 * short. A non-numeric string makes parseLong throw NumberFormatException before anything is
	 * updated.
	 */
	public void updateProperty(Packet p) {
		String updateString = p.decodeString();
		long update = Long.parseLong(updateString);
		if ((TProperty.FIGHT.POS & update) == TProperty.FIGHT.POS) {
			fighting = p.decodeInt();
			Debug.i("HeroData.修改战斗力=" + fighting);
		}
		if ((TProperty.SHENGLV.POS & update) == TProperty.SHENGLV.POS) {
			winRate = p.decodeByte();
			Debug.i("HeroData.修改胜率" + winRate);
		}
		if ((TProperty.LEVEL.POS & update) == TProperty.LEVEL.POS) {
			level = p.decodeShort();
			// The field is assigned before the callback runs, so the callback sees the new level.
			// If no callback is registered, nothing is notified.
			if (upgrade != null) {
				upgrade.upgrade(level);
			}
			Debug.i("HeroData.修改等级" + level);
		}
		if ((TProperty.EXP.POS & update) == TProperty.EXP.POS) {
			exp = p.decodeInt();
			Debug.i("HeroData.修改经验" + exp);
		}
		if ((TProperty.EXP_MAX.POS & update) == TProperty.EXP_MAX.POS) {
			maxExp = p.decodeInt();
			Debug.i("HeroData.修改下一级经验值" + maxExp);
		}
		if ((TProperty.ANGER.POS & update) == TProperty.ANGER.POS) {
			anger = p.decodeShort();
			Debug.i("HeroData.修改怒气" + anger);
		}
		if ((TProperty.ATTACK.POS & update) == TProperty.ATTACK.POS) {
			attack = p.decodeInt();
			Debug.i("HeroData.修改攻击力" + attack);
		}
		if ((TProperty.DEFENSE.POS & update) == TProperty.DEFENSE.POS) {
			defense = p.decodeInt();
			Debug.i("HeroData.修改防御力" + defense);
		}
		if ((TProperty.AGILITY.POS & update) == TProperty.AGILITY.POS) {
			agility = p.decodeInt();
			Debug.i("HeroData.修改敏捷" + agility);
		}
		if ((TProperty.LUCK.POS & update) == TProperty.LUCK.POS) {
			luck = p.decodeInt();
			System.out.println("HeroData.修改幸运" + luck);
		}
		if ((TProperty.HURT.POS & update) == TProperty.HURT.POS) {
			hurt = p.decodeInt();
			Debug.i("HeroData.修改伤害" + hurt);
		}
		if ((TProperty.ARMOR.POS & update) == TProperty.ARMOR.POS) {
			armor = p.decodeInt();
			Debug.i("HeroData.护甲" + armor);
		}
		if ((TProperty.CRIT.POS & update) == TProperty.CRIT.POS) {
			cirt = p.decodeInt();
			Debug.i("HeroData.暴击" + cirt);
		}
		if ((TProperty.LIFE.POS & update) == TProperty.LIFE.POS) {
			life = p.decodeInt();
			Debug.i("HeroData.修改生命" + life);
		}
		if ((TProperty.KNOWING.POS & update) == TProperty.KNOWING.POS) {
			ignoreDefAtt = p.decodeInt();
			Debug.i("HeroData.修改会心" + ignoreDefAtt);
		}
		if ((TProperty.DODGE.POS & update) == TProperty.DODGE.POS) {
			dodge = p.decodeInt();
			Debug.i("HeroData.修改闪避" + dodge);
		}
		if ((TProperty.ATTACK_SPEED.POS & update) == TProperty.ATTACK_SPEED.POS) {
			ias = p.decodeInt();
			Debug.i("HeroData.修改攻速" + ias);
		}
		if ((TProperty.GOLD.POS & update) == TProperty.GOLD.POS) {
			gold = p.decodeInt();
			Debug.i("HeroData.修改金币" + gold);
		}
		if ((TProperty.COIN.POS & update) == TProperty.COIN.POS) {
			ticket = p.decodeInt();
			Debug.i("HeroData.修改点券" + ticket);
		}
		if ((TProperty.HONOR.POS & update) == TProperty.HONOR.POS) {
			honor = p.decodeInt();
			Debug.i("HeroData.修改荣誉" + honor);
		}
		if ((TProperty.WINPOINT.POS & update) == TProperty.WINPOINT.POS) {
			winpoint = p.decodeInt();
			Debug.i("HeroData.修改胜点" + winpoint);
		}
		if ((TProperty.GIFT.POS & update) == TProperty.GIFT.POS) {
			gifts = p.decodeInt();
			Debug.i("HeroData.修改礼金" + gifts);
		}
		if ((TProperty.RANKEXP.POS & update) == TProperty.RANKEXP.POS) {
			rankExp = p.decodeInt();
			Debug.i("HeroData.修改军衔经验" + rankExp);
		}
		if ((TProperty.RANKLEVEL.POS & update) == TProperty.RANKLEVEL.POS) {
			rankLevel = p.decodeInt();
			Debug.i("HeroData.修改军衔等级" + rankLevel);
		}
		if ((TProperty.RANKTITLE.POS & update) == TProperty.RANKTITLE.POS) {
			title = p.decodeString();
			Debug.i("HeroData.修改军衔称号" + title);
		}
		if ((TProperty.RANKMAXEXP.POS & update) == TProperty.RANKMAXEXP.POS) {
			rankMaxExp = p.decodeInt();
			Debug.i("HeroData.修改军衔升级经验" + rankMaxExp);
		}
		// This bit carries two values: the VIP flag and then the level byte.
		if ((TProperty.VIP.POS & update) == TProperty.VIP.POS) {
			isVip = p.decodeBoolean();
			vipLevel = p.decodeByte();
			Debug.i("HeroData.修改vip" + isVip + " vip等级=" + vipLevel);
		}
		if ((TProperty.EXP2.POS & update) == TProperty.EXP2.POS) {
			doubleExp = p.decodeBoolean();
			Debug.i("HeroData.修改双倍经验" + doubleExp);
		}
		if ((TProperty.HONOR2.POS & update) == TProperty.HONOR2.POS) {
			doubleHonor = p.decodeBoolean();
			Debug.i("HeroData.修改双倍荣誉" + doubleHonor);
		}
		if ((TProperty.CHONGYUAN.POS & update) == TProperty.CHONGYUAN.POS) {
			chongYuan = p.decodeInt();
			Debug.i("HeroData.修改宠缘" + chongYuan);
		}
		if ((TProperty.LOVEEXP.POS & update) == TProperty.LOVEEXP.POS) {
			expLove = p.decodeInt();
			// The love experience is also mirrored into the wedding handler from ConnPool.
			ConnPool.getWeddingHandler().loveExp = expLove;
		}
		// Reads a byte, a string, an int and a byte. The last two are stored only in the wedding
		// handler, whose label joins the level name with "(lv" and the number, e.g. level 3 adds
		// "(lv3)".
		if ((TProperty.LOVELEVEL.POS & update) == TProperty.LOVELEVEL.POS) {
			lvLove = p.decodeByte();
			lovelevel = p.decodeString();
			ConnPool.getWeddingHandler().loveExpMax = p.decodeInt();
			ConnPool.getWeddingHandler().isCanShowLove = p.decodeByte();
			ConnPool.getWeddingHandler().lovelevel = lovelevel + "(lv"
					+ lvLove + ")";
		}
	}

	/**
	 * Destroys the small avatar and the SelfAvatar instance, then nulls the shared reference. Code
	 * still holding the old object keeps its data.
	 */
	public void clean() {

		if (smallAvatar != null) {
			smallAvatar.destroy();
			smallAvatar = null;
		}
		SelfAvatar.getInstance().destroy();
		hero = null;
	}

	/**
	 * A single slot: each setUpgrade replaces the previous callback, and null disables level
	 * notifications.
	 */
	private RoleUpgrade upgrade; // 升级回调

	public void setUpgrade(RoleUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	private RoleShowSelf roleShow; // 主角信息在人物界面中显示数据

	public RoleShowSelf getRoleShow() {
		return roleShow;
	}

	/**
	 * Ignored while isCanChangeRoleShow is false, so the current roleShow stays in place.
	 */
	public void setRoleShow(RoleShowSelf roleShow) {
		if (isCanChangeRoleShow) {
			this.roleShow = roleShow;
			Debug.i("HeroDatas setRoleShow =" + roleShow);
		}
	}

	/** 是否允许更换roleShow */
	private boolean isCanChangeRoleShow = true;

	public boolean isCanChangeRoleShow() {
		return isCanChangeRoleShow;
	}

	public void setCanChangeRoleShow(boolean isCanChangeRoleShow) {
		this.isCanChangeRoleShow = isCanChangeRoleShow;
	}

	/**
	 * Depends on guildName having been set by setData; an empty name means no guild.
	 */
	public boolean isHasSociaty() {
		if (!guildName.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The key is always stored. Animation happens only when a roleShow is registered and accepts
	 * this slot. Type 3 is the fashion slot: clearing it while fashion is drawn first switches the
	 * display to ordinary equipment, and equip.drawFashionDress itself is left unchanged.
	 */
	public void setEquipDataKey(byte type, String key) {
		equip.keys[type] = key;
		if (roleShow != null && roleShow.isCanPlayAni(type)) {
			if ((key==null||"".equals(key))&&type==3&&equip.drawFashionDress) {
				roleShow.setShowFashion(false, false);
				Debug.i("HeroData  卸载装备  卸载时装，切换成普通装");
			}
			roleShow.updatePos(type, key, equip.weaponFront);
			roleShow.playChangeEquipAni();
		}
	}

}

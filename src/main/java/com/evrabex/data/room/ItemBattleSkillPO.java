/*
 * Decodes an item battle skill from a packet and draws its icon. The DownloadImage is built lazily
 * on the first draw, and both draw paths go through the four-argument draw, which centres the
 * image and picks the grey paint for an unusable skill.
 */
package com.evrabex.data.room;

import com.evrabex.net.Packet;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item battle skill of the hero (room mode 8, reply 55): int skillId, String skillName, String
 * icon, String desc, bool selected, int count (owned), byte countInBattle, short startRound, byte
 * coolDown, short existTime, String mode. coolDownCountDown is counted by the battle. The icon is a
 * skill image (download type 21), drawn centred.
 */
public class ItemBattleSkillPO extends BaseItemBattleSkillPO {
	public String skillName;
	public String desc;
	public boolean selected;
	public int count;
	public byte countInBattle;
	public short startRound;
	public byte coolDown;
	/**
	 * Not part of the packet; it stays 0 until the battle sets it.
	 */
	public byte coolDownCountDown;
	public short existTime;
	public String mode;
	private DownloadImage icon;

	public ItemBattleSkillPO(Packet p) {
		skillId = p.decodeInt();
		skillName = p.decodeString();
		iconName = p.decodeString();
		desc = p.decodeString();
		selected = p.decodeBoolean();
		count = p.decodeInt();
		countInBattle = p.decodeByte();
		startRound = p.decodeShort();
		coolDown = p.decodeByte();
		existTime = p.decodeShort();
		mode = p.decodeString();
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, true);
	}

	/** The icon centred on (x, y), grey when not usable. */
	public void draw(Graphics g, int x, int y, boolean usable) {
		// The icon is made once and then reused; until the first draw no DownloadImage exists for
		// this skill.
		if (icon == null) {
			icon = new DownloadImage(true, (byte) 21, iconName + ".png");
		}
		Image img = icon.getImg();
		// A 40 by 40 icon at (100, 100) is drawn from (80, 80); a null paint draws it normally.
		HighGraphics.drawImage(g, img, x - img.getWidth() / 2, y - img.getHeight() / 2, 0, 0, img.getWidth(),
				img.getHeight(), usable ? null : UIUtil.getGrayPaint());
	}

	/** The icon in the team view. */
	public void drawTeamPo(Graphics g, int x, int y) {
		draw(g, x, y, true);
	}
}

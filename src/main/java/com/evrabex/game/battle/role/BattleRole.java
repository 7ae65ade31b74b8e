/*
 * Holds one fighter's position, HP and marks as the server reports them. Each frame it moves along
 * a queued path and draws the fighter with its name, HP bar and mark squares. Tasks change its
 * fields directly (HP, dead, visible, buffs, states), and BattleRoles calls doing() and draw()
 * once per frame.
 */
package com.evrabex.game.battle.role;

import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.tool.HighGraphics;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * A fighter on the battle map, as the match reply gave it: walks the positions the server relays,
 * shows its name, HP, buffs and states, and lies dead once the server's HP reaches 0.
 */
public class BattleRole {

	public static final short ANGER_MAX = 100;

	public int rid;
	public byte team;
	public int x, y;
	public int hp, hpMax;
	public boolean faceLeft;
	public boolean dead;
	public boolean visible;
	/**
	 * Mark ids drawn as blue squares; mark() keeps each id at most once.
	 */
	public ArrayList<Byte> buffs = new ArrayList<Byte>();
	/**
	 * Mark ids drawn as orange squares after the buffs, in the same row.
	 */
	public ArrayList<Byte> states = new ArrayList<Byte>();

	protected short anger;
	private String name;
	/**
	 * For a pet both fields refer to the same BattleAnimi, and a non-pet has no petAnimi.
	 */
	private BattleAnimi roleAnimi, petAnimi;
	private boolean downloaded;
	/**
	 * Queued map points still to walk; the head is the current target and is removed once it is
	 * reached.
	 */
	private ArrayList<PositionData> path = new ArrayList<PositionData>();

	public BattleRole(GamePlayerVo vo) {
		rid = vo.rid;
		name = vo.name;
		team = vo.team;
		x = vo.x;
		y = vo.y;
		hp = vo.hp;
		hpMax = vo.hpMax;
		// The match data's hide flag makes the fighter start invisible, so draw() skips it
		// entirely.
		visible = !vo.hide;
		roleAnimi = new BattleAnimi(vo.isPet ? "/battle/pet" : "/battle/role");
		if (vo.isPet) {
			petAnimi = roleAnimi;
		}
	}

	public String getNickName() {
		return name;
	}

	public BattleAnimi getRoleAnimi() {
		return roleAnimi;
	}

	/** The pet's animation when this fighter is a pet, else null. */
	public BattleAnimi getPetAnimi() {
		return petAnimi;
	}

	/** Fetches what the role wears; the battle's art ships with the game, so it is there at once. */
	public void initDownload() {
		downloaded = true;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setAnger(short anger) {
		this.anger = anger;
	}

	/** Walks through the given map points, one after another. */
	public void walk(ArrayList<PositionData> positions) {
		// Appends to any walk already in progress instead of replacing it; call stop() first to
		// replace it.
		path.addAll(positions);
	}

	public boolean isWalking() {
		return !path.isEmpty();
	}

	public void stop() {
		path.clear();
	}

	/** Adds (add) or removes the mark in a buff or state list. */
	public static void mark(ArrayList<Byte> list, byte mark, boolean add) {
		list.remove(Byte.valueOf(mark));
		if (add) {
			list.add(mark);
		}
	}

	/**
	 * Moves at most 4 pixels per axis per tick toward the head point. From x=10 to a target of 19
	 * the steps are 14, 18 and 19, and the point is removed once both axes match.
	 */
	public void doing() {
		if (!path.isEmpty()) {
			PositionData pd = path.get(0);
			int dx = pd.x - x, dy = pd.y - y;
			// A purely vertical step leaves the facing as it was.
			if (dx != 0) {
				faceLeft = dx < 0;
			}
			x += Math.max(-4, Math.min(4, dx));
			y += Math.max(-4, Math.min(4, dy));
			if (x == pd.x && y == pd.y) {
				path.remove(0);
			}
		}
	}

	/**
	 * The map camera offset turns map coordinates into screen coordinates; everything is placed
	 * relative to the fighter's foot point (sx, sy).
	 */
	public void draw(Graphics g, BattleMap map) {
		if (!visible) {
			return;
		}
		int sx = x - map.camX, sy = y - map.camY;
		// A dead fighter is drawn as a grey block instead of its animation, but its name and HP
		// bar are still drawn.
		if (dead) {
			HighGraphics.fillRect(g, sx - 12, sy - 30, 24, 30, 0x808080);
		} else {
			roleAnimi.draw(g, sx, sy, faceLeft);
		}
		HighGraphics.drawString(g, name, sx, sy - 78, Graphics.HCENTER | Graphics.TOP, team == 0 ? 0x80ff80 : 0xff8080);
		HighGraphics.fillRect(g, sx - 25, sy - 62, 50, 5, 0x400000);
		// The red fill is proportional to HP over 50 pixels, so hp=30 of 120 gives 12 pixels.
		// Negative HP is clamped to empty, and hpMax 0 draws no fill instead of dividing by zero.
		HighGraphics.fillRect(g, sx - 25, sy - 62, hpMax > 0 ? 50 * Math.max(0, hp) / hpMax : 0, 5, 0xff2020);
		// Marks sit in one row starting at the bar's left edge, 6-pixel squares every 8 pixels,
		// with all buffs first and then all states.
		int mx = sx - 25;
		for (Byte b : buffs) {
			HighGraphics.fillRect(g, mx, sy - 55, 6, 6, 0x40a0ff);
			mx += 8;
		}
		for (Byte b : states) {
			HighGraphics.fillRect(g, mx, sy - 55, 6, 6, 0xffa040);
			mx += 8;
		}
	}
}

/*
 * Wraps one map element built from its value object. It copies the id, type, position and status,
 * and loads an animation by the element's name. isDownloaded and init pass straight through to
 * that animation, and draw places it with the camera offset.
 */
package com.evrabex.game.battle.element;

import com.evrabex.data.room.ElementVo;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleAnimi;

import javax.microedition.lcdui.Graphics;

/**
 * A map element (a box, a trap, a pickup) drawn from its animation "/battle/&lt;name&gt;"; status 0
 * means it is gone.
 */
public class ElementRole {

	public int id;
	public byte type;
	public int x, y;
	public byte status;
	private BattleAnimi animi;

	private ElementRole(ElementVo vo) {
		id = vo.id;
		type = vo.type;
		x = vo.x;
		y = vo.y;
		status = vo.status;
		// The animation path is built from the element's name, so elements with the same name load
		// the same asset path.
		animi = new BattleAnimi("/battle/" + vo.name);
	}

	public static ElementRole create(ElementVo vo) {
		return new ElementRole(vo);
	}

	public boolean isDownloaded() {
		return animi.isDownloaded();
	}

	public void init() {
		animi.init();
	}

	public void draw(Graphics g, BattleMap map) {
		// Elements with status 0 stay in the list but are not drawn.
		if (status != 0) {
			animi.draw(g, x - map.camX, y - map.camY, false);
		}
	}
}

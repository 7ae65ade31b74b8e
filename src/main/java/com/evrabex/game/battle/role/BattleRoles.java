/*
 * Owns the battle's fighter list as a singleton. initRoles builds it from the match's players,
 * tasks look fighters up by id, and the battle loop calls doing() and draw() every frame. Drawing
 * stays off until setInit(true), and destroy() empties the list and turns drawing off again for
 * the next battle.
 */
package com.evrabex.game.battle.role;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.map.BattleMap;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's fighters, the player's own one as the HeroRole.
 */
public class BattleRoles {

	private static BattleRoles instance;

	private ArrayList<BattleRole> roles = new ArrayList<BattleRole>();
	private BattleMap map;
	private boolean init;

	public static BattleRoles getInstance() {
		if (instance == null) {
			instance = new BattleRoles();
		}
		return instance;
	}

	/**
	 * Replaces any fighters from before. The player whose id matches the hero's becomes a
	 * HeroRole, which also registers itself as HeroRole.getInstance().
	 */
	public void initRoles(ArrayList<GamePlayerVo> players, BattleMap map) {
		this.map = map;
		roles.clear();
		int heroId = HeroData.getInstance().id;
		for (GamePlayerVo vo : players) {
			roles.add(vo.rid == heroId ? new HeroRole(vo) : new BattleRole(vo));
		}
	}

	/** The roles' animations are ready: they are drawn from now on. */
	public void setInit(boolean init) {
		this.init = init;
	}

	/**
	 * Linear search that returns the first fighter with that id, or null when none matches;
	 * callers must check for null.
	 */
	public BattleRole get(int rid) {
		for (BattleRole role : roles) {
			if (role.rid == rid) {
				return role;
			}
		}
		return null;
	}

	/**
	 * Returns the live list itself. HeroRole uses a fighter's index in it as the map id sent to
	 * the server, so the order from initRoles must not change during a battle.
	 */
	public ArrayList<BattleRole> getRoles() {
		return roles;
	}

	/**
	 * Only clears the queued walks; fighters stay where they are.
	 */
	public void stop() {
		for (BattleRole role : roles) {
			role.stop();
		}
	}

	public void destroy() {
		roles.clear();
		init = false;
	}

	public void doing() {
		for (BattleRole role : roles) {
			role.doing();
		}
	}

	/**
	 * While init is false nothing is drawn, even though doing() keeps moving the fighters.
	 */
	public void draw(Graphics g) {
		if (init) {
			for (BattleRole role : roles) {
				role.draw(g, map);
			}
		}
	}
}

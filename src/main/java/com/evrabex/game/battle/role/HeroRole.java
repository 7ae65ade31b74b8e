/*
 * Runs the player's own fighter during its turns. It walks toward a tapped x, records the points
 * it passes and sends them to the server in batches, and fires at the current angle. The server
 * then plays the shot back as tasks. A turn opens with startTurn() and ends through fire() or
 * selfActionTimeout(); both go through endTurn(), which flushes the last position before anything
 * else is sent. The shown HP eases toward the real HP a little each frame.
 */
package com.evrabex.game.battle.role;

import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.Blast;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.net.ConnPool;

import java.util.ArrayList;

/**
 * The player's own fighter: on its turn it walks where the player taps (the steps go to the server
 * with reqMove), aims, and fires with the power bar's strength (reqSendBomb). The server plays
 * out the shot.
 */
public class HeroRole extends BattleRole {

	/**
	 * Set by the most recent constructor, so it refers to the hero of the battle built last.
	 */
	private static HeroRole instance;

	private boolean turn;
	/**
	 * The angle in degrees, kept between 0 and 90 by setShotAngle; oldShotAngle keeps the angle of
	 * the last fired shot.
	 */
	private int shotAngle = 45, oldShotAngle = 45;
	private int drawHp;
	/**
	 * -1 means no walk is under way; otherwise it is the x the hero is walking to.
	 */
	private int walkTarget = -1;
	private boolean forward;
	/**
	 * Points not yet sent to the server. sendPositionToServer() hands them over and starts a new
	 * list.
	 */
	private ArrayList<PositionData> positions = new ArrayList<PositionData>();

	public HeroRole(GamePlayerVo vo) {
		super(vo);
		instance = this;
		drawHp = hp;
	}

	public static HeroRole getInstance() {
		return instance;
	}

	public int getID() {
		return rid;
	}

	/** The HP shown on the bar, which runs down (or up) to the real HP. */
	public int getDrawHp() {
		return drawHp;
	}

	public int getHpMax() {
		return hpMax;
	}

	public short getAnger() {
		return anger;
	}

	public short getAngerMax() {
		return ANGER_MAX;
	}

	public int getShotAngle() {
		return shotAngle;
	}

	public int getOldShotAngle() {
		return oldShotAngle;
	}

	public void setShotAngle(int angle) {
		shotAngle = Math.max(0, Math.min(90, angle));
	}

	public boolean isTurn() {
		// A dead hero never has the turn, even if the turn flag is still set.
		return turn && !dead;
	}

	/** The round is the hero's: the HUD takes input until it fires or times out. */
	public void startTurn() {
		// The selection resets to the plain shot locally without telling the server, and the item
		// and cure buttons plus any skill block reset with it.
		turn = true;
		EquipedSkills es = EquipedSkills.getInstance();
		es.select(0, false);
		es.itemEnable = true;
		es.cureEnable = true;
		es.setHasSkillDisableBuff(false);
	}

	/** Ends the hero's turn when its time ran out (reason 1: the server said so). */
	public void selfActionTimeout(byte reason) {
		// The turn may already have ended by firing, so a late timeout does nothing.
		if (!turn) {
			return;
		}
		endTurn();
		// Only a timeout detected on this side is reported; for reason 1 the server already knows.
		if (reason != 1) {
			ConnPool.getBattleHandler().reqTimeout();
		}
		BattleMessage.getInstance().add("操作超时");
	}

	/**
	 * Stops the walk and the power bar, then force-records the hero's spot and sends any pending
	 * points, so the server has the final position before any fire request.
	 */
	private void endTurn() {
		turn = false;
		walkTarget = -1;
		BattleController.getInstance().getPowerAttack().stop();
		addPositionData(forward, true);
		sendPositionToServer();
	}

	public void walkTo(int mapX) {
		// The target is clamped to the map, so taps outside 0..width walk to the edge.
		walkTarget = Math.max(0, Math.min(BattleController.getInstance().getMap().width, mapX));
		forward = walkTarget > x;
		faceLeft = !forward;
	}

	/** Records where the hero stands, if it moved since the last record or force. */
	public void addPositionData(boolean forward, boolean force) {
		this.forward = forward;
		PositionData last = positions.isEmpty() ? null : positions.get(positions.size() - 1);
		// A forced record is added whenever the hero stands anywhere other than the last recorded
		// point. An unforced one is added only after 20 pixels along x: with the last point at
		// x=100, x=115 adds nothing and x=120 adds a point. The first point is always recorded.
		if (force ? last == null || last.x != x || last.y != y : last == null || Math.abs(last.x - x) >= 20) {
			positions.add(new PositionData((short) x, (short) y));
		}
	}

	public void sendPositionToServer() {
		if (!positions.isEmpty()) {
			// The map id is the hero's index in the fighter list; an empty list sends nothing.
			byte mapId = (byte) BattleRoles.getInstance().getRoles().indexOf(this);
			ConnPool.getBattleHandler().reqMove(mapId, forward, positions);
			// A new list replaces the old one, so the list passed to reqMove is not changed here
			// afterwards.
			positions = new ArrayList<PositionData>();
		}
	}

	/** Puts the selected skill back to the plain shot. */
	public void initSelectSkill() {
		EquipedSkills.getInstance().select(0, false);
	}

	public void initSkillEffect(int skillId) {
		initSkillEffect((byte) 0, skillId);
	}

	/** A glow round the hero for a skill taking effect (kind 7: an item battle skill). */
	public void initSkillEffect(byte kind, int skillId) {
		// Kind 7 draws the glow in cyan and every other kind in yellow; the skill id does not
		// affect it.
		Effects.getInstance().add(new Blast(x, y - 30, 40, kind == 7 ? 0x40ffff : 0xffff40, 12));
	}

	/** Fires with the given strength (0-100) at the current angle; the server answers with the shot. */
	public void fire(byte strength) {
		// A fire outside the hero's turn, or after death, is dropped.
		if (!isTurn()) {
			return;
		}
		// The turn ends before the shot is sent, so the final position reaches the server first.
		endTurn();
		oldShotAngle = shotAngle;
		Guide.getInstance().fired();
		// The direction byte is 0 when facing left and 1 when facing right; the selected skill
		// index says which shot the server should play.
		ConnPool.getBattleHandler().reqSendBomb((byte) EquipedSkills.getInstance().getSelectedIndex(), (byte) (faceLeft ? 0 : 1),
				(short) x, (short) y, strength, (short) shotAngle, false);
	}

	@Override
	public void doing() {
		super.doing();
		if (drawHp != hp) {
			// The shown HP moves at most 20 per frame: from 100 toward 55 it shows 80, 60, then
			// 55.
			drawHp += Math.max(-20, Math.min(20, hp - drawHp));
		}
		// Tap walking runs only during the turn, at 3 pixels per frame along x only, and records
		// points as it goes.
		if (walkTarget >= 0 && turn) {
			x += Math.max(-3, Math.min(3, walkTarget - x));
			addPositionData(forward, false);
			// On arrival the final spot is force-recorded and all points are sent at once.
			if (x == walkTarget) {
				walkTarget = -1;
				addPositionData(forward, true);
				sendPositionToServer();
			}
		}
	}
}

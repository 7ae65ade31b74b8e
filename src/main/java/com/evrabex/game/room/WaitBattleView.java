/*
 * Builds a battle from the last match reply kept in the room handler before handing it to
 * GameController. init resets the battle singletons and creates the controller with roles hidden.
 * doing() runs one loading step per frame. A step that finds something still downloading returns
 * without advancing, so it is tried again on the next frame. After each finished step the progress
 * goes to the server, and paint shows it beside the other players' progress. When all steps are
 * done, the screen waits for the server's round notice; start() then reveals the battle, destroys
 * this screen and shows the battle.
 */
package com.evrabex.game.room;

import com.evrabex.MainCanvas;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.BattleTip;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's loading screen, shown over the screen that got the match reply (RoomHandler 4):
 * builds the battle from the reply (map, players, elements, camera) a step a frame, reports its
 * progress (reqLoadPercent), shows the others' progress, and starts the battle once loaded and
 * the server's first round has come.
 */
public class WaitBattleView extends Activity {

	/**
	 * The number of loading steps in doing() (cases 0 to 6), used to turn the step count into a
	 * percent.
	 */
	private static final int STEPS = 7;

	private int battleType;
	private boolean guide, guild;
	private RoomHandler rh = ConnPool.getRoomHandler();
	private BattleController battle;
	private int step;
	/**
	 * The last percent sent to the server. Starting at -1 makes the first finished step always
	 * report, and paint treats -1 as 0.
	 */
	private byte percent = -1;

	/** battleType 1: a room battle; guide: the new player's tutorial battle. */
	public WaitBattleView(int battleType, boolean guide) {
		this.battleType = battleType;
		this.guide = guide;
	}

	/** guild: a guild battle, which goes back to the guild's screen after it. */
	public WaitBattleView(int battleType, boolean guide, boolean guild) {
		this(battleType, guide);
		this.guild = guild;
	}

	@Override
	public void init() {
		BattleMap.battleType = (byte) battleType;
		BattleMap.guild = guild;
		rh.matchHandlerEnable = false;
		if (guide) {
			Guide.getInstance().start(1);
		} else {
			Guide.getInstance().stop();
		}
		// Cleared here so that only a round notice arriving after loading begins can start the
		// battle.
		ConnPool.getBattleHandler().roundNoticeEnable = false;
		Elements.getInstance().clear();
		Effects.getInstance().destroySpecialEffects();
		Effects.getInstance().destroyTopEffects();
		BattleMessage.getInstance().clear();
		BattleTip.getInstance().clear();
		battle = new BattleController(new BattleMap(rh.gameMapFileName));
		// Roles and elements stay hidden while they load; start() shows them.
		battle.hideRolesAndElements = true;
		BattleRoles.getInstance().initRoles(rh.gamePlayerInfos, battle.getMap());
	}

	@Override
	public void doing() {
		BattleRoles roles = BattleRoles.getInstance();
		switch (step) {
		case 0:
			for (BattleRole role : roles.getRoles()) {
				if (role.getPetAnimi() != null) {
					role.getPetAnimi().init();
				}
			}
			break;
		case 1:
			for (BattleRole role : roles.getRoles()) {
				// Role animations must be downloaded before step 2 initialises them.
				if (!role.getRoleAnimi().isDownloaded()) {
					return;
				}
			}
			break;
		case 2:
			for (BattleRole role : roles.getRoles()) {
				role.getRoleAnimi().init();
				role.initDownload();
			}
			roles.setInit(true);
			break;
		case 3:
			for (BattleRole role : roles.getRoles()) {
				if (!role.isDownloaded()) {
					return;
				}
			}
			// Elements are created only once every role is downloaded; step 4 then waits for the
			// elements' own downloads.
			for (ElementVo vo : rh.gameElements) {
				Elements.getInstance().add(ElementRole.create(vo));
			}
			break;
		case 4:
			for (ElementRole element : Elements.getInstance().getRoles()) {
				if (!element.isDownloaded()) {
					return;
				}
			}
			break;
		case 5:
			for (ElementRole element : Elements.getInstance().getRoles()) {
				element.init();
			}
			break;
		case 6:
			HeroRole hero = HeroRole.getInstance();
			// The camera opens on the reply's first camera point, or on the hero when the reply
			// has none.
			if (rh.gameCameraCount > 0) {
				battle.getMap().jumpTo(rh.gameCameraX[0], rh.gameCameraY[0]);
			} else {
				battle.getMap().jumpTo(hero.x, hero.y);
			}
			break;
		default:
			// Loaded: the battle starts with the server's first round notice.
			if (ConnPool.getBattleHandler().roundNoticeEnable) {
				start();
			}
			return;
		}
		// For example, after step 0 finishes, step is 1, and 1 * 100 / 7 = 14 percent. After step
		// 6, step is 7, which gives exactly 100. Only a changed percent is sent.
		step++;
		byte p = (byte) (step * 100 / STEPS);
		if (p != percent) {
			percent = p;
			ConnPool.getBattleHandler().reqLoadPercent(p);
		}
	}

	private void start() {
		battle.getPowerAttack().setRole(HeroRole.getInstance());
		BattleSkills.getInstance().clear();
		battle.setMonitor(new WaitingNewRound(battle));
		battle.getPowerAttack().init();
		battle.showPanel = false;
		battle.hideRolesAndElements = false;
		if (rh.showWind) {
			battle.getUI().initWind(rh.gameFactor.wind);
		}
		if (rh.mapIntro != null && rh.mapIntro.length() > 0) {
			Effects.getInstance().add(new CenterTip(rh.mapIntro));
		}
		battle.startSound();
		destroy();
		GameController.getInstance().showBattle(battle);
		MainCanvas.getInstance().hideOtherView();
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x101828);
		HighGraphics.drawString(g, rh.gameMapShowName, 400, 60, Graphics.HCENTER | Graphics.TOP, 0xffff00);
		int own = Math.max(0, (int) percent);
		HighGraphics.fillRect(g, 200, 110, 400, 14, 0x404040);
		// The full bar is 400 px at 100 percent, so 42 percent fills 168 px.
		HighGraphics.fillRect(g, 200, 110, 400 * own / 100, 14, 0x40c040);
		HighGraphics.drawString(g, "加载中 " + own + "%", 400, 130, Graphics.HCENTER | Graphics.TOP, 0xffffff);
		int y = 180;
		for (GamePlayerVo vo : rh.gamePlayerInfos) {
			// The hero's own row is left out, since its progress is the bar above.
			if (vo.rid == HeroRole.getInstance().getID()) {
				continue;
			}
			String state = vo.offline ? "离线" : vo.loadPercent + "%";
			HighGraphics.drawString(g, vo.name + "  " + state, 400, y, Graphics.HCENTER | Graphics.TOP, vo.offline ? 0x808080 : 0xffffff);
			y += 30;
		}
		if (rh.gameTip != null) {
			HighGraphics.drawString(g, rh.gameTip, 400, 420, Graphics.HCENTER | Graphics.TOP, 0xc0c0c0);
		}
	}

	/** No leaving while the battle loads. */
	@Override
	public void back() {
	}
}

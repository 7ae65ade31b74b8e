/*
 * Handles a lost connection during a battle, either this client's own or another side's, on top of
 * the generic timeout window in TimeoutActivity. The constructor stops sounds, role activity and
 * any power attack at once, and closes the connection pool when this client is the one that
 * dropped. The inherited flow then calls one outcome hook. doCancel tears the battle down and
 * returns to the welcome screen or the game, gotoCitySquare leaves the battle, and gotoPve
 * rebuilds roles and elements from a packet. After gotoPve, doingPve is polled one stage per call
 * until the rebuilt battle is ready.
 */
package com.evrabex.game.battle;

import com.evrabex.MainController;
import com.evrabex.adapter.Debug;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.waiting.WaitingNewRound;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.window.TimeoutActivity;

import j2ab.android.appstar.R;

import java.util.ArrayList;

public class BattleTimeout extends TimeoutActivity {

	private BattleController battle;
	// 是否自己断线
	private boolean meTimeout;
	/**
	 * Stage of the doingPve state machine, from 0 up to 6; it only ever moves forward.
	 */
	private int step;

	public BattleTimeout( BattleController battle, boolean meTimeout ) {
		this.battle = battle;
		this.meTimeout = meTimeout;
		SoundManager.getInstance().stopEffect( R.raw.sfx_103 );
		SoundManager.getInstance().stopEffect( R.raw.sfx_304 );
		BattleRoles.getInstance().stop();
		battle.stopSound();
		if (battle.getPowerAttack() != null) {
			battle.getPowerAttack().stop();
		}
		if (meTimeout) {
			ConnPool.close();
		}
		Debug.d( "GameTimeout....." );
	}

	@Override
	protected void doCancel() {
		Debug.w( "GameOver.game timeout and resume room" );
		// 销毁 battle
		BattleRoles.getInstance().destroy();
		Tasks.getInstance().clear();
		BattleController.getInstance().clean();
		BattleController.getInstance().destroy();
		destroy();
		// After its own drop this client destroys the game controller and goes back to the welcome
		// screen; otherwise it stays in the game and resumes with flag 2 for battleType 1 and flag
		// 3 for any other type.
		if (meTimeout) {
			GameController.getInstance().destroy();
			MainController.getInstance().resume( WelcomeController.getInstance() );
		} else {
			if (BattleMap.battleType == 1) {
				GameController.getInstance().resumeFlag( (byte) 2 );
			} else {
				GameController.getInstance().resumeFlag( (byte) 3 );
			}
		}
	}

	@Override
	protected void gotoCitySquare() {
		BattleController.getInstance().clean();
		BattleController.getInstance().destroy();
		destroy();
		GameController.getInstance().initFlag( (byte) 0 );
	}

	@Override
	protected void gotoPve( Packet p ) {
		// 清理玩家角色列表
		BattleRoles.getInstance().destroy();
		Elements.getInstance().clear();
		ArrayList<GamePlayerVo> players = new ArrayList<GamePlayerVo>();
		int i, size;
		size = p.decodeByte();
		for (i = 0; i < size; i++) {
			GamePlayerVo vo = new GamePlayerVo( p );
			players.add( vo );
		}
		BattleRoles.getInstance().initRoles( players, BattleController.getInstance().getMap() );
		for (BattleRole roleItem : BattleRoles.getInstance().getRoles()) {
			if (roleItem.getPetAnimi() != null) {
				roleItem.getPetAnimi().init();
			}
		}
		// 元素个数
		size = p.decodeByte();
		for (i = 0; i < size; i++) {
			ElementVo evo = new ElementVo( p );
			ElementRole erole = ElementRole.create( evo );
			Elements.getInstance().add( erole );
		}
		// Keeps the rebuilt roles and elements hidden until doingPve reaches stage 5.
		BattleController.getInstance().hideRolesAndElements = true;
	}

	@Override
	protected void retryConnect() {
		// Pending battle tasks are dropped before reconnecting, so they do not run against the new
		// session.
		Tasks.getInstance().clear();
		super.retryConnect();
	}

	@Override
	protected boolean doingPve() {
		boolean result = false;
		if (step == 0) {
			for (BattleRole brole : BattleRoles.getInstance().getRoles()) {
				if (!brole.getRoleAnimi().isDownloaded()) {
					return result;
				}
			}
			step++;
		} else if (step == 1) {
			for (BattleRole brole : BattleRoles.getInstance().getRoles()) {
				brole.getRoleAnimi().init();
				brole.initDownload();
			}
			BattleRoles.getInstance().setInit( true );
			step++;
		} else if (step == 2) {
			for (BattleRole brole : BattleRoles.getInstance().getRoles()) {
				if (!brole.isDownloaded()) {
					return result;
				}
			}
			step++;
		} else if (step == 3) {
			for (ElementRole erole : Elements.getInstance().getRoles()) {
				if (!erole.isDownloaded()) {
					return result;
				}
			}
			step++;
		} else if (step == 4) {
			for (ElementRole erole : Elements.getInstance().getRoles()) {
				erole.init();
			}
			step++;
		} else if (step == 5) {
			// Final stage: rebinds the power attack to the hero, resets skills, puts the battle
			// into waiting for a new round, clears special and top effects, and shows roles again
			// with sound on.
			BattleController battle = BattleController.getInstance();
			battle.getPowerAttack().setRole( HeroRole.getInstance() );
			BattleSkills.getInstance().clear();
			battle.setMonitor( new WaitingNewRound( battle ) );
			battle.getPowerAttack().init();
			Effects.getInstance().destroySpecialEffects();
			Effects.getInstance().destroyTopEffects();
			battle.showPanel = false;
			battle.hideRolesAndElements = false;
			battle.startSound();
			step++;
		} else {
			result = true;
		}
		return result;
	}

}

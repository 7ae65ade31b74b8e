/*
 * Ends the battle: it stops input and walking, shows the result panel, and then waits. It leaves
 * once the panel is closed or the wait counter runs out. Leaving tells the server, empties the
 * playback queue, tears the battle down and returns to the right screen for how the battle was
 * entered.
 */
package com.evrabex.game.battle.task;

import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.square.worldBoss.WorldBoss;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

/**
 * Packet 255 option 0, the game is over (bool won, int exp, int gold): the result panel shows
 * until a tap or about six seconds, then the client leaves the battle (reqExit) and goes back to
 * the world boss or the guild's screen, the city square after the tutorial, the room (room battle) or the duplicate.
 */
public class GameOverTask extends Task {

	private boolean win;
	private int exp, gold;
	/**
	 * Counts frames of panel display; with 150, 149 frames pass before the task leaves on its own.
	 */
	private int wait = 150;

	public GameOverTask(Packet p) {
		win = p.decodeBoolean();
		exp = p.decodeInt();
		gold = p.decodeInt();
	}

	@Override
	public void start() {
		BattleController battle = BattleController.getInstance();
		battle.getPowerAttack().stop();
		BattleRoles.getInstance().stop();
		// The result text is built here once; the panel reads it from the controller.
		battle.result = (win ? "胜利！" : "失败") + "  经验+" + exp + "  金币+" + gold;
		battle.showPanel = true;
	}

	@Override
	public void doing() {
		// The task leaves as soon as showPanel turns false, for example after a tap, without
		// waiting for the counter.
		if (BattleController.getInstance().showPanel && --wait > 0) {
			return;
		}
		// over is set before the queue is cleared. Tasks.doing notices that its current task was
		// replaced and stops the frame there.
		over = true;
		ConnPool.getBattleHandler().reqExit();
		Tasks.getInstance().clear();
		BattleController.getInstance().clean();
		BattleController.getInstance().destroy();
		GameController game = GameController.getInstance();
		// World boss and guild battles return to the screen they came from; the world boss flag is
		// reset so the next battle is not taken for one.
		if (WorldBoss.isWorldBossEntryBattle || BattleMap.guild) {
			WorldBoss.isWorldBossEntryBattle = false;
			game.resumeFlag((byte) 0);
		} else if (Guide.getInstance().isEnable()) {
			Guide.getInstance().stop();
			game.initFlag((byte) 0);
		} else {
			// Any other battle resumes flag 2 when battleType is 1 and flag 3 otherwise.
			game.resumeFlag(BattleMap.battleType == 1 ? (byte) 2 : (byte) 3);
		}
	}
}

/*
 * Plays battles end to end against a GameServer fed from reply files. Each test reaches a room or
 * entry point through the city square and starts the battle. It then checks the server's request
 * log, game state read from singletons, and which screen and controller follow. Every test builds
 * its own GameRun, and the After method stops it along with its server. Variant reply files are
 * appended to the shared list to change the server's answers for one scenario.
 */
package com.evrabex.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.MainCanvas;
import com.evrabex.common.Consts;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleTimeout;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.RoomList;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.game.sociaty.battle.GuildBattleView;
import com.evrabex.game.square.CitySquare;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.square.worldBoss.WorldBoss;
import com.evrabex.net.ConnPool;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import server.GameServer;

/**
 * The battle: a room start's match reply loads the battle, the hero's turn (move, aim,
 * skill, fire) and the pushes played back, item battle skills in mode 8, timeouts and the ways
 * back after the game over.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest {

	/**
	 * Comma-separated reply files for GameServer.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/rooms.txt,stubs/server/battle.txt";
	/**
	 * Starts with a comma so it can follow a list directly. For example, REPLIES + VARIANTS +
	 * "battle_items.txt" adds one more path.
	 */
	private static final String VARIANTS = ",src/test/resources/replies/";

	private GameRun game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** From the city square's 竞技场 to a created room. */
	private void toRoom(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
		game.tap(307, 300);
		game.waitFor(() -> game.screen() instanceof RoomList, 5000);
		game.tap(400, 435);
		game.waitFor(() -> game.screen() instanceof ArenaView, 5000);
		game.idle(300);
	}

	/** The room's 开始: the battle loads and the hero gets the first turn. */
	private BattleController start() {
		game.tap(52, 445);
		game.waitFor(() -> GameController.getInstance().getCurrentController() instanceof BattleController, 10000);
		// The battle only counts as started once the hero holds the turn, so every test begins
		// acting on a live turn.
		game.waitFor(() -> HeroRole.getInstance().isTurn(), 5000);
		game.idle(300);
		return BattleController.getInstance();
	}

	/** Holds the fire button a moment and lets go. */
	private void fire() {
		// A two-pixel drag keeps the button down through five 40 ms steps, about 200 ms, before
		// release.
		game.drag(650, 428, 652, 428);
	}

	private int count(String request) {
		int n = 0;
		for (String line : game.server.getLog()) {
			// Counts every logged request with the prefix, so a test can assert a request was sent
			// exactly once or never.
			n += line.startsWith("request " + request) ? 1 : 0;
		}
		return n;
	}

	/** A CenterTip's dark band is on screen (it moves up over 50 frames between y 176 and 264). */
	private boolean centerTipShown() {
		Bitmap frame = MainCanvas.getInstance().getFrame();
		synchronized (frame) {
			for (int y = 176; y < 264; y += 2) {
				// Samples one column at design x 205, every other row along the band's path,
				// scaled to the frame's size. It looks for the band's colour with alpha ignored.
				if ((frame.getPixel(frame.getWidth() * 205 / 800, frame.getHeight() * y / 480) & 0xffffff) == 0x202020) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void roomStartLoadsTheBattleFromTheMatchReply() throws Exception {
		toRoom(REPLIES);
		start();
		for (int p : new int[] { 14, 28, 42, 57, 71, 85, 100 }) {
			// Each loading percentage is reported exactly once. The trailing space stops one value
			// from matching a longer one as a prefix.
			assertEquals(1, count("0x0609 opt=" + p + " "));
		}
		BattleRole other = BattleRoles.getInstance().get(2001);
		assertEquals("对手", other.getNickName());
		assertEquals(1100, other.x);
		assertEquals(1001, HeroRole.getInstance().getID());
		assertEquals(1000, HeroRole.getInstance().getHpMax());
		assertEquals(1, Elements.getInstance().getRoles().size());
		for (GamePlayerVo vo : ConnPool.getRoomHandler().gamePlayerInfos) {
			if (vo.rid == 2001) {
				assertEquals(100, vo.loadPercent);
			}
		}
		assertTrue(BattleController.getInstance().getUI().lastWind.endsWith("→1.5"));
		assertEquals(1, ConnPool.getBattleHandler().roundNoticeCount);
	}

	@Test
	public void heroMovesAimsSelectsAndFiresAndThePushesPlayBackToADeadRole() throws Exception {
		toRoom(REPLIES);
		BattleController battle = start();
		HeroRole hero = HeroRole.getInstance();
		game.tap(50, 330);
		assertTrue(game.waitForRequest(0x06F4, 3000).matches("request 0x06F4 opt=1 id=0 body=\\[00 00 03 e9 01 .*"));
		// The move request is checked while the hero still stands at x 300, before the tapped move
		// to 200 plays out.
		assertEquals(300, hero.x);
		game.tap(200, 200);
		game.waitFor(() -> hero.x == 200, 5000);
		assertTrue(game.waitForRequest(0x0601, 3000).endsWith("00 c8 01 90]"));
		game.drag(400, 250, 400, 150);
		// Dragging straight up sets the aim to 90.
		assertEquals(90, hero.getShotAngle());
		fire();
		String bomb = game.waitForRequest(0x0607, 3000);
		assertTrue(bomb, bomb.matches("request 0x0607 opt=1 id=0 body=\\[00 c8 01 90 .. 00 5a 00 00\\]"));
		// Firing ends the hero's turn at once. The other role's death then comes from the pushes
		// played back.
		assertFalse(hero.isTurn());
		BattleRole other = BattleRoles.getInstance().get(2001);
		game.waitFor(() -> other.dead, 5000);
		assertEquals(0, other.hp);
		assertFalse(hero.dead);
		assertEquals(50, hero.getAnger());
		game.waitFor(() -> battle.getUI().lastWind.endsWith("←2.3"), 3000);
	}

	@Test
	public void gameOverShowsTheResultThenExitsBackToTheRoom() throws Exception {
		toRoom(REPLIES);
		BattleController battle = start();
		fire();
		game.waitFor(() -> battle.showPanel, 8000);
		assertEquals("胜利！  经验+120  金币+300", battle.result);
		// No 0x06EE goes out before the result is dismissed. Tapping the panel sends it, and the
		// game returns to the room with the battle controller cleared.
		assertEquals(0, count("0x06EE"));
		game.tap(400, 240);
		game.waitForRequest(0x06EE, 3000);
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);
		game.idle(300);
		assertEquals(0, count("0x0513"));
		assertTrue(GameController.getInstance().getCurrentController() instanceof RoomController);
		assertNull(BattleController.getInstance());
	}

	@Test
	public void itemSkillIsUsedFromTheGridAndRefusedOnARoundThatDisablesItems() throws Exception {
		toRoom(REPLIES + VARIANTS + "battle_items.txt");
		BattleController battle = start();
		// Waits for the round's centre tip to leave first, so a band seen later can only be the
		// refusal's.
		game.waitFor(() -> !centerTipShown(), 5000);
		game.tap(345, 400);
		assertTrue(battle.getUI().skillGridVisible);
		game.tap(413, 330);
		assertTrue(game.waitForRequest(0x0632, 3000).endsWith("body=[00 00 01 2d]"));
		assertFalse(battle.getUI().skillGridVisible);
		assertEquals(1, ConnPool.getRoomHandler().getItemBattleSkill(301).countInBattle);
		// Waits for the round of type 1, the one that disables items. The second grid tap must
		// then show a tip, keep the grid closed and send nothing.
		game.waitFor(() -> ConnPool.getBattleHandler().type == 1, 3000);
		game.waitFor(() -> !centerTipShown(), 5000);
		game.tap(345, 400);
		assertTrue(centerTipShown());
		assertFalse(battle.getUI().skillGridVisible);
		assertEquals(1, count("0x0632"));
	}

	@Test
	public void anotherPlayersTimeoutResumesTheRoomAndOwnGoesToTheWelcomeScreen() throws Exception {
		toRoom(REPLIES + VARIANTS + "battle_timeout.txt");
		start();
		game.tap(50, 330);
		game.waitFor(() -> game.screen() != null && game.screen().getParent() instanceof BattleTimeout, 3000);
		// The first timeout follows only a move and is another player's, so back returns to the
		// room.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);
		start();
		fire();
		game.waitFor(() -> game.screen() != null && game.screen().getParent() instanceof BattleTimeout, 3000);
		// The second timeout follows the hero's own shot, so back leaves the game for the main
		// menu.
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(() -> GameController.getInstance() == null, 3000);
		game.waitFor(() -> WelcomeController.getInstance().getCurrent() instanceof MainMenu, 5000);
	}

	@Test
	public void retryAfterAnotherPlayersTimeoutResumesTheBattleFromTheRoleLoginSnapshot() throws Exception {
		toRoom(REPLIES + VARIANTS + "battle_timeout.txt");
		BattleController battle = start();
		game.tap(50, 330);
		game.waitFor(() -> game.screen() != null && game.screen().getParent() instanceof BattleTimeout, 3000);
		// A second server carries the reconnect replies. curr_ip_port points at it before retry is
		// tapped, and finally stops it even when an assertion fails.
		GameServer back = new GameServer(0, "stubs/server/replies.txt" + VARIANTS + "battle_reconnect.txt");
		back.start();
		try {
			Consts.curr_ip_port = "127.0.0.1:" + back.getPort();
			game.tap(335, 280);
			game.waitFor(() -> game.screen() == null && HeroRole.getInstance().isTurn(), 5000);
			assertTrue(back.getLog().contains("request 0x0201 opt=0 id=0 body=[00 00 03 e9]"));
			// The same controller object must carry on, with positions and hp taken from the
			// snapshot instead of the battle start.
			assertTrue(GameController.getInstance().getCurrentController() == battle);
			assertEquals(350, HeroRole.getInstance().x);
			assertEquals(800, HeroRole.getInstance().hp);
			assertEquals(1000, BattleRoles.getInstance().get(2001).x);
			assertEquals(600, BattleRoles.getInstance().get(2001).hp);
			assertEquals(1, Elements.getInstance().getRoles().size());
			assertFalse(battle.hideRolesAndElements);
		} finally {
			back.stop();
		}
	}

	/** Fires, closes the result and waits for reqExit. */
	private void fireToGameOver(BattleController battle) {
		fire();
		game.waitFor(() -> battle.showPanel, 8000);
		game.tap(400, 240);
		game.waitForRequest(0x06EE, 3000);
	}

	@Test
	public void duplicateBattleGoesBackToTheDuplicateRoom() throws Exception {
		game = new GameRun(REPLIES + VARIANTS + "battle_duplicate.txt").start().toCitySquare();
		game.tap(492, 300);
		game.waitFor(() -> game.screen() instanceof RoomList, 5000);
		game.tap(400, 435);
		game.waitFor(() -> game.screen() instanceof ArenaView, 5000);
		game.idle(300);
		fireToGameOver(start());
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);
		// Each kind of battle returns to its own controller: duplicate to DuplicateController, and
		// guild and world boss to CitySquare.
		assertTrue(GameController.getInstance().getCurrentController() instanceof DuplicateController);
	}

	@Test
	public void guildBattleGoesBackToTheGuildLineUp() throws Exception {
		game = new GameRun("stubs/server/replies.txt,stubs/server/guild.txt,stubs/server/battle.txt"
				+ VARIANTS + "guild_match.txt").start().toCitySquare();
		game.tap(122, 300);
		game.waitForRequest(0x0BA1, 5000);
		game.idle(300);
		game.tap(180, 95);
		game.waitForRequest(0x0BC1, 5000);
		game.idle(300);
		game.tap(595, 275);
		game.waitFor(() -> game.screen() instanceof GuildBattleView, 5000);
		game.idle(300);
		game.tap(80, 91);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.tap(300, 152);
		game.tap(300, 152);
		fireToGameOver(start());
		game.waitFor(() -> game.screen() instanceof GuildBattleView, 3000);
		assertTrue(GameController.getInstance().getCurrentController() instanceof CitySquare);
	}

	@Test
	public void newPlayersGuideBattleGoesToTheCitySquareAndLeavesNoMatchBehind() throws Exception {
		game = new GameRun(REPLIES + VARIANTS + "battle_guide.txt").start().toServerList();
		game.tap(400, 130);
		game.tap(694, 430);
		// Choosing the role leads into the guide battle instead of the square, so only
		// GameController's presence is awaited.
		game.waitFor(() -> GameController.getInstance() != null, 10000);
		fireToGameOver(start());
		game.waitFor(() -> game.screen() instanceof CitySquareView, 3000);
		game.idle(300);
		// Entering a room afterwards and still finding ArenaView after 500 ms shows that no match
		// from the guide battle took over.
		game.tap(307, 300);
		game.waitFor(() -> game.screen() instanceof RoomList, 5000);
		game.tap(400, 435);
		game.waitFor(() -> game.screen() instanceof ArenaView, 5000);
		game.idle(500);
		assertTrue(game.screen() instanceof ArenaView);
	}

	@Test
	public void worldBossBattleGoesBackToTheWorldBossAfterTheGameOver() throws Exception {
		game = new GameRun("stubs/server/replies.txt,stubs/server/square.txt,stubs/server/battle.txt"
				+ VARIANTS + "battle_boss.txt").start().toCitySquare();
		game.tap(307, 210);
		game.waitFor(() -> game.screen() instanceof WorldBoss, 5000);
		game.idle(500);
		game.tap(645, 300);
		game.waitForRequest(0x0C02, 3000);
		fireToGameOver(start());
		game.waitFor(() -> game.screen() instanceof WorldBoss, 3000);
		assertTrue(GameController.getInstance().getCurrentController() instanceof CitySquare);
		assertFalse(WorldBoss.isWorldBossEntryBattle);
	}
}

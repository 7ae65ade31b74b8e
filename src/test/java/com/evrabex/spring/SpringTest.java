/*
 * Drives the game under Robolectric from the city square into the hot spring and checks three
 * things: the requests the client sends to the scripted server, the state the shared spring
 * handler fills in, and which screen is current. Each test builds a fresh GameRun from a
 * comma-separated list of reply files and reaches the spring through toSpring; stop ends the run
 * after every test. The tip and fish tests append a variant reply file that selects the kind of
 * random trigger. The mini-game tests use reflection to overwrite private arrays of the view, so
 * the outcome is fixed instead of depending on a random layout.
 */
package com.evrabex.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.square.GiftBagActivity;
import com.evrabex.game.square.community.CInfoView;
import com.evrabex.game.square.spring.EverydayDelete;
import com.evrabex.game.square.spring.SplashyFish;
import com.evrabex.game.square.spring.SpringView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SpringHandler;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The hot spring: opened from the city square, its roles, treasure and
 * exit, a random trigger of each kind, and the two mini-games ended by time and by collision.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SpringTest {

	/**
	 * Reply files shared by every test. Tests extend the list by appending a comma and another
	 * file, for example spring-tip.txt.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/spring.txt,stubs/server/wedding.txt";

	/**
	 * Assigned only in toSpring, so every test must call toSpring before stop runs.
	 */
	private GameRun game;

	@After
	public void stop() throws Exception {
		// Stops the run so that each test begins from its own GameRun rather than from state
		// another test left behind.
		game.stop();
	}

	/** From the city square into the spring, past the chat room it opens over itself. */
	private void toSpring(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
		// Each tap works only once the screen before it is showing. The second tap lands on the
		// ChatRoom, so the wait between the taps cannot be dropped.
		game.tap(492, 210);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 5000);
		game.tap(730, 39);
		game.waitFor(() -> game.screen() instanceof SpringView, 5000);
	}

	/** Waits for the random trigger's query and confirms it. */
	private void acceptTrigger() {
		// The trigger comes at an unpredictable moment, hence the 15-second wait for its query.
		// The confirming tap is made only after the TipActivity is on screen, so it lands on the
		// tip.
		game.waitForRequest(0x2104, 15000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.tap(335, 285);
	}

	private long requests(String prefix) {
		// Counts the server log lines that start with the prefix. Callers pass "request 0x2105",
		// so a count of 0 proves the claim has not been sent yet.
		return game.server.getLog().stream().filter(l -> l.startsWith(prefix)).count();
	}

	private static SpringHandler spring() {
		// Spring state is held by the handler that ConnPool hands out, not by the view, so
		// assertions read it here.
		return ConnPool.getSpringHandler();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void springShowsRolesGivesTheTreasureAndExits() throws Exception {
		toSpring(REPLIES);
		// Waiting for 0x2101 first ensures springRoles has been filled before the names are
		// compared in order.
		game.waitForRequest(0x2101, 1000);
		assertEquals(Arrays.asList("测试玩家", "小红", "小明"),
				Arrays.asList(spring().springRoles.stream().map(r -> r.roleName).toArray()));
		// The treasure is tapped only after leftTime has counted down to 0; up to 10 seconds are
		// allowed for that.
		game.waitFor(() -> spring().leftTime == 0, 10000);
		game.tap(740, 110);
		game.waitForRequest(0x2102, 2000);
		assertTrue(game.screen() instanceof GiftBagActivity);
		// GiftBagActivity opens before the gift list arrives, so the test waits for
		// springRewardInfoEnable before reading index 1.
		game.waitFor(() -> spring().springRewardInfoEnable, 2000);
		assertEquals("喜糖红包", spring().giftList.get(1).getItemBase().getName());
		game.tap(400, 342);
		game.waitForRequest(0x2103, 2000);
		game.waitFor(() -> game.screen() instanceof SpringView, 2000);
		game.tap(65, 390);
		// The button sends 0x0207 with body [06] and opens CInfoView. The wedding hall sends the
		// same request with body [01].
		assertTrue(game.waitForRequest(0x0207, 2000).endsWith("body=[06]"));
		assertTrue(game.screen() instanceof CInfoView);
		// Android's back key code 4 leaves CInfoView, so the exit tap lands on the spring again.
		game.key(4);
		game.tap(735, 390);
		game.waitForRequest(0x2106, 2000);
		assertTrue(game.screen() instanceof CitySquareView);
	}

	@Test
	public void tipTriggerClaimsTheRewardWhenClosed() throws Exception {
		toSpring(REPLIES + ",stubs/server/spring-tip.txt");
		game.waitForRequest(0x2104, 15000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		// No claim may be sent while the tip is open. Only closing it, with the tap at 400,272,
		// sends 0x2105, which then shows a second tip carrying spring().msg.
		assertEquals(0, requests("request 0x2105"));
		game.tap(400, 272);
		game.waitForRequest(0x2105, 2000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		assertEquals("获得金币×100", spring().msg);
	}

	@Test
	public void matchThreeEndsByTimeAndClaimsTheReward() throws Exception {
		toSpring(REPLIES);
		acceptTrigger();
		game.waitFor(() -> game.screen() instanceof EverydayDelete, 2000);
		// a board without runs, where moving piece 6 right lets piece 5 finish a run of three down
		// column 1 and leaves 6 in no run: the cleared board keeps 6 where it was put
		int[][] board = (int[][]) field(game.screen(), "array");
		// Fills the board with (x + 2y) % 5. Neighbours along a column differ by 2 mod 5 and along
		// a row by 1 mod 5, so no two adjacent cells are equal and no run exists. For example,
		// column 1 reads 1, 3, 0, 2, 4, 1, 3. Values 0–4 also never equal the 5 and 6 placed next.
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 7; y++) {
				board[x][y] = (x + 2 * y) % 5;
			}
		}
		// Cells (1,3) and (1,4) hold 5 and so does (2,5). Swapping (1,5) with (2,5) brings a 5 to
		// (1,5), which completes three down column 1.
		board[1][3] = board[1][4] = board[2][5] = 5;
		board[1][5] = 6;
		game.drag(80, 350, 140, 350);
		// Piece 6 sits at (2,5) after the swap and is not cleared, proving that only the run was
		// removed.
		assertEquals(6, board[2][5]);
		game.drag(110, 140, 170, 140);
		// remainTime is static. Lowering it to 3 lets the game end by time within the waits below,
		// but 1 second of idling must not yet send the claim.
		EverydayDelete.remainTime = 3;
		game.idle(1000);
		assertEquals(0, requests("request 0x2105"));
		game.waitForRequest(0x2105, 3000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		// The timer stops at 0 rather than going below it.
		assertEquals(0, EverydayDelete.remainTime);
	}

	@Test
	public void tapFlyerEndsByCollisionAndClaimsTheReward() throws Exception {
		toSpring(REPLIES + ",stubs/server/spring-fish.txt");
		acceptTrigger();
		game.waitFor(() -> game.screen() instanceof SplashyFish, 2000);
		SplashyFish fish = (SplashyFish) game.screen();
		// every lower bar's top at y 260, just below the flyer's start (240)
		Arrays.fill((int[]) field(fish, "blockyDown"), 0);
		// A single tap starts the flyer. With the bars raised, it collides, which sends the 0x2105
		// claim and leaves SplashyFish.
		game.tap(300, 240);
		game.waitForRequest(0x2105, 3000);
		assertFalse(game.screen() instanceof SplashyFish);
		// coordy below 300 shows that the flyer stopped at the raised bar near its start rather
		// than falling further.
		assertTrue((Integer) field(fish, "coordy") < 300);
	}
}

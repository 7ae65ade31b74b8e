/*
 * Checks the wedding hall, which is reached by a tap on the city square, against the scripted
 * replies. Tests check which tabs send requests for a single or married hero, the
 * proposal-and-divorce cycle through hero marryStatus, and the lover panel of a married hero.
 * State is read from the shared WeddingHandler and HeroData, and private view fields are read by
 * reflection. The married case appends wedding_married.txt to the base replies.
 */
package com.evrabex.wedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.square.marry.WeddingHall;
import com.evrabex.game.square.marry.WeddingLove;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The wedding hall: opened from the city square, its tabs by marriage
 * status, a proposal offered, accepted and ended by divorce, and the lover panel with its levels,
 * record pages, show-love and task jumps.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WeddingTest {

	/**
	 * Base reply files. The lover-panel test appends wedding_married.txt.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/wedding.txt";

	private GameRun game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	private void toHall(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
		// The tap opens WeddingHall directly. The wait of up to 5 seconds is what lets later taps
		// land on it.
		game.tap(677, 210);
		game.waitFor(() -> game.screen() instanceof WeddingHall, 5000);
	}

	private long requests(String prefix) {
		// Counts logged lines starting with the prefix. Tests pass "request 0x…" so that a total
		// of 0 proves a request was not sent.
		return game.server.getLog().stream().filter(l -> l.startsWith(prefix)).count();
	}

	private static WeddingHandler wedding() {
		return ConnPool.getWeddingHandler();
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void notMarriedHallHasOnlyTheFirstTwoTabs() throws Exception {
		toHall(REPLIES);
		// Opening the hall sends 0x0207 with body [01].
		assertTrue(game.waitForRequest(0x0207, 2000).endsWith("body=[01]"));
		game.tap(630, 25);
		game.tap(715, 25);
		game.idle(500);
		// The two last tabs send neither 0x1522 nor 0x1516 when the hero is not married, and the
		// screen keeps weddingInfoView.
		assertEquals(0, requests("request 0x1522") + requests("request 0x1516"));
		assertTrue(field(game.screen(), "weddingInfoView") != null);
		game.tap(505, 25);
		// The list tab asks for its first page with 0x1512, and the reply gives two weddings.
		assertTrue(game.waitForRequest(0x1512, 2000).endsWith("body=[00 00 00 01]"));
		game.waitFor(() -> wedding().weddingList.size() == 2, 2000);
		assertEquals("阿珍", wedding().weddingList.get(1).name2);
	}

	@Test
	public void proposalIsOfferedAcceptedAndEndedByDivorce() throws Exception {
		toHall(REPLIES);
		game.waitForRequest(0x1501, 2000);
		game.tap(100, 130);
		game.tap(535, 145);
		game.tap(630, 361);
		// to 1002 (小红) with the ring of level 2
		assertTrue(game.waitForRequest(0x1503, 2000).contains("body=[00 00 03 ea 02"));
		// The scripted 0x1506 that arrives after the proposal shows a TipActivity. Accepting it
		// sends 0x1508, and marryStatus becomes 2.
		game.waitForRequest(0x1506, 2000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.tap(335, 310);
		game.waitForRequest(0x1508, 2000);
		game.waitFor(() -> HeroData.getInstance().marryStatus == 2, 2000);
		game.waitForRequest(0x1512, 2000);
		game.tap(715, 25);
		game.waitForRequest(0x1516, 2000);
		// The lover tab sends 0x1516, whose reply sets partnerId to 1002.
		game.waitFor(() -> wedding().partnerId == 1002, 2000);
		game.tap(400, 352);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		// The divorce button only opens a confirm. 0x1518 goes out when that tip is accepted, and
		// marryStatus then returns to 0.
		assertEquals(0, requests("request 0x1518"));
		game.tap(335, 272);
		game.waitForRequest(0x1518, 2000);
		game.waitFor(() -> HeroData.getInstance().marryStatus == 0, 2000);
		game.idle(300);
		// By the end, 0x0207 has been sent twice, including the one sent when the hall opened.
		assertEquals(2, requests("request 0x0207"));
	}

	@Test
	public void loverPanelShowsTheCoupleLevelsRecordPagesShowLoveAndJumps() throws Exception {
		toHall(REPLIES + ",src/test/resources/replies/wedding_married.txt");
		game.tap(630, 25);
		game.waitForRequest(0x1522, 2000);
		WeddingLove love = (WeddingLove) field(game.screen(), "weddingLove");
		// The panel asks for both partners' roles with 0x0203. Only after both replies are
		// roleShowPartner1 and roleShowPartner2 set.
		game.waitFor(() -> requests("request 0x0203") == 2, 3000);
		game.idle(300);
		assertNotNull(field(love, "roleShowPartner1"));
		assertNotNull(field(love, "roleShowPartner2"));
		assertEquals("小红", wedding().loverName);
		game.tap(440, 330);
		// This tap sends 0x1523 and shows a TipActivity. Android's back key, code 4, closes it.
		game.waitForRequest(0x1523, 2000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.key(4);
		// the second record tab, its first page, the next page, and nothing past the last record
		game.tap(170, 95);
		assertTrue(game.waitForRequest(0x1526, 2000).endsWith("body=[01 00 00 00 01]"));
		game.idle(300);
		game.drag(200, 200, 200, 130);
		assertTrue(game.waitForRequest(0x1526, 2000).endsWith("body=[01 00 00 00 03]"));
		game.idle(300);
		game.drag(200, 200, 200, 130);
		game.idle(500);
		// The third drag, past the last record, adds no 0x1526 request.
		assertEquals(2, requests("request 0x1526"));
		game.tap(590, 360);
		// This tap sends 0x1524, whose reply fills showLoveList before the preset-text tap.
		game.waitForRequest(0x1524, 2000);
		game.waitFor(() -> wedding().showLoveList.size() > 0, 2000);
		// the next preset text, then send: picture 0, text 1, nothing typed
		game.tap(500, 290);
		game.tap(600, 300);
		assertTrue(game.waitForRequest(0x1525, 2000).endsWith("body=[00 01 00 00]"));
		game.tap(765, 55);
		// the first task's jump (type 1): into the rooms, creating one
		game.tap(320, 250);
		// The jump sends 0x0501 and makes RoomController the current controller.
		game.waitForRequest(0x0501, 2000);
		assertTrue(GameController.getInstance().getCurrentController() instanceof RoomController);
	}
}

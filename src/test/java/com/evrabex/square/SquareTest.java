/*
 * Exercises each city-square activity through taps on a Robolectric-run game that talks to a
 * scripted server. Tests open a screen with open, which maps a button index onto a four-column
 * grid. They then check the trailing bytes of request lines with endsWith, handler state reached
 * through ConnPool, and private view fields read by reflection. Variant reply files from VARIANTS
 * are appended through toSquare to start from particular states, such as a sign-in already done,
 * shop points, or a boss without tickets. count proves that a request was not sent, or waits for
 * the second request of a kind.
 */
package com.evrabex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.square.activity.FirstPayAct;
import com.evrabex.game.square.activity.FriendsRecommended;
import com.evrabex.game.square.athletics.AthleticsShop;
import com.evrabex.game.square.halloffame.HallOfFame;
import com.evrabex.game.square.podium.MpSignIn;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.game.square.worldBoss.WorldBoss;
import com.evrabex.net.ConnPool;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.game.square.mail.MInfoBox;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The city-square activities: sign-in, first pay, recommended friends, the athletics
 * shop, the hall of fame and the world boss, opened from the city square, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SquareTest {

	/**
	 * Base reply files shared by all tests. A variant file is appended after them.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/square.txt,stubs/server/items.txt,"
			+ "stubs/server/wedding.txt,stubs/server/battle.txt";
	/**
	 * Folder that toSquare joins to a variant file name.
	 */
	private static final String VARIANTS = "src/test/resources/replies/";

	private GameRun game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	private void toSquare(String extra) throws Exception {
		// A null extra uses the base list alone. "square_points.txt" appends
		// ",src/test/resources/replies/square_points.txt" to it.
		game = new GameRun(extra == null ? REPLIES : REPLIES + "," + VARIANTS + extra).start().toCitySquare();
	}

	/** Taps the i-th city-square button and waits for the screen it opens. */
	private void open(int i, Class<?> screen) {
		// Buttons sit on a grid four wide. Columns are 185 pixels apart from x 122 and rows 90
		// pixels apart from y 120. For example, i = 5 gives column 1 and row 1, a tap at 307, 210.
		game.tap(122 + i % 4 * 185, 120 + i / 4 * 90);
		game.waitFor(() -> screen.isInstance(game.screen()), 5000);
		// Lets the game run 800 ms after the screen appears before the caller's next tap.
		game.idle(800);
	}

	private int count(String request) {
		int n = 0;
		// Matches by line prefix, so "0x0D05" counts every 0x0D05 request sent so far. Callers use
		// it to prove none was sent, or to wait for the n-th one.
		for (String line : game.server.getLog()) {
			n += line.startsWith("request " + request) ? 1 : 0;
		}
		return n;
	}

	/** Opens the activities; the recommended friends arrive with the list and are closed. */
	private void openActivitiesAndCloseFriends() {
		// Button 0 opens the activities list with FriendsRecommended shown over it. Tapping
		// 720,430 closes the friends panel, leaving MpView.
		open(0, FriendsRecommended.class);
		game.tap(720, 430);
		game.waitFor(() -> game.screen() instanceof MpView, 3000);
	}

	@Test
	public void activitiesOpenSignInWhichSignsClaimsADueRowAndShowsItems() throws Exception {
		toSquare(null);
		openActivitiesAndCloseFriends();
		// The scripted replies give the activities list exactly two entries.
		assertEquals(2, ConnPool.getPodiumHandler().mpDatas.size());
		game.tap(137, 202);
		game.tap(420, 407);
		game.waitFor(() -> game.screen() instanceof MpSignIn, 3000);
		// Opening MpSignIn sends 0x0D03 to load the sign-in data. The idle lets the reply fill
		// mpSignInDatas and signTimesAward before they are read.
		game.waitForRequest(0x0D03, 3000);
		game.idle(800);
		assertEquals(3, ConnPool.getPodiumHandler().mpSignInDatas.totalSignedCount);
		assertEquals(2, ConnPool.getPodiumHandler().signTimesAward.vipLevel);
		game.tap(360, 340);
		// The sign tap sends 0x0D05 ending [01 00]. The due row tapped next sends a second 0x0D05
		// ending [00 01].
		assertTrue(game.waitForRequest(0x0D05, 3000).endsWith("[01 00]"));
		game.tap(681, 228);
		game.waitFor(() -> count("0x0D05") == 2, 3000);
		// Once count shows the second 0x0D05 has arrived, a 10 ms wait reads a line that the
		// assertion expects to be that second body.
		assertTrue(game.waitForRequest(0x0D05, 10).endsWith("[00 01]"));
		game.tap(490, 228);
		// Tapping an item shows its details in a TipActivity.
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
	}

	@Test
	public void signInAlreadyDoneAndStreakRowsNotDueSendNothing() throws Exception {
		// With square_signed.txt, signing has already been done and the streak rows are not due.
		// The three taps must therefore leave 0x0D05 unsent.
		toSquare("square_signed.txt");
		open(1, MpSignIn.class);
		game.waitForRequest(0x0D03, 3000);
		game.idle(500);
		game.tap(360, 340);
		game.tap(681, 163);
		game.tap(681, 228);
		game.idle(800);
		assertEquals(0, count("0x0D05"));
		// A streak row with fewer than three items still lets the whole screen paint.
		game.screen().paint(new Graphics(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void firstPayShowsTheRewardsAndRechargeOpensThePayCentre() throws Exception {
		toSquare(null);
		open(2, FirstPayAct.class);
		// The first-pay screen asks for its reward items with 0x0409. The taps wait until the item
		// handler holds itemsArray.
		game.waitForRequest(0x0409, 3000);
		game.waitFor(() -> ConnPool.getItemHandler().itemsArray != null, 3000);
		game.tap(321, 381);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(475, 305);
		game.waitFor(() -> game.screen() instanceof FirstPayAct, 3000);
		// Recharge leaves the game's screens for the channel pay package's PayMainView.
		game.tap(171, 388);
		game.waitFor(() -> game.screen() instanceof PayMainView, 3000);
	}

	@Test
	public void recommendedFriendsShowARoleAndMarkTheAddedOne() throws Exception {
		toSquare(null);
		open(0, FriendsRecommended.class);
		// The scripted replies give three recommended people.
		assertEquals(3, Array.getLength(field(game.screen(), "peoples")));
		game.tap(225, 186);
		// Tapping a person asks for that role with 0x0203 and shows it in a TipActivity. The tap
		// at 400,240 closes the tip.
		assertTrue(game.waitForRequest(0x0203, 3000).endsWith("[00 00 03 ea]"));
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(400, 240);
		game.waitFor(() -> game.screen() instanceof FriendsRecommended, 3000);
		game.tap(405, 281);
		// Adding the third person sends 0x0205. After the reply, only that entry's isFriend turns
		// true; the first stays false.
		assertTrue(game.waitForRequest(0x0205, 3000).endsWith("[00 00 03 ec]"));
		game.idle(500);
		Object third = Array.get(field(game.screen(), "peoples"), 2);
		assertEquals(true, field(third, "isFriend"));
		assertEquals(false, field(Array.get(field(game.screen(), "peoples"), 0), "isFriend"));
	}

	@Test
	public void athleticsShopExchangesWinPointsPagesAndBuysGoodsAndHonour() throws Exception {
		// square_points.txt gives the hero the points that the exchanges below rely on.
		toSquare("square_points.txt");
		open(3, AthleticsShop.class);
		game.waitForRequest(0x0411, 3000);
		game.idle(500);
		game.tap(337, 136);
		game.tap(475, 230);
		game.tap(475, 230);
		game.tap(325, 300);
		// Two taps on 475,230 before confirming make the exchange body end in 03. The cap test
		// taps 535,230 first and gets 05.
		assertTrue(game.waitForRequest(0x0413, 3000).endsWith("[00 00 00 01 03]"));
		// Switching to the goods tab is tapped only after the waiting indicator has gone, so the
		// tap is not swallowed.
		game.waitFor(() -> !WaitingShow.isShowing, 3000);
		game.tap(376, 53);
		game.idle(1000);
		// Dragging the list up asks the server for the next page with 0x0415.
		game.drag(490, 300, 490, 110);
		assertTrue(game.waitForRequest(0x0415, 3000).endsWith("[00 00 00 02]"));
		game.tap(337, 136);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(335, 345);
		// Buying goods goes through a TipActivity confirm and sends 0x0417. The tab at 126,352
		// then leads to the honour purchase, 0x0419.
		assertTrue(game.waitForRequest(0x0417, 3000).endsWith("[00 01]"));
		game.tap(126, 352);
		game.tap(475, 230);
		game.tap(325, 300);
		assertTrue(game.waitForRequest(0x0419, 3000).endsWith("[00 00 00 02]"));
	}

	@Test
	public void athleticsShopCapsCountsAtTheMaximumAndRefusesTooLowHonourOrPoints() throws Exception {
		toSquare("square_points.txt");
		open(3, AthleticsShop.class);
		game.waitForRequest(0x0411, 3000);
		game.idle(500);
		// Skill 1: at most 5 (5 x 10 = the hero's 50 points); + past the maximum stays there.
		game.tap(337, 136);
		game.tap(535, 230);
		game.tap(475, 230);
		game.tap(325, 300);
		assertTrue(game.waitForRequest(0x0413, 3000).endsWith("[00 00 00 01 05]"));
		// Skill 2: 3 x 20 is more than 50 points.
		game.idle(500);
		game.tap(490, 136);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(535, 230);
		game.tap(325, 300);
		game.idle(500);
		// Skill 2 is refused without a request, so the count stays at the single exchange made for
		// skill 1.
		assertEquals(1, count("0x0413"));
		// Goods 2 needs honour level 5; the hero has 1.
		game.tap(376, 53);
		game.idle(1000);
		game.tap(490, 136);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(335, 345);
		game.idle(500);
		assertEquals(0, count("0x0417"));
		// The low-honour refusal appears as an MInfoBox held in the screen's box field, and no
		// 0x0417 is sent.
		assertTrue(field(game.screen(), "box") instanceof MInfoBox);
	}

	@Test
	public void hallOfFamePagesUntilTheLastRowAndAsksEachBoard() throws Exception {
		toSquare(null);
		open(4, HallOfFame.class);
		// Opening the hall asks for the first page of the first board with 0x0E01.
		assertTrue(game.waitForRequest(0x0E01, 3000).endsWith("[01 00 01]"));
		game.idle(500);
		assertEquals(3, ConnPool.getFameHallHandler().roleRankingListDatas.size());
		assertEquals(2, ConnPool.getFameHallHandler().selfRank);
		game.drag(540, 330, 540, 160);
		// The first drag asks for a second page, growing the list from 3 to 6 rows.
		game.waitFor(() -> count("0x0E01") == 2, 3000);
		assertTrue(game.waitForRequest(0x0E01, 10).endsWith("[04 00 01]"));
		game.idle(500);
		assertEquals(6, ConnPool.getFameHallHandler().roleRankingListDatas.size());
		game.drag(540, 330, 540, 160);
		game.idle(800);
		// Once the last row is reached, another drag sends nothing, so exactly two 0x0E01 requests
		// exist.
		assertEquals(2, count("0x0E01"));
		game.tap(160, 204);
		// Each board tab sends its own request: 0x0E03, 0x0E07, then 0x0E09. The last fills
		// challDatas.
		assertTrue(game.waitForRequest(0x0E03, 3000).endsWith("[01 00 03]"));
		game.tap(160, 264);
		assertTrue(game.waitForRequest(0x0E07, 3000).endsWith("[01 01]"));
		game.tap(160, 324);
		assertTrue(game.waitForRequest(0x0E09, 3000).endsWith("[01 00]"));
		game.idle(500);
		assertEquals("测试玩家", ConnPool.getFameHallHandler().challDatas.get(0).name);
	}

	@Test
	public void worldBossShowsRankingAwardsSpeedsUpAndStartsTheBattle() throws Exception {
		toSquare(null);
		open(5, WorldBoss.class);
		game.waitForRequest(0x0C01, 3000);
		game.idle(500);
		assertEquals("炎魔之王", ConnPool.getWorldBossHandler().worldBossInfoPo.bossName);
		game.tap(614, 222);
		// The ranking tab sends 0x0C04 for the first page.
		assertTrue(game.waitForRequest(0x0C04, 3000).endsWith("[00 00 00 01]"));
		game.idle(500);
		assertEquals(3, ConnPool.getWorldBossHandler().rankingVoList.size());
		game.drag(400, 330, 400, 170);
		game.idle(500);
		// With only three rows in the base replies, the drag asks for no further page. The
		// square_boss.txt variant, by contrast, does page.
		assertEquals(1, count("0x0C04"));
		game.tap(560, 90);
		game.waitFor(() -> game.screen() instanceof WorldBoss, 3000);
		game.tap(711, 222);
		game.waitForRequest(0x0C05, 3000);
		game.idle(500);
		assertEquals(3, ConnPool.getWorldBossHandler().worldBossAwardList.size());
		game.tap(100, 450);
		game.waitFor(() -> game.screen() instanceof WorldBoss, 3000);
		game.tap(711, 159);
		// Speeding up goes through a TipActivity confirm. Only after 0x0C03 and cd_time reaching 0
		// is the start tap made, which sends 0x0C02 and opens WaitBattleView.
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(335, 272);
		game.waitForRequest(0x0C03, 3000);
		game.waitFor(() -> ConnPool.getWorldBossHandler().worldBossInfoPo.cd_time == 0, 3000);
		game.tap(645, 300);
		game.waitForRequest(0x0C02, 3000);
		game.waitFor(() -> game.screen() instanceof WaitBattleView, 5000);
	}

	@Test
	public void worldBossSpeedUpWithoutTicketsAsksToRechargeAndRankingPages() throws Exception {
		toSquare("square_boss.txt");
		open(5, WorldBoss.class);
		game.waitForRequest(0x0C01, 3000);
		game.idle(500);
		game.tap(614, 222);
		game.waitForRequest(0x0C04, 3000);
		game.idle(500);
		game.drag(400, 330, 400, 170);
		assertTrue(game.waitForRequest(0x0C04, 3000).endsWith("[00 00 00 02]"));
		game.tap(560, 90);
		game.waitFor(() -> game.screen() instanceof WorldBoss, 3000);
		game.tap(711, 159);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(335, 272);
		game.idle(500);
		// Without tickets, the confirm sends no 0x0C03. A second tap at the same spot opens the
		// channel's PayMainView.
		assertEquals(0, count("0x0C03"));
		game.tap(335, 272);
		game.waitFor(() -> game.screen() instanceof PayMainView, 3000);
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		// Same reflective read as in the other tests; the lookup covers only the object's own
		// class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}

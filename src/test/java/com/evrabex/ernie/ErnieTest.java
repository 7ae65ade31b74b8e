/*
 * Opens the lottery wheel or the institute from the menu bar after logging in, with the stub
 * server answering from REPLIES plus an optional variant file. Tests tap fixed screen points, wait
 * for protocol requests, and then check ErnieData, ItemHandler and bag state. box() reads the
 * popup a TipActivity screen holds, and field() reaches private members by walking up the class
 * chain. count() tallies logged requests of one type, so a test can prove a refused action sent
 * nothing. toasts() joins the notices shown now.
 */
package com.evrabex.ernie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.ErnieData;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.user.ernie.ErnieView;
import com.evrabex.game.user.ernie.RPErnieView;
import com.evrabex.game.user.institute.Institution;
import com.evrabex.game.user.smithy.popbox.HelpBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.control.popbox.MessageBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The lottery wheel, the RP wheel and the institute's item evolution, opened from the
 * menu bar, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ErnieTest {

	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/ernie.txt,stubs/server/items.txt";
	/**
	 * The leading comma lets a variant file name be appended straight onto REPLIES.
	 */
	private static final String VARIANTS = ",src/test/resources/replies/";

	private GameRun game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** Logs in and opens the lottery wheel from the menu bar (抽奖). */
	private ErnieView openWheel(String variant) throws Exception {
		game = new GameRun(variant == null ? REPLIES : REPLIES + VARIANTS + variant).start().toCitySquare();
		game.tap(410, 452);
		// Opening the wheel sends 0x0A00 and then 0x0A01. The wheel's items arrive with the second
		// request, and the helper waits for them before returning.
		assertTrue(game.waitForRequest(0x0A00, 3000).endsWith("body=[00 00 03 e9]"));
		game.waitForRequest(0x0A01, 3000);
		game.waitFor(() -> ErnieData.getInstance().items != null, 3000);
		// A short idle gives the popup time to appear, so box() returns the wheel view rather than
		// null.
		game.idle(300);
		return (ErnieView) box();
	}

	/** Logs in and opens the institute from the menu bar (研究所). */
	private void openInstitute(String variant) throws Exception {
		game = new GameRun(variant == null ? REPLIES : REPLIES + VARIANTS + variant).start().toCitySquare();
		game.tap(520, 452);
		game.idle(1500);
	}

	/** Chooses the bag's first item (青铜剑) for evolution and waits for its evolution info. */
	private void chooseSword() {
		game.tap(455, 141);
		game.waitFor(() -> box() instanceof ItemInfoBox, 3000);
		game.tap(220, 305);
		assertTrue(game.waitForRequest(0x040B, 3000).endsWith("body=[00 00 0b c2]"));
		// The evolution info is in place once evolutionItems is no longer null.
		game.waitFor(() -> ConnPool.getItemHandler().evolutionItems != null, 3000);
		game.idle(300);
	}

	private Object box() {
		// box() returns null on any other screen, so the instanceof checks simply fail instead of
		// throwing.
		return game.screen() instanceof TipActivity ? field(game.screen(), "box") : null;
	}

	private int count(String request) {
		int n = 0;
		for (String line : game.server.getLog()) {
			// Only lines that begin with "request " and the given type are counted. The type must
			// be written as the log writes it, for example "0x0A02".
			n += line.startsWith("request " + request) ? 1 : 0;
		}
		return n;
	}

	/** The texts of the notices shown now. */
	private static String toasts() {
		StringBuilder s = new StringBuilder();
		for (Object item : (List<?>) field(MessageManager.getInstance(), "toasts")) {
			for (MultiText.PartInfo part : ((MultiText) field(item, "mt")).partsInfo) {
				s.append(part.partText);
			}
			s.append('\n');
		}
		return s.toString();
	}

	private static Object field(Object o, String name) {
		// getDeclaredField sees only one class's own fields, so the loop climbs from the runtime
		// class up to Object. The first class with a match wins, and an AssertionError naming the
		// field is thrown when none has it.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void freeSpinRunsTheCursorToThePrizeAndATapShowsIt() throws Exception {
		openWheel(null);
		ErnieData data = ErnieData.getInstance();
		assertEquals(8, data.items.getSize());
		assertEquals(3, data.freeTimes);
		assertEquals(20, data.cost);
		// The free spin sends option 0 and uses one free time, so freeTimes goes from 3 to 2. The
		// prize notice shows once the cursor stops.
		game.tap(224, 407);
		assertTrue(game.waitForRequest(0x0A02, 3000).contains("opt=0"));
		game.waitFor(() -> data.message != null && !data.isMoving, 5000);
		assertEquals(2, data.freeTimes);
		assertTrue(toasts().contains("恭喜获得进化石x1"));
		// Tapping the prize cell opens its info box, which must hold the very item at index 2.
		game.tap(340, 150);
		game.waitFor(() -> box() instanceof ItemInfoBox, 3000);
		assertSame(data.items.getByIndex(2), field(box(), "iv"));
	}

	@Test
	public void paidSpinConfirmsTheCostThenSpins() throws Exception {
		openWheel(null);
		game.tap(576, 407);
		game.waitFor(() -> box() instanceof MessageBox, 3000);
		assertEquals("确定花费20点券抽奖吗？", String.join("", (String[]) field(box(), "lines")));
		// The paid spin asks first and sends nothing until the confirm button at (335, 272) is
		// tapped. It then sends option 1.
		assertEquals(0, count("0x0A02"));
		game.tap(335, 272);
		assertTrue(game.waitForRequest(0x0A02, 3000).contains("opt=1"));
		game.waitFor(() -> ErnieData.getInstance().message != null && !ErnieData.getInstance().isMoving, 5000);
	}

	@Test
	public void rpWheelSpinsItsPrizesAndBackRestoresTheWheels() throws Exception {
		openWheel(null);
		ItemsArray wheel = ErnieData.getInstance().items;
		game.tap(400, 407);
		game.waitFor(() -> box() instanceof RPErnieView, 3000);
		assertTrue(game.waitForRequest(0x0A01, 3000).contains("opt=2"));
		// The RP wheel's reply replaces ErnieData.items with a new array, which is awaited by
		// reference. The back button later puts the original array back.
		game.waitFor(() -> ErnieData.getInstance().items != wheel, 3000);
		game.idle(300);
		game.tap(400, 407);
		assertTrue(game.waitForRequest(0x0A02, 3000).contains("opt=2"));
		game.waitFor(() -> ErnieData.getInstance().message != null && !ErnieData.getInstance().isMoving, 5000);
		game.tap(672, 75);
		game.waitFor(() -> box() instanceof ErnieView, 3000);
		assertSame(wheel, ErnieData.getInstance().items);
	}

	@Test
	public void noFreeSpinShortTicketsAndRpNotFullSpinNothing() throws Exception {
		// ernie_poor.txt refuses the free spin, so the cursor never moves and no message is set.
		// It also makes the tickets short and leaves RP below full.
		ErnieView view = openWheel("ernie_poor.txt");
		game.tap(224, 407);
		game.waitForRequest(0x0A02, 3000);
		game.idle(500);
		assertFalse(ErnieData.getInstance().isMoving);
		assertNull(ErnieData.getInstance().message);
		assertTrue(toasts().contains("今日免费次数已用完"));

		game.tap(576, 407);
		game.waitFor(() -> box() instanceof MessageBox, 3000);
		game.tap(335, 272);
		// The short-tickets box is the view's own quryPayBox. The tap at x 465 dismisses it and
		// returns to the wheel.
		game.waitFor(() -> field(view, "quryPayBox") != null && box() == field(view, "quryPayBox"), 3000);
		assertEquals("点券不足，是否前往充值？", String.join("", (String[]) field(box(), "lines")));
		game.tap(465, 272);
		game.waitFor(() -> box() == view, 3000);

		game.tap(400, 407);
		game.idle(500);
		assertSame(view, box());
		// The RP tap opens nothing, so each request type still shows a single entry: the wheel's
		// opening 0x0A01 and the refused free spin's 0x0A02.
		assertEquals(1, count("0x0A01"));
		assertEquals(1, count("0x0A02"));
	}

	@Test
	public void evolutionShowsTheInfoEvolvesAndHelps() throws Exception {
		openInstitute(null);
		assertTrue(game.screen() instanceof Institution);
		chooseSword();
		ItemHandler items = ConnPool.getItemHandler();
		Object evolution = field(game.screen(), "instituteFuction");
		assertEquals("白银剑", items.evolutionItems.destItem.getItemBase().getName());
		// These values are read from the institute's private evolution panel: 500 gold and 5 of
		// the first material.
		assertEquals(500, field(evolution, "useGold"));
		assertEquals(5, ((int[]) field(evolution, "materialAmount"))[0]);

		game.tap(208, 378);
		assertTrue(game.waitForRequest(0x040D, 3000).endsWith("body=[00 00 0b c2]"));
		game.waitFor(() -> toasts().contains("进化成功"), 3000);
		assertEquals(3011, BagItems.getInstance().getByIndex(0).getItemBase().getId());
		// After the evolve, the bag's first item becomes id 3011, and the first material count
		// drops from 5 to 2.
		assertEquals(2, ((int[]) field(evolution, "materialAmount"))[0]);

		game.idle(3000);
		game.tap(208, 378);
		game.idle(500);
		// The second evolve is stopped in the client with a notice, so 0x040D is still logged only
		// once.
		assertTrue(toasts().contains("进化材料不足"));
		assertEquals(1, count("0x040D"));

		// The help button sends 0x040F and shows a MessageBox that draws a HelpBox.
		game.tap(343, 380);
		game.waitForRequest(0x040F, 3000);
		game.waitFor(() -> box() instanceof MessageBox, 3000);
		assertTrue(field(box(), "boxDraw") instanceof HelpBox);
	}

	@Test
	public void evolutionShortOfGoldSendsNothing() throws Exception {
		openInstitute("ernie_gold.txt");
		chooseSword();
		game.tap(208, 378);
		game.idle(500);
		assertTrue(toasts().contains("金币不足"));
		// ernie_gold.txt leaves the hero short of the 500 gold, so the notice shows and no evolve
		// request goes out.
		assertEquals(0, count("0x040D"));
	}

	@Test
	public void lockedInstituteShowsItsLevelAndCloses() throws Exception {
		openInstitute("ernie_level9.txt");
		// With ernie_level9.txt, the institute tap never leaves the city square and only shows the
		// level notice.
		assertTrue(game.screen() instanceof CitySquareView);
		assertTrue(toasts().contains("10级开放"));
	}
}

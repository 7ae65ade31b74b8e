/*
 * Drives the game's VIP and pay screens through GameRun. Each test logs in against the scripted
 * server replies, reaches the city square, taps fixed screen coordinates, and then checks two
 * things: the request bodies the server logged, and the state held by the game's handlers and
 * singletons. The helpers build the expected body bytes with the same DataOutputStream encoding
 * the log shows, and they count logged requests by type, so a test can prove both that a request
 * was sent and that none was. Every test starts a new run in toCitySquare and ends it in stop, so
 * no screen or server state carries over between tests.
 */
package com.evrabex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.MainCanvas;
import com.evrabex.common.Consts;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.role.VipData;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.square.CRoleSelect;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.user.popbox.PayBox;
import com.evrabex.game.user.vip.content.OpenVipSelf;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.ConnPool;
import com.evrabex.window.TipActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP panel, the recharge centre and the renew/gift box, from the city square with
 * the stand-in answering stubs/server/pay.txt, and the rules they rest on. Pay never reports paid.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PayTest {

	/**
	 * A new run for each test; its server field holds the request log that count scans.
	 */
	private GameRun game;

	@Before
	public void toCitySquare() throws Exception {
		// The reply files go as one comma-separated string, the shared replies first and the pay
		// replies after; the run must reach the square before any tap below can land on its
		// buttons.
		game = new GameRun("stubs/server/replies.txt,stubs/server/pay.txt").start().toCitySquare();
	}

	@After
	public void stop() throws Exception {
		// Ends the run after every test, including a failed one, so the next test's GameRun starts
		// from nothing.
		game.stop();
	}

	/** The request body the stand-in logs for these values (Integer int, Byte, Short, String UTF). */
	private static String body(Object... values) throws IOException {
		// Writes each value in DataOutputStream's big-endian form, chosen by its boxed type: a
		// Byte takes one byte, a Short two, and a String takes writeUTF's two-byte length followed
		// by its bytes. Anything else is cast to Integer and takes four bytes, so a Long would
		// throw ClassCastException. For example, body(1001, (byte) 2) gives "body=[00 00 03 e9
		// 02]".
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object v : values) {
			if (v instanceof Byte) {
				out.writeByte((Byte) v);
			} else if (v instanceof Short) {
				out.writeShort((Short) v);
			} else if (v instanceof String) {
				out.writeUTF((String) v);
			} else {
				out.writeInt((Integer) v);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes.toByteArray()) {
			// Prints each byte as two lowercase hex digits with one space between bytes; the
			// empty-builder check keeps a leading space off. %02x prints a negative byte from its
			// low 8 bits, so -1 gives "ff".
			sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02x", b));
		}
		// Tests compare with endsWith, so only the tail of the logged line has to match this.
		return "body=[" + sb + "]";
	}

	private int count(String type) {
		int n = 0;
		for (String line : game.server.getLog()) {
			// The match is on the prefix "request " plus the type, so the type must be spelled as
			// the log spells it, such as "0x0303"; a shorter prefix such as "0x03" would also
			// count every type that begins with it.
			n += line.startsWith("request " + type) ? 1 : 0;
		}
		return n;
	}

	private void openVip() {
		game.tap(260, 452);
		// Waits for the 0x0401 request and then for the reply to be applied: the flag cleared and
		// level 3 loaded. Without this second wait, assertions on VipData could run before the
		// reply lands.
		game.waitForRequest(0x0401, 3000);
		game.waitFor(() -> ConnPool.getItemHandler().vipDataEnable == false && VipData.getInstance().vipLevel == 3, 3000);
	}

	/** From the VIP panel's pay button into the recharge centre, with the price list loaded. */
	private void openRechargeCentre() {
		openVip();
		game.tap(400, 407);
		game.waitFor(() -> game.screen() instanceof PayMainView, 3000);
		// The screen switch comes first, then the price-list request; the idle gives that reply
		// time to fill payDatasMobile before any tap on the list.
		game.waitForRequest(0x0301, 3000);
		game.idle(500);
	}

	/** Taps a native field and types into it, as the user does. */
	private void type(int x, int y, String text) {
		game.tap(x, y);
		game.text(text);
	}

	/** Nothing in the first commit opens PayBox (no renew or gift action): the test shows it on the square. */
	private void showPayBox(PayBox box) {
		// Pushes the box while holding the lock on MainCanvas's frame, so the push runs under the
		// same monitor as any code that locks that frame; the idle then lets the box draw before
		// the test taps it.
		synchronized (MainCanvas.getInstance().getFrame()) {
			game.screen().show(new TipActivity(box, null));
		}
		game.idle(500);
	}

	private StoreItemVo bagItem(int price) {
		StoreItemVo siv = new StoreItemVo(BagItems.getInstance().getByIndex(0));
		// Two price rows, {1, price} and {2, price * 3}: with price 30 they cost 30 and 90. The
		// renew test picks the second row, which is why its request ends with byte 2.
		siv.prices = new int[][] { { 1, price }, { 2, price * 3 } };
		return siv;
	}

	@Test
	public void vipPanelShowsVipDataAndPagesLevels() throws Exception {
		openVip();
		assertTrue(game.screen() instanceof TipActivity);
		VipData vip = VipData.getInstance();
		assertEquals(300, vip.vipCurExp);
		assertEquals(1000, vip.vipNextExp);
		assertEquals(700, vip.coinUpdate);
		assertTrue(VipIntroData.vipIntro, VipIntroData.vipIntro.endsWith("/m商城购买享受九五折"));
		// Each page change requests that level's data. Paging 1 to 2 with the arrow, 2 to 3 with a
		// leftward drag, then back to 2 logs three 0x0209 requests and leaves OpenVipSelf on level
		// 2.
		game.tap(639, 272);
		assertTrue(game.waitForRequest(0x0209, 2000).endsWith(body((byte) 2)));
		game.drag(500, 250, 300, 250);
		assertTrue(game.waitForRequest(0x0209, 2000).endsWith(body((byte) 3)));
		game.waitFor(() -> VipIntroData.vipIntro.contains("VIP等级特权"), 2000);
		game.tap(164, 272);
		assertEquals(3, count("0x0209"));
		assertEquals(2, OpenVipSelf.vipLevel);
	}

	@Test
	public void vipPagesStopAtLevelOneAndMaxLevel() throws Exception {
		openVip();
		// At level one, paging down or dragging right sends nothing, as the zero count shows.
		game.tap(164, 272);
		game.drag(300, 250, 500, 250);
		assertEquals(0, count("0x0209"));
		// MAX_VIP_LEVEL - 1 taps move the page from 1 to the top level, one request each. The
		// extra tap and drag past the top add none, so the count stays at MAX_VIP_LEVEL - 1.
		for (int level = 2; level <= VipData.MAX_VIP_LEVEL; level++) {
			game.tap(639, 272);
		}
		assertTrue(game.waitForRequest(0x0209, 2000).endsWith(body(VipData.MAX_VIP_LEVEL)));
		game.tap(639, 272);
		game.drag(500, 250, 300, 250);
		game.idle(300);
		assertEquals(VipData.MAX_VIP_LEVEL - 1, count("0x0209"));
		assertEquals(VipData.MAX_VIP_LEVEL, OpenVipSelf.vipLevel);
	}

	@Test
	public void cardPayNeedsBothFieldsThenSendsTheTypedCard() throws Exception {
		openRechargeCentre();
		assertEquals(2, ConnPool.getPayHandler().payDatasMobile.size());
		assertEquals(100, ConnPool.getPayHandler().payDatasMobile.get(0).getPayMomey());
		game.tap(178, 158);
		game.tap(480, 178);
		game.idle(500);
		// Pays with both card fields empty: a tip opens, and closing it returns to the centre with
		// no 0x0303 sent.
		game.tap(479, 370);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.tap(400, 309);
		game.waitFor(() -> game.screen() instanceof PayMainView, 2000);
		assertEquals(0, count("0x0303"));
		type(480, 284, "12345678901234567");
		type(480, 324, "654321");
		game.tap(479, 370);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.tap(335, 310);
		// The body holds the typed card number and password in field order, between the two
		// leading ints and the cooperate code.
		assertTrue(game.waitForRequest(0x0303, 2000).endsWith(
				body(1001, "12345678901234567", "654321", 10, Consts.getCooperate())));
		// the help box opens over the centre and closes with its button
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.tap(400, 309);
		game.waitFor(() -> game.screen() instanceof PayMainView, 2000);
		game.tap(725, 113);
		game.waitFor(() -> game.screen() instanceof TipActivity, 2000);
		game.tap(400, 427);
		game.waitFor(() -> game.screen() instanceof PayMainView, 2000);
	}

	@Test
	public void bankPayGoesThroughUnionPayToTheFailureTip() throws Exception {
		openRechargeCentre();
		game.tap(178, 332);
		game.idle(500);
		type(490, 257, "100");
		game.tap(498, 330);
		// The amount is typed as text but goes out as the int 100.
		assertTrue(game.waitForRequest(0x0305, 2000).endsWith(body(1001, 100, Consts.getCooperate())));
		// UnionPay's PayActivity (the stand-in never pays) runs, and its result shows the failure tip
		game.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	@Test
	public void baiduPayAsksAnOrderAndDuokuLeavesItUnpaid() throws Exception {
		openRechargeCentre();
		game.tap(178, 390);
		game.idle(500);
		// Paying before an amount is typed sends nothing.
		game.tap(484, 351);
		assertEquals(0, count("0x0307"));
		type(490, 257, "10");
		game.tap(484, 351);
		// Here the last int is the fixed 1110 rather than Consts.getCooperate(), unlike the card
		// and bank requests.
		assertTrue(game.waitForRequest(0x0307, 2000).endsWith(body(1001, 10, 1110)));
		// The reply's order id is stored and gfanEnable is cleared, yet the screen stays on the
		// centre because the payment never completes.
		game.waitFor(() -> "dk201612150001".equals(ConnPool.getPayHandler().baiduOrderId)
				&& !ConnPool.getPayHandler().gfanEnable, 3000);
		assertTrue(game.screen() instanceof PayMainView);
	}

	@Test
	public void payBoxRenewsTheChosenPeriod() throws Exception {
		showPayBox(new PayBox(bagItem(30)));
		// Picks the second period and pays; the confirm closes the box and returns to the square.
		game.tap(457, 212);
		game.tap(400, 400);
		game.idle(300);
		game.tap(335, 286);
		assertTrue(game.waitForRequest(0x0405, 2000).endsWith(body(501, (byte) 2)));
		game.waitFor(() -> game.screen() instanceof CitySquareView, 2000);
	}

	@Test
	public void payBoxGivesTheItemToTheChosenRole() throws Exception {
		StoreItemVo siv = bagItem(30);
		// The gift body sends this id as a short, so 301 shows up as the two bytes 01 2d.
		siv.ID = 301;
		PayBox box = new PayBox(siv);
		CRoleSelect role = new CRoleSelect();
		role.selectId = 2002;
		role.selectName = "好友";
		// In gift mode the chosen role's id leads the 0x0407 body and replaces the renew request;
		// the two trailing bytes are both 1.
		box.setHandsel(true);
		box.setRoleSelect(role);
		showPayBox(box);
		game.tap(400, 400);
		game.idle(300);
		game.tap(335, 286);
		assertTrue(game.waitForRequest(0x0407, 2000).endsWith(body(2002, (short) 301, (byte) 1, (byte) 1)));
		game.waitFor(() -> ConnPool.getItemHandler().handselItemEnable, 2000);
		// After the gift reply the handler is enabled with option 0.
		assertEquals(0, ConnPool.getItemHandler().handselItemOption);
		game.waitFor(() -> game.screen() instanceof CitySquareView, 2000);
	}

	@Test
	public void payBoxShortOfTicketsOffersTheRechargeCentre() throws Exception {
		// At 1001 the price is more than this login's tickets cover, so paying opens a second tip
		// on top of the box instead of sending a request.
		showPayBox(new PayBox(bagItem(1001)));
		game.tap(400, 400);
		game.idle(300);
		assertTrue(game.screen() instanceof TipActivity);
		assertTrue(game.screen().getParent() instanceof TipActivity);
		// Accepting this tip goes to the recharge centre; the item is neither renewed nor given.
		game.tap(335, 272);
		game.waitFor(() -> game.screen() instanceof PayMainView, 2000);
		assertEquals(0, count("0x0405"));
		assertFalse(ConnPool.getItemHandler().handselItemEnable);
	}
}

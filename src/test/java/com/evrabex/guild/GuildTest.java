/*
 * Walks the guild hall, its buildings and the guild contest screens by tapping fixed points, with
 * the stub server answering from REPLIES plus an optional variant file. toHall logs in, keeps the
 * SociatyHandler that the replies fill, and enters the hall. toContest goes one step further, into
 * the contest home, and waits for its data. open() and back() move between the hall and one
 * building. Tests check the bytes of the requests sent, the handler fields each reply fills, and,
 * through requested(), that actions refused by the client never reach the server.
 */
package com.evrabex.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.sociaty.battle.GuildBattleEndView;
import com.evrabex.game.sociaty.battle.GuildBattleResultView;
import com.evrabex.game.sociaty.battle.GuildBattleView;
import com.evrabex.game.sociaty.battle.GuildPointView;
import com.evrabex.game.sociaty.battle.GuildVieView;
import com.evrabex.game.sociaty.mainview.SMainHall;
import com.evrabex.game.sociaty.mainview.battletable.SBattleTable;
import com.evrabex.game.sociaty.mainview.mainhall.SMainView;
import com.evrabex.game.sociaty.mainview.shop.SShop;
import com.evrabex.game.sociaty.mainview.skill.SSkillView;
import com.evrabex.game.sociaty.mainview.storage.SStorage;
import com.evrabex.game.sociaty.mainview.tree.WorldTreeView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The guild hall and its buildings, the guild contest home, point bidding and the battle line-up,
 * from the city square's 公会 button, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GuildTest {

	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/guild.txt";
	private static final String VARIANTS = ",src/test/resources/replies/";

	private GameRun game;
	/**
	 * This is the handler the guild replies fill. Each test reads it directly instead of going
	 * through the screens.
	 */
	private SociatyHandler handler;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** From the city square into the guild hall, with the guild and its skills loaded. */
	private void toHall(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
		handler = ConnPool.getSociatyHandler();
		game.tap(122, 300);
		game.waitFor(() -> game.screen() instanceof SMainHall, 5000);
		// The hall is ready once the skills request has gone out. The short idle then lets its
		// reply land.
		game.waitForRequest(0x0BA1, 5000);
		game.idle(300);
	}

	/** The hall's entrance opens the guild contest home, which asks for the contest. */
	private void toContest(String replies) throws Exception {
		toHall(replies);
		game.tap(180, 95);
		game.waitForRequest(0x0BC1, 5000);
		// guildVie is set when the contest reply arrives, and the contest screens read it.
		game.waitFor(() -> handler.guildVie != null, 5000);
		game.idle(300);
	}

	/** Opens a building at (x, y) and waits for its screen and first request. */
	private void open(int x, int y, Class<?> screen, int request) {
		game.tap(x, y);
		// isInstance accepts any screen class passed in, subclasses included.
		game.waitFor(() -> screen.isInstance(game.screen()), 5000);
		game.waitForRequest(request, 5000);
		game.idle(300);
	}

	/** The back button of a building's screen. */
	private void back() {
		// Every building's back button sits at the same point, and it always returns to the hall.
		game.tap(745, 30);
		game.waitFor(() -> game.screen() instanceof SMainHall, 5000);
	}

	private boolean requested(int type) {
		// The format writes four uppercase hex digits, so 0x0B67 becomes "request 0x0B67" and
		// matches the log text.
		return game.server.getLog().toString().contains(String.format("request 0x%04X", type));
	}

	@Test
	public void hallShowsTheGuildAndEachBuildingItsReplies() throws Exception {
		toHall(REPLIES);
		assertEquals("星辰公会", SociatyVo.getInstance().name);
		assertEquals(3, SociatyVo.getInstance().level);
		assertEquals(3, handler.skillLists.size());

		open(375, 113, SMainView.class, 0x0B17);
		assertEquals(3, handler.sociatyDetailVosList.size());
		// This picks the first listed entry and then taps the action button below it. The request
		// carries the chosen entry in its body.
		game.tap(200, 141);
		game.tap(80, 442);
		assertTrue(game.waitForRequest(0x0B21, 5000).endsWith("[00 00 03 ea 02]"));
		back();

		open(173, 229, SBattleTable.class, 0x0B80);
		game.waitForRequest(0x0B88, 5000);
		assertEquals(2, handler.dupLists.size());
		back();

		game.tap(711, 119);
		game.waitFor(() -> game.screen() instanceof SSkillView, 5000);
		game.tap(200, 141);
		game.tap(80, 442);
		assertTrue(game.waitForRequest(0x0BA4, 5000).endsWith("[00 00 00 02]"));
		// The skill's countdown shows once the reply sets showTime. Its remainTime comes from the
		// reply file.
		game.waitFor(() -> handler.skillLists.get(1).showTime, 5000);
		assertEquals(3600, handler.skillLists.get(1).remainTime);
		back();

		open(583, 238, SStorage.class, 0x0B73);
		assertEquals(1, handler.sStorateData.items.getSize());
		back();

		open(65, 304, WorldTreeView.class, 0x0B67);
		back();

		open(719, 282, SShop.class, 0x0B61);
		// The shop's request was already logged during open(), so a 100 ms wait is enough to fetch
		// the line and check its body.
		assertTrue(game.waitForRequest(0x0B61, 100).endsWith("[03 00 00 00 01]"));
		assertEquals(2, handler.sPropDatas.size());
		back();

		// The hall's bottom button leaves the hall for a TipActivity screen.
		game.tap(367, 423);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
	}

	@Test
	public void plainMemberOfALevelOneGuildGetsNoTreeAndNoSlots() throws Exception {
		// With guild_small.txt, the guild is level one and the player a plain member, so neither
		// the tree tap nor the double tap on a slot sends its request.
		toHall(REPLIES + VARIANTS + "guild_small.txt");
		assertEquals(1, SociatyVo.getInstance().level);
		game.tap(65, 304);
		game.idle(1000);
		assertTrue(game.screen() instanceof SMainHall);
		assertFalse(requested(0x0B67));

		game.tap(180, 95);
		game.waitFor(() -> handler.guildVie != null, 5000);
		game.idle(300);
		game.tap(100, 197);
		game.tap(100, 197);
		game.idle(1000);
		assertFalse(requested(0x0BCC));
	}

	@Test
	public void leaderAssignsASlotInspiresAndReinforces() throws Exception {
		toContest(REPLIES);
		assertEquals(1, handler.guildVie.list.size());
		// A double tap on a contest slot asks for the member list and opens it. A double tap on a
		// member then assigns that member with 0x0BC4, and the list grows from 1 to 2.
		game.tap(100, 197);
		game.tap(100, 197);
		game.waitForRequest(0x0BCC, 5000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.tap(300, 149);
		game.tap(300, 149);
		assertTrue(game.waitForRequest(0x0BC4, 5000).endsWith("[01 00 00 03 ea]"));
		game.waitFor(() -> handler.guildVie.list.size() == 2, 5000);

		// The inspire button asks first. Confirming sends option 0, and the reply raises
		// inspireNum to 2.
		game.tap(364, 368);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.tap(335, 270);
		assertTrue(game.waitForRequest(0x0BC5, 5000).contains("opt=0"));
		game.waitFor(() -> handler.guildVie.inspireNum == 2, 5000);

		// The activity screen loads through 0x0BC9. Its close button at (686, 69) returns to the
		// contest home.
		game.tap(596, 351);
		game.waitForRequest(0x0BC9, 5000);
		game.waitFor(() -> handler.socialtyActivity != null, 5000);
		game.tap(686, 69);
		game.waitFor(() -> game.screen() instanceof GuildVieView, 5000);

		game.tap(694, 351);
		game.waitForRequest(0x0BCA, 5000);
		game.waitFor(() -> game.screen() instanceof GuildBattleEndView, 5000);
		assertEquals("风之谷", handler.battleField.pointName);
	}

	@Test
	public void bidOnAFreePointHoldsIt() throws Exception {
		toContest(REPLIES);
		open(595, 206, GuildPointView.class, 0x0BC2);
		game.tap(198, 180);
		// Tapping the free point asks for its bid with a body ending in 01, then opens the bid
		// box.
		assertTrue(game.waitForRequest(0x0BCB, 5000).endsWith("[01]"));
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.idle(300);
		game.tap(380, 258);
		game.text("1200");
		game.tap(282, 361);
		String bid = game.waitForRequest(0x0BC3, 5000);
		// The typed 1200 ends the body as 00 00 04 b0, which is 1200 as a four-byte big-endian
		// int. The reply then sets curPoint to 1.
		assertTrue(bid, bid.endsWith("[01 00 00 04 b0]"));
		game.waitFor(() -> handler.pointList.curPoint == 1, 5000);
	}

	@Test
	public void bidUnderTheMinimumIsRefusedAndHoldsNoPoint() throws Exception {
		toContest(REPLIES + VARIANTS + "guild_bid_low.txt");
		open(595, 206, GuildPointView.class, 0x0BC2);
		game.tap(198, 180);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.idle(300);
		game.tap(380, 258);
		game.text("500");
		game.tap(282, 361);
		// The typed 500 is sent as 00 00 01 f4. guild_bid_low.txt refuses it, so curPoint stays 0.
		// The tap at (498, 260) then sends 0x0BCB with 02.
		assertTrue(game.waitForRequest(0x0BC3, 5000).endsWith("[01 00 00 01 f4]"));
		game.idle(1000);
		assertEquals(0, handler.pointList.curPoint);
		game.tap(498, 260);
		assertTrue(game.waitForRequest(0x0BCB, 5000).endsWith("[02]"));
	}

	@Test
	public void lineUpPlacesAMemberAndTheMatchOpensTheLoadingScreen() throws Exception {
		toContest(REPLIES + VARIANTS + "guild_match.txt");
		// The line-up screen loads both guilds. A double tap on a member in the list places them,
		// which adds a second red entry and opens the loading screen. curOperater is then 0.
		open(595, 275, GuildBattleView.class, 0x0BC6);
		assertEquals("烈焰公会", handler.gbinfolist.blueGuildName);
		assertEquals(1, handler.gbinfolist.list_red.size());
		game.tap(80, 91);
		game.waitForRequest(0x0BC7, 5000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 5000);
		game.tap(300, 152);
		game.tap(300, 152);
		assertTrue(game.waitForRequest(0x0BC8, 5000).endsWith("[00 00 03 ea]"));
		game.waitFor(() -> game.screen() instanceof WaitBattleView, 5000);
		assertEquals("小红", handler.gbinfolist.list_red.get(1).roleName);
		assertEquals(800, handler.guildBlood.redLeftLife);
		assertEquals(0, handler.gbinfolist.curOperater);
	}

	@Test
	public void resultPushShowsAndNobodyPlacesOutOfTurn() throws Exception {
		// guild_turn.txt pushes a lost result as soon as the contest opens. The tap at (400, 425)
		// closes the result back to the contest home.
		toContest(REPLIES + VARIANTS + "guild_turn.txt");
		game.waitFor(() -> game.screen() instanceof GuildBattleResultView, 5000);
		assertFalse(handler.battleResultList.win);
		assertEquals(1, handler.battleResultList.list.size());
		game.tap(400, 425);
		game.waitFor(() -> game.screen() instanceof GuildVieView, 5000);

		open(595, 275, GuildBattleView.class, 0x0BC6);
		// In this variant curOperater is 2, so tapping a slot sends no 0x0BC7 and the line-up
		// screen stays open.
		assertEquals(2, handler.gbinfolist.curOperater);
		game.tap(80, 91);
		game.idle(1000);
		assertFalse(requested(0x0BC7));
		assertTrue(game.screen() instanceof GuildBattleView);
	}
}

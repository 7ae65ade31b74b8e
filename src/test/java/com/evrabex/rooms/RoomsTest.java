/*
 * Drives the room screens through GameRun from the city square and checks the requests logged by
 * the test server and the state held by RoomHandler and DuplicateController. toRooms logs in and
 * opens the arena room list. create, seat and roomButton turn room actions into taps on a fixed
 * layout, while player and count look results up in the handler and the request log. Each test
 * builds its own GameRun, so stop depends on that having happened. The handler is fetched once for
 * each test instance, and its lists are read directly as replies arrive.
 */
package com.evrabex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomList;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.game.room.chat.RoomSender;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.game.square.athletics.AthleticsShop;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Rooms, room chat, item battle skills and the duplicate picker, from the city square's
 * 竞技场 and 副本 buttons with the stand-in's rooms replies, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RoomsTest {

	/**
	 * The shared, item and room reply files, in that order; the duplicate test appends one more
	 * file.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/items.txt,stubs/server/rooms.txt";
	/** The yes button of a one- or two-line question box. */
	private static final int YES_X = 335, YES_Y = 280;

	private GameRun game;
	/**
	 * Fetched when the test object is built, before any GameRun exists; the assertions depend on
	 * ConnPool returning the same handler that the run then fills.
	 */
	private final RoomHandler rh = ConnPool.getRoomHandler();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	private void toRooms(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
		game.tap(307, 300);
		// Waits for the room list screen and its three rooms, the third of which is full.
		game.waitFor(() -> game.screen() instanceof RoomList && rh.roomInfos.size() == 3, 5000);
	}

	private void roomButton(int i) {
		// The room buttons sit 99 pixels apart along the bottom from x 52, so button 3 is at x 349
		// and button 7 at x 745.
		game.tap(52 + i * 99, 445);
	}

	private void seat(int s) {
		// Seats form a grid of four per row, 190 pixels apart across and 125 down, starting at
		// (110, 100). Seat 7 is column 3 of row 1, at (680, 225); seat 4 starts row 1, at (110,
		// 225).
		game.tap(110 + s % 4 * 190, 100 + s / 4 * 125);
	}

	private PlayerRoomInfo player(int id) {
		// Linear search; it returns null once the player has left, which the kick check waits on.
		for (PlayerRoomInfo p : rh.players) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	private int count(String request) {
		int n = 0;
		for (String line : game.server.getLog()) {
			n += line.startsWith("request " + request) ? 1 : 0;
		}
		return n;
	}

	private void create() {
		game.tap(400, 435);
		// The create button enters the new room as its master; the idle lets the room draw before
		// the next tap.
		game.waitFor(() -> game.screen() instanceof ArenaView, 5000);
		game.idle(300);
	}

	/** As a member: the list, a full room refused, join, not the master, ready, invite, quit. */
	@Test
	public void listJoinReadyInviteAndQuit() throws Exception {
		toRooms(REPLIES);
		// Entering the list requests its first page.
		assertTrue(game.waitForRequest(0x0517, 1000).endsWith("body=[00 00 00 00]"));
		assertEquals("满员房", rh.roomInfos.get(2).name);

		// Tapping the full room and waiting three seconds shows that no join request goes out.
		game.tap(400, 170);
		game.idle(3000);
		assertEquals(0, count("0x0507"));

		game.tap(400, 82);
		game.waitFor(() -> game.screen() instanceof ArenaView, 5000);
		assertTrue(game.waitForRequest(0x0507, 1000).endsWith("body=[00 00 03 e9]"));
		assertEquals(2, rh.players.size());
		assertFalse(((ArenaView) game.screen()).isMaster());
		// As a member, tapping a seat and the rename button at roomButton(3)'s spot sends neither
		// the seat request nor the rename request.
		seat(7);
		game.tap(349, 445);
		assertEquals(0, count("0x0513"));
		assertEquals(0, count("0x0515"));

		roomButton(0);
		// Two ready taps set the player's state to 0 and then back to 1.
		game.waitFor(() -> player(1001).state == 0, 3000);
		roomButton(0);
		game.waitFor(() -> player(1001).state == 1, 3000);
		assertNotNull(game.waitForRequest(0x0523, 1000));

		// The invite id is typed into the room's text field before roomButton(2) sends it.
		game.tap(140, 312);
		game.text("2002");
		roomButton(2);
		assertTrue(game.waitForRequest(0x05F7, 3000).endsWith("body=[00 00 07 d2]"));
		game.waitFor(() -> rh.inviteMV != null, 3000);
		game.idle(300);
		game.tap(745, 85);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(YES_X, YES_Y);
		// Accepting the invite reply sends the invited id and then two more bytes, and the room
		// comes back on top.
		assertTrue(game.waitForRequest(0x05F9, 3000).endsWith("body=[00 00 07 d2 03 e9]"));
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);

		// Quitting returns to the list.
		roomButton(7);
		game.waitFor(() -> game.screen() instanceof RoomList, 3000);
		assertNotNull(game.waitForRequest(0x0509, 1000));

		// a room number beyond the short that the request carries is not searched for
		game.tap(575, 372);
		game.text("99999");
		game.tap(510, 435);
		game.idle(500);
		// The waiting indicator stays hidden, showing that the search was refused before any
		// request was made.
		assertFalse(WaitingShow.isShowing);
		assertEquals(0, count("0x0529"));
	}

	/** As the master: create, close a seat, a taken seat asks to kick, kick, rename, mode change. */
	@Test
	public void masterSeatsKicksRenamesAndChangesMode() throws Exception {
		toRooms(REPLIES);
		create();
		assertTrue(((ArenaView) game.screen()).isMaster());
		// As master, tapping an empty seat closes it with the seat number as one byte.
		seat(7);
		assertTrue(game.waitForRequest(0x0513, 3000).endsWith("body=[07]"));
		game.waitFor(() -> !rh.joinRoom.seatStates[7], 3000);

		// Seat 4 is taken, so it asks to kick instead of closing, and the seat request count stays
		// at 1.
		seat(4);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		assertEquals(1, count("0x0513"));
		game.tap(YES_X, YES_Y);
		assertTrue(game.waitForRequest(0x0511, 3000).endsWith("body=[00 00 07 d2]"));
		game.waitFor(() -> player(2002) == null, 3000);

		game.tap(140, 312);
		game.text("新房间");
		roomButton(3);
		assertTrue(game.waitForRequest(0x0515, 3000).contains("opt=1"));
		// The room takes the name from the server's reply, not the typed text.
		game.waitFor(() -> "改名后的房间".equals(rh.joinRoom.name), 3000);

		roomButton(4);
		// The mode button first asks with opt=8, and only the confirm sends the change; the model
		// then becomes 8.
		assertTrue(game.waitForRequest(0x0531, 3000).contains("opt=8"));
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(YES_X, YES_Y);
		assertTrue(game.waitForRequest(0x0533, 3000).endsWith("opt=0 id=0 body=[08]"));
		game.waitFor(() -> rh.joinRoom.model == 8 && game.screen() instanceof ArenaView, 3000);
	}

	/** Match and cancel return the room to the master's state; start loads the battle. */
	@Test
	public void matchCancelAndStart() throws Exception {
		toRooms(REPLIES);
		create();
		roomButton(1);
		// The first press of roomButton(1) starts a match and sets flag 4; the second cancels it
		// and returns the flag to 3.
		assertTrue(game.waitForRequest(0x0505, 3000).contains("opt=0"));
		assertEquals(4, game.screen().flag);
		roomButton(1);
		assertNotNull(game.waitForRequest(0x0527, 3000));
		game.waitFor(() -> game.screen().flag == 3, 3000);

		roomButton(0);
		assertTrue(game.waitForRequest(0x0525, 3000).contains("opt=0"));
		// Start loads the battle view with both players' info.
		game.waitFor(() -> game.screen() instanceof WaitBattleView, 5000);
		assertEquals(2, rh.gamePlayerInfos.size());
	}

	/** Team chat while the chat covers the room waits, then shows over the speakers' seats. */
	@Test
	public void roomChatBubblesOverTheSeats() throws Exception {
		toRooms(REPLIES);
		create();
		game.tap(315, 312);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 3000);
		game.tap(300, 422);
		game.text("准备好了吗？");
		game.tap(660, 422);
		// Sends a team message from the chat screen, which covers the room.
		assertTrue(game.waitForRequest(0x0F01, 3000).contains("opt=4"));
		game.idle(1000);
		RoomSender[] senders = senders();
		// While the chat is on top, the bubbles are not both shown.
		assertFalse(visible(senders[0]) && visible(senders[1]));

		game.key(KeyEvent.KEYCODE_BACK);
		// Going back to the room shows both bubbles, in seat order of the speakers 1001 and 2002.
		game.waitFor(() -> visible(senders[0]) && visible(senders[1]), 3000);
		assertEquals(1001, senders[0].getSenderID());
		assertEquals(2002, senders[1].getSenderID());
	}

	private static RoomSender[] senders() throws Exception {
		Field f = RoomChat.class.getDeclaredField("senders");
		f.setAccessible(true);
		// Reads the private senders of the RoomChat singleton.
		return (RoomSender[]) f.get(RoomChat.getInstance());
	}

	/** A bubble is up when it has a message laid out. */
	private static boolean visible(RoomSender sender) {
		try {
			Field v = RoomSender.class.getDeclaredField("visible"), mt = RoomSender.class.getDeclaredField("mt");
			v.setAccessible(true);
			mt.setAccessible(true);
			// Both the flag and a laid-out message are needed; the flag alone does not make a
			// bubble count as up.
			return v.getBoolean(sender) && mt.get(sender) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Search, team skills, selecting a skill, and the shop when none is left. */
	@Test
	public void itemSkillsSelectWatchAndNoneLeft() throws Exception {
		toRooms(REPLIES);
		game.tap(575, 372);
		game.text("1002");
		game.tap(510, 435);
		// The room number goes out as a short, so 1002 becomes the two bytes 03 ea.
		assertTrue(game.waitForRequest(0x0529, 3000).endsWith("body=[03 ea]"));
		game.waitFor(() -> game.screen() instanceof ArenaView && rh.itemBattleSkillList != null, 5000);
		// The found room is in mode 8, the item-battle mode whose skill list is awaited above.
		assertEquals(8, rh.joinRoom.model);
		game.idle(3000);

		roomButton(5);
		assertNotNull(game.waitForRequest(0x0536, 3000));
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		// Opening the team skills fills one selected and one unselected skill list, the latter
		// starting with skill 302.
		assertEquals(1, rh.teamSelectSkillList.size());
		assertEquals(302, rh.teamUnSelectSkillList.get(0).skillId);
		game.key(KeyEvent.KEYCODE_BACK);

		game.tap(325, 375);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(287, 371);
		// Choosing skill 301 sends it as an int with opt=1.
		assertTrue(game.waitForRequest(0x0535, 3000).endsWith("opt=1 id=0 body=[00 00 01 2d]"));
		game.waitFor(() -> !rh.getItemBattleSkill(301).selected, 3000);

		game.tap(395, 375);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(287, 371);
		game.idle(500);
		// With none of the second skill left, the choice sends nothing and asks instead; yes opens
		// the shop.
		assertEquals(1, count("0x0535"));
		game.tap(YES_X, YES_Y);
		game.waitFor(() -> game.screen() instanceof AthleticsShop, 3000);
	}

	/** The duplicate room's picker refuses a locked difficulty, asks before a single-player one. */
	@Test
	public void duplicatePickerLockedDifficultyAndSinglePlayer() throws Exception {
		game = new GameRun(REPLIES + ",src/test/resources/replies/rooms_dup.txt").start().toCitySquare();
		game.tap(492, 300);
		game.waitFor(() -> game.screen() instanceof RoomList, 5000);
		DuplicateController dc = DuplicateController.getInstance();
		// In the duplicate list the request carries opt=2 and ends with the current pass id as a
		// short.
		assertTrue(game.waitForRequest(0x0517, 3000).endsWith("opt=2 id=0 body=[00 00 00 00 00 67]"));
		create();
		assertTrue(game.waitForRequest(0x0501, 1000).endsWith("opt=2 id=0 body=[00 67 01]"));

		roomButton(6);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(400, 111);
		// Tapping the locked difficulty does nothing; after the confirm, duplicate 2 is chosen at
		// difficulty 1.
		game.tap(551, 348);
		game.idle(3000);
		game.tap(400, 398);
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);
		assertEquals(2, dc.dup.id);
		assertEquals(1, dc.dif);

		roomButton(6);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		// The next duplicate is single-player, so the confirm asks first and the choice only
		// changes after yes.
		game.tap(540, 111);
		game.tap(400, 398);
		assertEquals(2, dc.dup.id);
		game.tap(YES_X, YES_Y);
		game.waitFor(() -> game.screen() instanceof ArenaView, 3000);
		assertEquals(3, dc.dup.id);
	}

	/** From the room list, after the picker's confirm the list asks for the new duplicate's rooms. */
	@Test
	public void duplicateChosenInTheListListsItsRooms() throws Exception {
		game = new GameRun(REPLIES).start().toCitySquare();
		game.tap(492, 300);
		game.waitFor(() -> game.screen() instanceof RoomList, 5000);
		game.waitForRequest(0x0517, 3000);
		game.tap(730, 435);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(400, 111);
		// Counts the list requests before the confirm, so the loop below can pick the first one
		// sent after it.
		int lists = count("0x0517");
		game.tap(400, 398);
		game.waitFor(() -> count("0x0517") > lists, 3000);
		assertEquals(202, DuplicateController.getInstance().pass.id);
		int n = 0;
		for (String line : game.server.getLog()) {
			// n++ == lists matches the 0x0517 line at index lists in log order. If one list
			// request came before, the second logged line is checked, and it must end with the new
			// pass id 202 as the short 00 ca.
			if (line.startsWith("request 0x0517") && n++ == lists) {
				assertTrue(line, line.endsWith("body=[00 00 00 00 00 ca]"));
			}
		}
		game.waitFor(() -> game.screen() instanceof RoomList && rh.roomInfos.size() == 3, 3000);
	}
}

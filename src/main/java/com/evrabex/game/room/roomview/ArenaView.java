/*
 * Draws and runs the room the hero joined, all from the shared room handler rh: rh.joinRoom holds
 * the room and rh.players holds who sits where. Buttons send requests. Each reply sets a flag on
 * rh, which doing() clears and acts on, mostly by calling resume(). resume() rebuilds the chat
 * bubbles when players have moved, and relabels and shows the buttons for the hero's role. A
 * successful match opens the battle loading screen over the room. Quitting or being kicked
 * destroys the room. Every screen opened over the room goes through show(), which pauses the
 * bubbles until resume runs again.
 */
package com.evrabex.game.room.roomview;

import android.text.InputType;

import com.evrabex.common.EventResult;
import com.evrabex.data.ChatChannel;
import com.evrabex.common.Rectangle;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.duplicate.popbox.DuplicateSelect;
import com.evrabex.game.room.RoomActivity;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.room.chat.RoomChat;
import com.evrabex.game.room.chat.RoomSender;
import com.evrabex.game.room.popbox.ItemSkillSelectPopBox;
import com.evrabex.game.room.popbox.WatchTeamItemBattleSkillPopBox;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;

import javax.microedition.lcdui.Graphics;

/**
 * A joined room (RoomHandler.joinRoom and players): eight seats in two teams with the players,
 * their chat bubbles and ready marks. The master starts, matches, changes the mode, renames, opens
 * or closes empty seats and kicks; the others get ready; anyone invites, chats (team channel) and
 * quits. Mode 8 shows the hero's item battle skills; a duplicate room (mode 2) starts the chosen
 * duplicate. flag: 2 member, 3 master, 4 matching.
 */
public class ArenaView extends RoomActivity {
	/**
	 * Seats are 180 by 120, in two rows of four. Seats 0-3 are drawn in the blue team colour and
	 * seats 4-7 in red.
	 */
	private static final int SEAT_W = 180, SEAT_H = 120, SKILL_Y = 345;
	/**
	 * Button indexes, in the order init adds the buttons; labels uses the same order.
	 */
	private static final byte START = 0, MATCH = 1, INVITE = 2, RENAME = 3, MODE = 4, TEAM_SKILLS = 5, DUP = 6, QUIT = 7, CHAT = 8;
	private static final Rectangle INPUT = new Rectangle(20, 290, 240, 44);
	private EditTextShow input;
	private MessageBox askBox, kickBox;
	private PlayerRoomInfo kickPlayer;
	/**
	 * Set when the server reports the hero kicked, so destroy skips the quit request.
	 */
	private boolean kicked;
	/** The players' ids and seats the chat bubbles were placed for. */
	private String seated;

	public ArenaView() {
		labels = new String[] { "开始", "匹配", "邀请", "改名", "模式", "队伍道具", "选择副本", "退出", "聊天" };
	}

	@Override
	public void init() {
		// The eight buttons before CHAT run 99 apart along the bottom. The chat button is added
		// last, beside the input box, so it gets index 8.
		for (int i = 0; i < CHAT; i++) {
			addButton(5 + i * 99, 420, 94, 50);
		}
		addButton(270, 290, 90, 44);
		input = new EditTextShow("", INPUT, 12);
		input.setHintStr("玩家ID或房间名", 0x808080);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		// flag must be set before the first resume, because resume keeps a matching flag and
		// otherwise picks member or master.
		flag = isMaster() ? (byte) 3 : (byte) 2;
		resume();
	}

	public boolean isMaster() {
		return rh.joinRoom.masterId == HeroData.getInstance().id;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	private static int seatX(int seat) {
		// Seat 5 is column 1, row 1, so x = 20 + 1 * 190 = 210, and seatY gives y = 40 + 1 * 125 =
		// 165.
		return 20 + seat % 4 * (SEAT_W + 10);
	}

	private static int seatY(int seat) {
		return 40 + seat / 4 * (SEAT_H + 5);
	}

	/**
	 * Returns null for both empty and closed seats; paint and the tap handling tell them apart by
	 * rh.joinRoom.seatStates.
	 */
	private PlayerRoomInfo playerAt(int seat) {
		for (PlayerRoomInfo p : rh.players) {
			if (p.seat == seat) {
				return p;
			}
		}
		return null;
	}

	private PlayerRoomInfo self() {
		for (PlayerRoomInfo p : rh.players) {
			if (p.id == HeroData.getInstance().id) {
				return p;
			}
		}
		return null;
	}

	/** Re-reads the room: chat bubbles over the players' seats and the buttons of the hero's role. */
	@Override
	public void resume() {
		input.resume();
		RoomChat.getInstance().setPause(false);
		// The key lists each player as id@seat, so any join, leave or seat change gives a new
		// string.
		String seated = "";
		for (PlayerRoomInfo p : rh.players) {
			seated += p.id + "@" + p.seat + " ";
		}
		if (!seated.equals(this.seated)) {
			// new bubbles only when the players moved: queued messages stay
			this.seated = seated;
			RoomSender[] senders = new RoomSender[rh.players.size()];
			for (int i = 0; i < senders.length; i++) {
				PlayerRoomInfo p = rh.players.get(i);
				// In the two left columns, a bubble starts at the seat's left edge. In the right
				// columns, it is anchored at the seat's right edge minus 280: for seat 3, that is
				// 590 + 180 - 280 = 490.
				boolean left = p.seat % 4 < 2;
				senders[i] = new RoomSender(p.id, left ? seatX(p.seat) : seatX(p.seat) + SEAT_W - 280, seatY(p.seat) + SEAT_H - 20, left);
			}
			RoomChat.getInstance().setRoomSender(senders);
		}
		// A running match keeps flag 4. Otherwise the flag follows the current masterId, so
		// whoever is master now gets the master's buttons.
		if (flag != 4) {
			flag = isMaster() ? (byte) 3 : (byte) 2;
		}
		boolean master = isMaster(), dup = rh.joinRoom.model == 2;
		PlayerRoomInfo self = self();
		// State 0 means ready here: a ready member sees cancel, any other member sees ready, and
		// the master's button always starts.
		labels[START] = master ? "开始" : self != null && self.state == 0 ? "取消准备" : "准备";
		labels[MATCH] = flag == 4 ? "取消匹配" : "匹配";
		buttons.setItemVisible(MATCH, master && !dup);
		buttons.setItemVisible(RENAME, master);
		buttons.setItemVisible(MODE, master && !dup);
		buttons.setItemVisible(TEAM_SKILLS, rh.joinRoom.model == 8);
		buttons.setItemVisible(DUP, master && dup);
	}

	@Override
	public void doing() {
		RoomChat.getInstance().doing();
		if (rh.matchHandlerEnable) {
			rh.matchHandlerEnable = false;
			// Option 0 means a match was found, and the battle loads over the room: type 2 for a
			// duplicate room, 1 otherwise. Any other option shows the error and leaves matching;
			// flag 0 lets resume pick member or master again.
			if (rh.matchOption == 0) {
				show(new WaitBattleView(rh.joinRoom.model == 2 ? 2 : 1, false));
				return;
			}
			MessageManager.getInstance().addMessageItem(new MessageItem(rh.matchError));
			flag = 0;
			resume();
		}
		if (rh.kickHandlerEnable) {
			rh.kickHandlerEnable = false;
			// Only a kick of the hero itself ends the room; a kick of anyone else just refreshes
			// the seats.
			if (rh.kickOption == 0 && rh.kickRoleId == HeroData.getInstance().id) {
				MessageManager.getInstance().addMessageItem(new MessageItem("你被房主踢出了房间"));
				kicked = true;
				destroy();
				return;
			}
			resume();
		}
		if (rh.askChangeRoomModeEnable) {
			rh.askChangeRoomModeEnable = false;
			askBox = new MessageBox();
			askBox.initQuery("房主要将模式改为" + RoomInfo.getRoomMode(rh.roomAskMode) + "，是否同意？");
			show(new TipActivity(askBox, this));
		}
		if (rh.roomModeChangeEnable) {
			rh.roomModeChangeEnable = false;
			if (rh.roomModeChangeOption == 0) {
				// The mode changes only on option 0; resume then shows the buttons for the new
				// mode.
				rh.joinRoom.model = rh.roomMode;
			}
			resume();
		}
		if (rh.teamSkillListEnable) {
			rh.teamSkillListEnable = false;
			if (rh.itemBattleSkillList != null) {
				show(new TipActivity(new WatchTeamItemBattleSkillPopBox(), null));
			}
		}
		// These replies only change who is in the room or their state, so they are cleared
		// together and the room is refreshed once.
		if (rh.joinHandlerEnable || rh.quitHandlerEnable || rh.readyHandlerEnable || rh.cancelHandlerEnable
				|| rh.updateRoomEnable || rh.setSeatEnable || rh.startHandlerEnable) {
			rh.joinHandlerEnable = rh.quitHandlerEnable = rh.readyHandlerEnable = rh.cancelHandlerEnable = false;
			rh.updateRoomEnable = rh.setSeatEnable = rh.startHandlerEnable = false;
			resume();
		}
	}

	@Override
	protected void onButton(int index) {
		PlayerRoomInfo self = self();
		switch (index) {
		case START:
			if (isMaster()) {
				if (rh.joinRoom.model == 2) {
					DuplicateController dc = DuplicateController.getInstance();
					rh.reqStartRoom(dc.pass.id, dc.dif);
				} else {
					rh.reqStartRoom();
				}
			} else if (self != null && self.state == 0) {
				rh.reqCancelRoom();
			} else {
				rh.reqReadyRoom();
			}
			break;
		case MATCH:
			if (flag == 4) {
				rh.reqCancelMatchRoom();
			} else {
				// The flag is set before any reply, so the button turns into cancel at once. A
				// failed match resets it in doing().
				flag = 4;
				rh.reqTeamRoom(rh.joinRoom.model, (short) 0);
				resume();
			}
			break;
		case INVITE:
			try {
				// An invite needs a numeric player id; anything else, including an empty box,
				// shows a hint instead.
				rh.reqGroupInvite(Integer.parseInt(input.getInputStr().trim()), rh.joinRoom.model);
			} catch (NumberFormatException e) {
				MessageManager.getInstance().addMessageItem(new MessageItem("请输入玩家ID"));
			}
			break;
		case RENAME:
			if (input.getInputStr().trim().length() > 0) {
				rh.reqChangeNameRoom(input.getInputStr().trim());
			}
			break;
		case MODE:
			// Toggles between mode 0 and mode 8. The room's mode changes only when the reply
			// handled in doing() accepts it.
			rh.reqRoomModeChange(rh.joinRoom.model == 8 ? (byte) 0 : (byte) 8);
			break;
		case TEAM_SKILLS:
			rh.reqWatchTeamItemBattleSkill();
			break;
		case DUP:
			DuplicateController dc = DuplicateController.getInstance();
			show(new TipActivity(new DuplicateSelect(dc.dup, dc.pass, dc.dif), null));
			break;
		case QUIT:
			destroy();
			break;
		case CHAT:
			show(new ChatRoom(ChatChannel.TEAM));
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);
		if (sender == askBox) {
			// Event 0 is read as agreement; the answer is sent either way.
			rh.reqAskChangeRoomMode(result.event == 0);
		} else if (sender == kickBox && result.event == 0) {
			// A kick is sent only on event 0. kickPlayer was set when the seat was tapped.
			rh.reqKickRoom(kickPlayer.id);
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x2A2438);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		String title = rh.joinRoom.id + "  " + rh.joinRoom.name + "  " + RoomInfo.getRoomMode(rh.joinRoom.model);
		if (rh.joinRoom.model == 2) {
			DuplicateController dc = DuplicateController.getInstance();
			title += "  " + dc.dup.name + " 关卡" + dc.pass.id + " " + MainlandDatas.getDifStr(dc.dif);
		}
		HighGraphics.drawString(g, title + (flag == 4 ? "  匹配中..." : ""), 20, 8, 0xFFFFFF);
		g.setFont(SimpleUtil.SMALL_FONT);
		// Occupied seats take their team colour. Empty open seats are grey, and closed seats are
		// near black with a closed label.
		for (int seat = 0; seat < RoomInfo.SEATS; seat++) {
			int x = seatX(seat), y = seatY(seat);
			PlayerRoomInfo p = playerAt(seat);
			HighGraphics.fillRect(g, x, y, SEAT_W, SEAT_H,
					p != null ? (seat < 4 ? 0x3A5A8A : 0x8A3A3A) : rh.joinRoom.seatStates[seat] ? 0x404850 : 0x181818);
			if (p != null) {
				HighGraphics.drawString(g, p.name, x + 8, y + 8, 0xFFFFFF);
				HighGraphics.drawString(g, "Lv" + p.level, x + 8, y + 36, 0xE0E0A0);
				// The master is labelled as master even with state 0; any other player with state
				// 0 is labelled ready.
				String mark = p.id == rh.joinRoom.masterId ? "房主" : p.state == 0 ? "已准备" : "";
				HighGraphics.drawString(g, mark, x + 8, y + 64, 0x80FF80);
			} else if (!rh.joinRoom.seatStates[seat]) {
				HighGraphics.drawString(g, "关闭", x + 8, y + 8, 0x808080);
			}
		}
		if (rh.joinRoom.model == 8 && rh.itemBattleSkillList != null) {
			for (int i = 0; i < rh.itemBattleSkillList.size(); i++) {
				ItemBattleSkillPO po = rh.itemBattleSkillList.get(i);
				if (po.selected) {
					HighGraphics.fillRect(g, 290 + i * 70, SKILL_Y - 5, 70, 70, 0xC0A040);
				}
				po.draw(g, 325 + i * 70, SKILL_Y + 30);
			}
		}
		input.draw(g);
		buttons.draw(g);
		RoomChat.getInstance().draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		input.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		input.pointerReleased(x, y);
		// Skill tiles are 70 wide from x 290. The x >= 290 check is needed because the division
		// rounds toward zero. For example, a tap at x 365 opens tile (365 - 290) / 70 = 1.
		if (rh.joinRoom.model == 8 && rh.itemBattleSkillList != null && y >= SKILL_Y - 5 && y < SKILL_Y + 65) {
			int i = (x - 290) / 70;
			if (x >= 290 && i < rh.itemBattleSkillList.size()) {
				show(new TipActivity(new ItemSkillSelectPopBox(rh.itemBattleSkillList.get(i)), null));
			}
		}
		// Only the master acts on seats, and only above the button row at y 420. A tap on a seat
		// with no player, open or closed, asks to move there. A tap on another player's seat asks
		// whether to kick them. The hero's own seat does nothing.
		for (int seat = 0; seat < RoomInfo.SEATS && isMaster() && y < 420; seat++) {
			if (Rectangle.isIn(x, y, seatX(seat), seatY(seat), SEAT_W, SEAT_H)) {
				PlayerRoomInfo p = playerAt(seat);
				if (p == null) {
					rh.reqSeatRoom((byte) seat);
				} else if (p.id != HeroData.getInstance().id) {
					kickPlayer = p;
					kickBox = new MessageBox();
					kickBox.initQuery("将" + p.name + "踢出房间？");
					show(new TipActivity(kickBox, this));
				}
			}
		}
	}

	/** The room's chat bubbles stop while a screen covers the room. */
	@Override
	public void show(Activity act) {
		RoomChat.getInstance().setPause(true);
		super.show(act);
	}

	/** Leaves the room (quit request unless kicked) and goes back to the room list. */
	@Override
	public void destroy() {
		if (!kicked) {
			rh.reqQuitRoom();
		}
		// The bubbles and rh.players are cleared, so the next room starts with no old seats.
		RoomChat.getInstance().setRoomSender(null);
		rh.players.clear();
		input.destroy();
		super.destroy();
	}
}

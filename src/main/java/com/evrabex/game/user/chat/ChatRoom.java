/*
 * Chat overlay over its parent screen. init builds the button rectangles in index order, resets
 * the input field and calls selectTab, which sets the ChatChannel show switches and reapplies the
 * current voice state to the shared message log. Pointer events go to the buttons, the input field
 * and, inside its rectangle, the log. eventCallback dispatches on the button index to switch tabs,
 * cycle the voice filter, send or close. setShowSpring and setIEventCallback only take effect if
 * called before init and destroy respectively.
 */
package com.evrabex.game.user.chat;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.Messages;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.resource.ChatExpression;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * The chat window: the chat log (AttachHandler.messages) by channel tab, voice lines shown, hidden
 * or alone, and a typed line sent on the tab's channel (on the private tab to the sender of the
 * line last pressed). A tapped voice line plays.
 */
public class ChatRoom extends Activity implements IEventCallback {

	private static final String[] TAB_NAMES = { "全部", "世界", "广场", "公会", "队伍", "私聊", "系统" };

	/** The channel of each tab; -1 shows every channel. */
	private static final byte[] TAB_CHANNELS = { -1, ChatChannel.COMMONALITY, ChatChannel.CITYSUQARE,
			ChatChannel.SOCIATY, ChatChannel.TEAM, ChatChannel.PRIVATE, ChatChannel.SYSTEM };

	/**
	 * Button indices: 0 to 6 are the tabs, then the voice toggle, close and send, in the same
	 * order that init adds their rectangles.
	 */
	private static final int BTN_VOICE = 7, BTN_CLOSE = 8, BTN_SEND = 9;

	/**
	 * paint picks from these by messages.showVoiceState: state 0 gives the first label, 2 the
	 * third, and any other value the middle one.
	 */
	private static final String[] VOICE_LABELS = { "仅语音", "全部", "仅文字" };

	private static final Rectangle INPUT_RECT = new Rectangle(66, 400, 520, 44);

	private AttachHandler attachHandler = ConnPool.getAttachHandler();

	/**
	 * This is the same object as attachHandler.messages, so the voice state and filters set here
	 * are seen by every other user of the handler's log.
	 */
	private Messages messages = attachHandler.messages;

	/**
	 * The voice toggle's label is left empty here because paint fills it from VOICE_LABELS on
	 * every frame.
	 */
	private TextButtons buttons = new TextButtons(TAB_NAMES[0], TAB_NAMES[1], TAB_NAMES[2], TAB_NAMES[3],
			TAB_NAMES[4], TAB_NAMES[5], TAB_NAMES[6], "", "关闭", "发送");

	private ButtonLayout btnLayout = new ButtonLayout(null, buttons);

	private EditTextShow input;

	/**
	 * Index into both TAB_NAMES and TAB_CHANNELS; it stays 0, the all-channels tab, unless the
	 * constructor or the spring setting changes it.
	 */
	private int tab;

	private boolean showSpring;

	private IEventCallback callback;

	/**
	 * Last pointer y, used to turn drag positions into scroll steps.
	 */
	private int lastY;

	public ChatRoom() {
		this((byte) -1);
	}

	/** channel: the channel whose tab opens first (ChatChannel.*), -1 for every channel. */
	public ChatRoom(byte channel) {
		// A channel not in TAB_CHANNELS leaves tab at 0. For example, ChatRoom(ChatChannel.TEAM)
		// opens on tab 4.
		for (int i = 0; i < TAB_CHANNELS.length; i++) {
			if (TAB_CHANNELS[i] == channel) {
				tab = i;
			}
		}
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
	}

	/** In the hot spring the log opens on the square tab and shows voice lines with the text ones. */
	public void setShowSpring(boolean showSpring) {
		this.showSpring = showSpring;
	}

	/** Told (event 0) when the window closes. */
	public void setIEventCallback(IEventCallback callback) {
		this.callback = callback;
	}

	@Override
	public void init() {
		// Adding rectangles in this order gives them indices 0 to 9. The tabs sit 80 px apart from
		// x=50, the voice toggle and close go to the top right, and send sits beside the input
		// field.
		for (int i = 0; i < TAB_NAMES.length; i++) {
			btnLayout.addItem(50 + i * 80, 22, 75, 34);
		}
		btnLayout.addItem(620, 22, 75, 34);
		btnLayout.addItem(700, 22, 60, 34);
		btnLayout.addItem(600, 400, 120, 44);
		// The array is made only when absent, so one already made elsewhere is kept as it is.
		if (ChatChannel.isChecked == null) {
			ChatChannel.isChecked = new boolean[ChatChannel.MAX_SIZE];
		}
		// Overrides any channel given to the constructor, so setShowSpring must be called before
		// init.
		if (showSpring) {
			// the spring's voice lines go on the square channel
			messages.showVoiceState = 1;
			tab = 2;
		}
		input = new EditTextShow("", INPUT_RECT, 60, false, SimpleUtil.SMALL_FONT);
		selectTab(tab);
		messages.init();
	}

	private void selectTab(int index) {
		tab = index;
		buttons.selected = index;
		// The -1 tab turns every channel on. Any other tab passes its channel to setOnlyShowOrNot,
		// and then the current voice state is passed again so the voice filter holds along with
		// the new channel choice.
		if (TAB_CHANNELS[index] < 0) {
			ChatChannel.setAllShowOrNot(true);
		} else {
			ChatChannel.setOnlyShowOrNot(TAB_CHANNELS[index], true);
		}
		messages.onlyShowVoice(messages.showVoiceState);
	}

	@Override
	public void doing() {
		// Advances the voice animation once per frame.
		ChatExpression.voiceYuxxPlay.nextFrame();
	}

	@Override
	public void paint(Graphics g) {
		// The parent screen is painted first and then shaded, so the chat window appears over it.
		if (getParent() != null) {
			getParent().paint(g);
		}
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 150);
		HighGraphics.fillRect(g, 40, 10, 730, 450, 0x0c1c33);
		Rectangle r = messages.getRect();
		HighGraphics.fillRect(g, r.x, r.y, r.w, r.h, 0x06101e);
		// The label is refreshed every frame so it follows changes made by the voice toggle.
		buttons.labels[BTN_VOICE] = VOICE_LABELS[messages.showVoiceState == 0 ? 0 : messages.showVoiceState == 2 ? 2 : 1];
		btnLayout.draw(g);
		g.setFont(SimpleUtil.SMALL_FONT);
		messages.draw(g);
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, INPUT_RECT.x, INPUT_RECT.y, INPUT_RECT.w, INPUT_RECT.h, 0xffffff);
		input.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		input.pointerPressed(x, y);
		// Set on press so that the first drag measures from the press point.
		lastY = y;
		if (Rectangle.isIn(x, y, messages.getRect())) {
			messages.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		// The log sees every drag but scrolls only while inside its rectangle. A drag from y=200
		// to y=215 moves it by 15. lastY is updated even outside, so re-entering does not jump.
		messages.pointerDragged(x, y);
		if (Rectangle.isIn(x, y, messages.getRect())) {
			messages.move(y - lastY);
		}
		lastY = y;
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		input.pointerReleased(x, y);
		if (Rectangle.isIn(x, y, messages.getRect())) {
			messages.pointerReleased(x, y);
		}
		// Cleared on every release, even outside the log, so a drag that ends outside does not
		// leave the log pressed.
		messages.setPress(false);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 with a button index of 0 or more is handled.
		if (result.event != 0 || result.value < 0) {
			return;
		}
		if (result.value < TAB_NAMES.length) {
			selectTab(result.value);
		} else if (result.value == BTN_VOICE) {
			// both -> voice only -> text only -> both
			messages.onlyShowVoice((byte) (messages.showVoiceState == 0 ? 2 : messages.showVoiceState == 2 ? 1 : 0));
		} else if (result.value == BTN_CLOSE) {
			destroy();
		} else if (result.value == BTN_SEND) {
			send();
		}
	}

	/** An empty line is not sent; a sent one clears the field. */
	private void send() {
		String text = input.getInputStr();
		if (text == null || text.trim().length() == 0) {
			return;
		}
		// Routing: the private tab needs a picked line, while the all and system tabs send on the
		// world channel, or on the square channel in the spring. For example, tab 0 without the
		// spring sends on COMMONALITY.
		byte channel = TAB_CHANNELS[tab];
		int toId = -1;
		String toName = "";
		if (channel == ChatChannel.PRIVATE) {
			Message to = messages.getChatSelectMsg();
			// With no pressed line there is no one to send to, so nothing is sent and the typed
			// text stays.
			if (to == null) {
				return;
			}
			toId = to.getSenderId();
			toName = to.getSenderName();
		} else if (channel < 0 || channel == ChatChannel.SYSTEM) {
			channel = showSpring ? ChatChannel.CITYSUQARE : ChatChannel.COMMONALITY;
		}
		// Outside the private tab the target id is -1 and the name is empty; the last argument is
		// always empty.
		attachHandler.reqSendMessage(channel, toId, toName, text, "");
		input.destroy();
		input = new EditTextShow("", INPUT_RECT, 60, false, SimpleUtil.SMALL_FONT);
	}

	@Override
	public void resume() {
		input.resume();
	}

	@Override
	public void destroy() {
		input.destroy();
		btnLayout.removeALl();
		super.destroy();
		// The owner is told only after the window's own teardown.
		if (callback != null) {
			callback.eventCallback(new EventResult(0), this);
		}
	}
}

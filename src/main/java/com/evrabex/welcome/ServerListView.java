/*
 * Runs the server selection screen. The constructor flattens the login handler's server groups
 * into one list with the last-used server first, and RectList draws each row through drawLine.
 * Taps on a row or on the MODE button go to reqLogin, which opens a connection and sends a
 * request. doing() then polls the flags that the login, role and room handlers raise when replies
 * arrive, and either switches screens or calls setStateClose. When menuAnimi reports that its
 * close animation has finished, eventCallback uses currState to pick the next screen. clean()
 * frees every image and must run at most once before leaving.
 */
package com.evrabex.welcome;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;

import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.set.Setting;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.welcome.main.MenuAnimi;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessItem;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ServerListView extends Activity implements IEventCallback,
		IListDrawLine {
	/**
	 * Set only by setStateClose and read in eventCallback once menuAnimi reports event 0, so it
	 * names the screen to open after the close animation.
	 */
	private byte currState;
	/**
	 * Index into serverListVo of the highlighted row; a second tap on this same row starts the
	 * login, and reqLogin treats -1 as no selection.
	 */
	private int pressIndex;
	private static final byte STATE_LOGIN = 0;
	private static final byte STATE_CRATE_ROLE = 1;
	private static final byte STATE_FIRST_IN = 2; // 第一次进入开始引导
	private static final byte STATE_GAME = 3; // 一般状态的进入

	/**
	 * Draws each button; the index is the order in which init adds items, matching LOGIN, BACK,
	 * CLOSE and MODE. A pressed button shrinks to 90% around its centre only while menuAnimi
	 * accepts presses. CLOSE and MODE are shifted by menuAnimi.getUpdateY() so they move with the
	 * menu animation.
	 */
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isPressed) {
			Canvas canvas = g.getCanvas();
			// The save/restore pair keeps the scale from leaking into whatever is drawn after this
			// button.
			canvas.save();
			if (menuAnimi.canPress()) {
				canvas.scale(isPressed ? 0.9f : 1.0f,
						isPressed ? 0.9f : 1.0f, x + w / 2, y + h / 2);
			} else {
				canvas.scale(1.0f, 1.0f, x + w / 2, y + h / 2);
			}
			switch (index) {
			case LOGIN:
				HighGraphics.drawImage(g, server_btn1, x + w / 2, y + h / 2,
						3);
				break;
			case BACK:
				HighGraphics.drawImage(g, server_btn2, x + w / 2, y + h / 2,
						3);
				break;
			case CLOSE:
				HighGraphics.drawImage(g, reg_text6, x + w / 2, y + h / 2
						+ menuAnimi.getUpdateY(), 3);
				break;
			case MODE:
				HighGraphics.drawImage(g, server_btn3, x + w / 2, y + h / 2
						+ menuAnimi.getUpdateY(), 3);
				break;
			}
			canvas.restore();
		}
	};

	/**
	 * These values are compared with result.value in eventCallback, so they must stay in step with
	 * the order of the addItem calls in init.
	 */
	private static final byte LOGIN = 0;
	private static final byte BACK = 1;
	private static final byte CLOSE = 2;
	private static final byte MODE = 3;

	private Image ui_fwq_zhuangtai;
	private Image server_btn1;
	private Image server_btn2;
	private Image reg_text6;
	private Image server_btn3;
	private Image server_bg1;
	private Image server_bg2;
	private Image server_bg3;
	private Image ui_fwq_word05;
	private AnimiModules animiServerState;

	private ButtonLayout btnLayout;
	private LoginHandler loginHandler;
	private RoleHandler roleHandler;
	private MMBgAnimi mmBgAnimi;
	private MenuAnimi menuAnimi;
	private Boxes boxes;
	private RectList rectList;
	private ArrayList<ServerVo> serverListVo;
	private MessageBox verSionBox;

	private String url;

	public ServerListView() {
		ui_fwq_zhuangtai = ImagesUtil.createImage(R.drawable.ui_fwq_zhuangtai);
		server_btn1 = ImagesUtil.createImage(R.drawable.server_btn1);
		server_btn2 = ImagesUtil.createImage(R.drawable.server_btn2);
		reg_text6 = ImagesUtil.createImage(R.drawable.reg_text6);
		server_btn3 = ImagesUtil.createImage(R.drawable.server_btn3);
		server_bg1 = ImagesUtil.createImage(R.drawable.server_bg1);
		server_bg2 = ImagesUtil.createImage(R.drawable.server_bg2);
		server_bg3 = ImagesUtil.createImage(R.drawable.server_bg3);
		ui_fwq_word05 = ImagesUtil.createImage(R.drawable.ui_fwq_word05);
		animiServerState = new AnimiModules();
		animiServerState.img = ui_fwq_zhuangtai;
		// specialDraw passes serverVo.state to drawModule as the row index, so each server state
		// from 0 to 3 picks one row here.
		animiServerState.module = new short[][] {

				{ (short) 198, 0, (short) 66, (short) 63 },
				{ (short) 66, 0, (short) 66, (short) 63 },

				{ 0, 0, (short) 66, (short) 63 },
				{ (short) 132, 0, (short) 66, (short) 63 } };

		btnLayout = new ButtonLayout(null, btnItem);
		// The layout spans the full 800x480 screen, the same coordinate space as the addItem
		// positions in init.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		loginHandler = ConnPool.getLoginHandler();
		roleHandler = ConnPool.getRoleHandler();
		mmBgAnimi = new MMBgAnimi();
		mmBgAnimi.setIEventCallback(this);
		menuAnimi = new MenuAnimi();
		menuAnimi.setIEventCallback(this);
		boxes = new Boxes();
		boxes.loadBoxServerBg();

		rectList = new RectList(228, 80 + 15, 320, 280, 0, 72);
		// The list calls drawLine for each row and sends selection events to eventCallback.
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);

		// 上次登录的服务器放到列表最前
		serverListVo = new ArrayList<ServerVo>();
		// Each server from every group is appended in turn. One whose serverID equals lastServerId
		// is taken out of its appended place and reinserted at index 0. Example: groups [A,B] and
		// [C] with C last used give A,B,C and then C,A,B. If several servers share that id, the
		// one met last ends up first.
		for (int i = 0; i < loginHandler.serverListVos.size(); i++) {

			for (int j = 0; j < loginHandler.serverListVos.get(i).serverCount; j++) {
				serverListVo.add(loginHandler.serverListVos.get(i).serverVos
						.get(j));
				if (loginHandler.serverListVos.get(i).serverVos.get(j).serverID == loginHandler.lastServerId) {
					serverListVo.remove(loginHandler.serverListVos.get(i).serverVos
							.get(j));
					serverListVo.add(0, loginHandler.serverListVos.get(i).serverVos
							.get(j));
				}
			}

		}

		// The row count is set only after the list is complete, so the list shows one row per
		// server.
		rectList.resumeCount(serverListVo.size());

		// Row 0 starts highlighted, which is the last-used server whenever it was found.
		pressIndex = 0;
	}

	@Override
	public void init() {
		menuAnimi.setCanStart();
		// The flag passed for the LOGIN button is false only when a channel exists and its id is
		// 500; otherwise it is true.
		btnLayout.addItem(15, 20, server_btn1.getWidth(), server_btn1
				.getHeight(), (J2ABMIDletActivity.channel == null || J2ABMIDletActivity.channel
				.getChannel_id() != 500) ? true
				: false);
		btnLayout.addItem(718, 20, server_btn2.getWidth(), server_btn2
				.getHeight());
		btnLayout.addItem(35, 398, reg_text6.getWidth(), reg_text6.getHeight());
		btnLayout.addItem(610, 398, server_btn3.getWidth(), server_btn3
				.getHeight());
		// Picks the page the LOGIN button opens in a browser. The cooperate code is checked first.
		// Next comes the Play Store page for this package, used when a channel is present and the
		// region is 1. The studio site is the fallback.
		if (Consts.getCooperate() == 11) {
			url = "http://forum.example/topic_list_all.html";
		} else if (Consts.getCooperate() == 1194) {
			url = "https://social.example/partner-one";
		} else if (Consts.getCooperate() == 815) {
			url = "https://social.example/partner-two";
		} else if (Consts.getCooperate() == 580) {
			url = "http://social.example/partner-three";
		} else if (J2ABMIDletActivity.channel != null
				&& Region.CURRENT_REGION == 1) {
			String pageName = J2ABMIDletActivity.DEFAULT_ACTIVITY
					.getPackageName();
			url = "https://play.google.com/store/apps/details?id=" + pageName;
		} else {
			url = "http://www.studio.example";
		}
	}

	@Override
	public void doing() {
		mmBgAnimi.doing();
		menuAnimi.doing();
		rectList.doing();

		// Reply flags are polled every frame and cleared before they are handled, so each reply is
		// acted on once.
		if (loginHandler.roleListEnable) {
			loginHandler.roleListEnable = false;
			Debug.w("loginHandler.roleListOption:" + loginHandler.roleListOption);
			if (loginHandler.roleListOption == 0) {
				Debug.i("ServerListView.roleCount = "
						+ loginHandler.roleVoList.size());

				// With exactly one role, it logs straight into that role. roleLoginEnable is
				// cleared first so the role-login branch below waits for the new reply.
				if (loginHandler.roleCount == 1) {
					roleHandler.roleLoginEnable = false;
					roleHandler.reqRoleLogin(loginHandler.roleVoList.get(0).id);
				} else {
					// Several roles, or none: hand over to RoleListView. clean() runs here because
					// the handover leaves this view.
					WaitingShow.cancel();
					clean();
					show(new RoleListView());
				}
			} else if (loginHandler.roleListOption == 1) {
				WaitingShow.cancel();
				// Option 1 means a role must be created; CreateRoleView opens after the close
				// animation.
				setStateClose(STATE_CRATE_ROLE);
			} else if (loginHandler.roleListOption == 3) {
				WaitingShow.cancel();
				// Option 3 shows roleListError in a box. TipActivity is given this view, and the
				// box's answer returns to eventCallback through the verSionBox branch.
				verSionBox = new MessageBox();
				verSionBox.init(loginHandler.roleListError,
						(byte) 1,
						63231);
				show(new TipActivity(verSionBox, this));
			} else {
				WaitingShow.cancel();

				// Any other option only shows the error text as a message.
				MessageManager.getInstance().addMessageItem(
						new MessItem(loginHandler.roleListError + ""));
			}
		}
		if (roleHandler.roleLoginEnable) {
			roleHandler.roleLoginEnable = false;
			WaitingShow.cancel();
			// Option 0 reports the server id to the channel, if there is one, and then closes
			// towards the normal game.
			if (roleHandler.roleLoginOption == 0) {
				if (J2ABMIDletActivity.channel != null) {
					J2ABMIDletActivity.channel.enterGame(Consts.current_server_id
							+ "");
				}
				// 成功进入游戏
				setStateClose(STATE_GAME);
			} else if (roleHandler.roleLoginOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(roleHandler.roleLoginError));
			} else if (roleHandler.roleLoginOption == 2) {
				if (J2ABMIDletActivity.channel != null) {
					J2ABMIDletActivity.channel.enterGame(Consts.current_server_id
							+ "");
				}
				Debug.w("从服务器列表进入状态2");
			}
		}
		if (ConnPool.getRoomHandler().matchHandlerEnable) {
			WaitingShow.cancel();
			// First-time entry needs both a match option of 0 and a role login option of 2.
			if (ConnPool.getRoomHandler().matchOption == 0
					&& roleHandler.roleLoginOption == 2)
				setStateClose(STATE_FIRST_IN);
		}
		// The maintenance reply requested by reqLogin only hides the waiting indicator here.
		if (loginHandler.closeServerEnable) {
			WaitingShow.cancel();
			loginHandler.closeServerEnable = false;
		}
		// MainMenu can ask for a fresh server list; the reply flag is cleared before the request
		// so that only the new reply sets it.
		if(MainMenu.showServer){
			MainMenu.showServer=false;
			ConnPool.getLoginHandler().serverListEnable=false;
			ConnPool.getLoginHandler().reqServerList();
			Debug.d("渠道");
		}
		// The server-list reply is acknowledged by clearing its flag; serverListVo was built in
		// the constructor and is not rebuilt here.
		if(ConnPool.getLoginHandler().serverListEnable){
			ConnPool.getLoginHandler().serverListEnable = false;
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		int w = rectList.getRectArea().w;
		int h = rectList.getLineHeight();
		// Rows past the end of serverListVo draw nothing.
		if (index < serverListVo.size()) {
			// 列表边框底
			HighGraphics.drawImage(g, server_bg2, linex + 10, liney);
			// 列表选中底
			if (index == pressIndex) {
				// The selected row uses a different source region of server_bg3; a server in state
				// 0 is drawn with the gray paint whether selected or not.
				if (serverListVo.get(index).state == 0) {
					HighGraphics.drawImage(g, server_bg3, linex + 66, liney + 1, 0,
							1 + 82, 238, 60,
							UIUtil.getGrayPaint());
				} else {
					HighGraphics.drawImage(g, server_bg3, linex + 66, liney + 1, 0,
							3, 238, 66);
				}
			} else {
				HighGraphics.drawImage(g, server_bg3, linex + 66, liney + 1, 0,
						1 + 82, 238, 60,
						serverListVo.get(index).state == 0 ? UIUtil
								.getGrayPaint() : null);
			}
			specialDraw(serverListVo.get(index), linex, liney, w, h, g, index);
		}
	}

	private void specialDraw(ServerVo serverVo, int x, int y, int w, int h,
			Graphics g, int index) {
		// Servers not in state 0 get outlined text, with brighter colours when the row is
		// selected. State 0 gets plain dark text.
		if (serverVo.state != 0) {
			UIUtil
					.drawTraceString(g, serverVo.name, 0, x + w / 2
							+ 25, y
							+ (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
							pressIndex == index ? 0xFDFB47 : 0xE0F1FE,
							pressIndex == index ? 0x593516 : 0x4C73, 1);
		} else {
			HighGraphics
					.drawString(g, serverVo.name, x + w / 2 + 25, y
							+ (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2,
							1, 0x313131);
		}
		// A lable of 2 adds the ui_fwq_word05 badge to the right of the name.
		if (serverVo.lable == 2) {
			HighGraphics.drawImage(g, ui_fwq_word05, x + w / 2 + 108, y
					+ h / 2 + 5, 33);
		}
		// The status icon is the animiServerState frame chosen by the server's state.
		animiServerState.drawModule(g, x + 15, y + h / 2 - 2,
				serverVo.state, 2);
	}

	@Override
	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 51);
		HighGraphics.drawImage(g, server_bg1, 208, 10);
		btnLayout.draw(g);
		rectList.draw(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Both controls receive every pointer event; each one checks for itself whether the point
		// hits it.
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			// Button events are ignored while menuAnimi refuses presses, such as during its
			// animations.
			if (menuAnimi.canPress()) {
				if ((result.event == 0)) {
					switch (result.value) {
					case LOGIN:
						// 无渠道用户中心时用浏览器打开网页
						if (J2ABMIDletActivity.channel == null
								|| !J2ABMIDletActivity.channel.isHas_user()) {
							// Tries the stock browser first. If that activity is missing, clearing
							// the component lets the system choose any handler for the URL. A
							// second failure is only printed.
							Intent it = new Intent(Intent.ACTION_VIEW, Uri
									.parse(url));
							it.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
							try {
								J2ABMIDletActivity.DEFAULT_ACTIVITY
										.startActivity(it);
							} catch (ActivityNotFoundException e) {
								it.setComponent(null);
								try {
									J2ABMIDletActivity.DEFAULT_ACTIVITY
											.startActivity(it);
								} catch (ActivityNotFoundException e2) {
									e2.printStackTrace();
								}
							}
						} else {
							J2ABMIDletActivity.channel.showUser();
						}
						break;
					case BACK:
						show(new Setting(false));
						break;
					case CLOSE:
						// Plays the close animation; MainMenu opens when menuAnimi reports
						// completion.
						setStateClose(STATE_LOGIN);
						break;
					case MODE:
						// MODE logs into the highlighted server, the same as a second tap on its
						// row.
						reqLogin();
						break;
					}
				}
			}
		} else if (sender == verSionBox) {
			// The box is released on any answer. Only event 0 opens updateLinkStr, or shows a
			// failure message when the link is empty.
			verSionBox.destroy();
			verSionBox = null;
			if (result.event == 0) {
				if (loginHandler.updateLinkStr.equals("")) {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings
									.getString(R.string.login_link_failure)));
				} else {
					try {
						MainMidlet.getInstance().platformRequest(
								loginHandler.updateLinkStr);
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Set after confirming, whether or not the link opened.
				MainController.beRun = false;
			}
		} else if (sender == menuAnimi) {
			if (result.event == 0) {
				// Runs after the close animation. Each branch frees this view's images with
				// clean() before opening its screen.
				switch (currState) {
				case STATE_LOGIN:
					clean();
					ConnPool.getGameConn().close();
					WelcomeController.getInstance().show(new MainMenu());
					break;
				case STATE_CRATE_ROLE:
					clean();
					show(new CreateRoleView());
					break;
				case STATE_FIRST_IN:
					clean();
					Debug.w("准备进入新手引导");
					MainController.getInstance().show(new GameController((byte) 1));
					break;
				case STATE_GAME:
					clean();
					Debug.w("从服务器列表进入状态0");
					MainController.getInstance().show(new GameController((byte) 0));
					break;
				}
			}
		} else if (sender.equals(rectList)) {
			if (result.event == 0) {
				// The first tap only highlights a row; a second tap on the same row logs in.
				// Example: with pressIndex 0, tapping row 2 sets pressIndex to 2, and tapping row
				// 2 again calls reqLogin. A selected index of -1 leaves the highlight unchanged.
				if (pressIndex == rectList.getSelectedIndex()) {
					reqLogin();
				} else if (rectList.getSelectedIndex() != -1)
					pressIndex = rectList.getSelectedIndex();

			}
		}
	}

	private void reqLogin() {
		// Shows the server tip instead of indexing an empty list.
		if (pressIndex == -1 || serverListVo.size() <= 0) {
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings.getString(R.string.login_servertip1)));
			return;
		}
		ServerVo serverVo = serverListVo.get(pressIndex);
		// For a server not in state 0: connect to its host:port, record it as the current server
		// and request the role list, which doing() handles when it arrives. State 0 instead
		// connects to Consts.DEFAULT_IP and asks for that server's maintenance info.
		if (serverVo.state != 0) {
			// 通过服务器验证，正常登录游戏
			MainMenu.directLoginServerVo = serverVo;
			ConnPool.getGameConn().close();
			ConnPool.getGameConn().openDirect(
					serverVo.getHost() + ":" + serverVo.port, false);
			Consts.current_server_id = serverVo.serverID;
			Consts.curr_ip_port = serverVo.getHost() + ":" + serverVo.port;
			Debug.i("serverList.ip=" + serverVo.getHost() + ":" + serverVo.port);
			// The flag is cleared before the request so that only the new reply triggers doing().
			loginHandler.roleListEnable = false;
			loginHandler.reqRoleList(loginHandler.userId,
					loginHandler.loginToken);
			WaitingShow.show();
		} else {
			// 维护,建立连接，发起维护协议
			ConnPool.getGameConn().close();
			ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
			loginHandler.closeServerEnable = false;
			loginHandler.reqCloseServerInfo(serverVo.serverID);
			WaitingShow.show();
		}
	}

	/**
	 * Recycles every image and nulls it, which leaves server_btn1 null as the sign that cleaning
	 * is done. A second call would dereference those null fields, so callers must run it only
	 * once.
	 */
	private void clean() {
		server_btn1.recycle();
		server_btn1 = null;
		server_btn2.recycle();
		server_btn2 = null;
		reg_text6.recycle();
		reg_text6 = null;
		server_btn3.recycle();
		server_btn3 = null;
		server_bg1.recycle();
		server_bg1 = null;
		server_bg2.recycle();
		server_bg2 = null;
		server_bg3.recycle();
		server_bg3 = null;
		ui_fwq_word05.recycle();
		ui_fwq_word05 = null;
		ui_fwq_zhuangtai.recycle();
		ui_fwq_zhuangtai = null;
		mmBgAnimi.destroy();
		rectList.destroy();
		boxes.destroyBoxServerBg();
	}

	@Override
	public void destroy() {
		// Showing the role list or the role-create view cleaned it already.
		if (server_btn1 != null) {
			// Runs only if no screen switch has already cleaned up.
			clean();
		}
		Debug.w("ServerList destroy");
	}

	@Override
	public void back() {
		// Same result as the CLOSE button, but immediate and without the close animation.
		clean();
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}

	private void setStateClose(byte state) {
		// Starts the close animation; currState is read when menuAnimi reports that the animation
		// has finished.
		menuAnimi.setClose();
		currState = state;
		Debug.w("update MainMenuState --- ");

	}
}

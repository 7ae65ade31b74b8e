/*
 * Runs the pre-game menu screen: it draws the background, buttons, optional login form and a
 * service notice, and forwards touches to them. Each frame, doing() checks reply flags on the
 * login, role and room handlers held by ConnPool, clears each flag it acts on, and moves the login
 * flow forward: login result, then server list, then role list, then role login. setStateClose
 * stores the next target in currState and starts the closing animations. When the login view, or
 * in channel mode the menu animation, reports back through eventCallback, currState picks the next
 * screen. directLoginServerVo and showServer are static, so other screens can read or set them.
 */
package com.evrabex.welcome.main;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerListVo;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.set.Setting;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.Devices;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.Imei;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.welcome.CreateRoleView;
import com.evrabex.welcome.RegisterView;
import com.evrabex.welcome.ServerListView;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.R;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Acts as the button layout's item painter (drawLayoutItem) and as the single event receiver for
 * the layout, login view, animations and message boxes; eventCallback tells them apart by
 * comparing the sender reference.
 */
public class MainMenu extends Activity implements IAbsoluteLayoutItem,
IEventCallback {

	/** 注册 **/
	public static final byte STATE_REGISTE = 0;
	/** 选择服务器 **/
	public static final byte STATE_SERVERLIST = 1;
	/** 进入游戏 **/
	public static final byte STATE_LOGIN = 2;
	/** 新手进入游戏 **/
	public static final byte STATE_FIRSTIN = 3;
	/** 老手进入游戏 **/
	public static final byte STATE_NOT_FIRSTIN = 4;
	
	public static final byte STATE_AGREEMENT = 5;
	/** 创建角色 **/
	public static final byte STATE_CRATE_ROLE = 6;

	/**
	 * Loaded in the constructor and recycled and nulled in clear(); clear uses server_btn2 being
	 * null as the sign that they were already released.
	 */
	private Image server_btn2, mm_btn1, mm_btn2, mm_btn3, fb_text, fb_btn;

	/**
	 * Item indices follow the order init() adds them: 0 server, 1 register, 2 enter game, 3
	 * saved-account login, 4 facebook (official TW only); the same index arrives as result.value
	 * in eventCallback and as index in drawLayoutItem.
	 */
	private ButtonLayout btnLayout;
	/**
	 * Created only when isChannel is false and left null otherwise, so every use is guarded by a
	 * null or isChannel check.
	 */
	protected LoginView loginView;
	// 声音设置
	private boolean musicOpen;

	/**
	 * Target chosen by setStateClose and read only when a closing animation reports back; it stays
	 * 0 (STATE_REGISTE) until the first setStateClose call.
	 */
	private byte currState;

	private MessageBox mb;
	/**
	 * Kept apart from mb so eventCallback can recognise the version-too-low box and run its
	 * update-link handling.
	 */
	private MessageBox verSionBox;
	/**
	 * Indices 3, 4 and 5 are shown for the fast-login, no-role and role-list-option-1 cases in
	 * doing().
	 */
	private String[] loginErrors;

	// 展现动画
	private MenuAnimi menuAnimi;
	/**
	 * Background animation; it is advanced at the end of doing() and drawn first in paint, so
	 * everything else is drawn over it.
	 */
	private MMBgAnimi loginAnimi;
	private LogoAnimi logoAnimi;

	/**
	 * Both stay null unless the login handler had a linkServiceMessage when the menu was built;
	 * every use is guarded on rect.
	 */
	protected MultiText mt;
	private Boxes boxes;
	protected RectList rect;
	public static byte curAccountType=Region.CURRENT_REGION;

	/**
	 * Filled as a side effect of hasNewServer() and consumed by LoginDirect(), which does nothing
	 * while it is null.
	 */
	public static ServerVo directLoginServerVo;
	/**
	 * Static request flag: doing() clears it and asks for a fresh server list the next time it
	 * runs.
	 */
	public static boolean showServer;


	public static boolean baiduVer = false;
	
	/** 是否走渠道接入sdk登录 **/
	protected boolean isChannel;
	
	/** 是否快速登录 **/
	protected boolean fastLogin;
	

	/**
	 * Builds images, layout, sound settings and the optional notice list; buttons and sounds are
	 * set up later in init().
	 */
	public MainMenu() {
		baiduVer = true;

		new Imei("", (byte) 0);

		server_btn2 = ImagesUtil.createImage(R.drawable.server_btn2);// 服务器
		mm_btn1 = ImagesUtil.createImage(R.drawable.mm_btn1);// 进入游戏
		mm_btn2 = ImagesUtil.createImage(R.drawable.mm_btn2);// 注册
		mm_btn3 = ImagesUtil.createImage(R.drawable.mm_btn3);// 拉人帐号
		fb_text = ImagesUtil.createImage(R.drawable.fb_text);// facebook
		fb_btn = ImagesUtil.createImage(R.drawable.fb_btn);// facebook

		btnLayout = new ButtonLayout(null, this);
		// 800x480 covers the whole screen, matching the fixed coordinates passed to addItem in
		// init().
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		// 获取以往设置
		ResSetting.getInstance().readMusic();
		ResSetting.getInstance().readShakeState();

		musicOpen = ResSetting.getInstance().isBGMusicOpen();
		Devices.getInstance().setShakeEnable(
				ResSetting.getInstance().shakeEnable());

		loginErrors = Strings.getStringArray(R.array.login_errors);
		
		// If the channel does its own login, the built-in login form is skipped (isChannel);
		// otherwise channel id 11 only switches Region.page_channel to CHANNEL_DL_NUMBER, which
		// login() and the saved-account button later branch on.
		if(J2ABMIDletActivity.channel!=null){
			if(J2ABMIDletActivity.channel.isHas_login()){
				isChannel = true;
			}else if(J2ABMIDletActivity.channel.getChannel_id()==11){
				//电联渠道
				Region.page_channel=Region.CHANNEL_DL_NUMBER;
				Debug.i("MainMenu init  dl");
			}	
		}
		if (!isChannel) {
			loginView = new LoginView(this);
			loginView.setIEventCallback(this);
		}
		
		boxes = new Boxes();
		boxes.loadBoxImgMsg();
		// The notice is wrapped at 205 pixels wide and shown in red in a 264x160 scroll list at
		// (270,180), one row per wrapped line of SMALL_FONT_HEIGHT; paint draws a box behind it.
		String str = ConnPool.getLoginHandler().linkServiceMessage;
		if (str != null) {
			mt = MultiText.parse(str, SimpleUtil.SSMALL_FONT, 205);
			rect = new RectList(270, 180, 264, 160, mt.getLineCount(),
					SimpleUtil.SMALL_FONT_HEIGHT, true);
			rect.setListDrawLine(new IListDrawLine() {
				@Override
				public void drawLine(Graphics g, int i, int xOfs, int yOfs,
						boolean lunchAndDis) {
					mt.drawLine(g, i, xOfs, yOfs, 0xff0000);
				}
			});
			rect.setEventCallback(this);
		}
	}

	/**
	 * Adds the five possible buttons in index order; the trailing flag is true for register
	 * outside channel mode or when the channel separates registration, and for the saved-account
	 * button only outside channel mode.
	 */
	@Override
	public void init() {
		btnLayout.addItem(718, 20, server_btn2.getWidth(),
				server_btn2.getHeight());// 服务器
		btnLayout.addItem(119, 384, mm_btn2.getWidth(), mm_btn2.getHeight(), !isChannel||(isChannel&&J2ABMIDletActivity.channel.isReg_login_separate()));// 注册
		btnLayout.addItem(297, 373, mm_btn1.getWidth(), mm_btn1.getHeight());// 进入游戏
		btnLayout.addItem(540, 382, mm_btn3.getWidth(), mm_btn3.getHeight(),!isChannel);// 拉人帐号
		if (Region.isOffcialTW()) {
			btnLayout.addItem(60, 5, fb_btn.getWidth(), fb_btn.getHeight());// facebook
		}

		// Sound is switched on before loading so the login track can load; background music is
		// then enabled or stopped according to the stored setting.
		SoundManager.getInstance().setOpen(true);
		SoundManager.getInstance().loadSound(R.raw.login_op);

		if (musicOpen) {
			SoundManager.getInstance().setSoundEnable(true);
			SoundManager.getInstance().playCurrSound();
		} else {
			SoundManager.getInstance().stopCurrSound();
			SoundManager.getInstance().setSoundEnable(false);
		}
		SoundManager.getInstance().setEffectEnable(
				ResSetting.getInstance().isSoundEffectOpen());
		SoundManager.getInstance().loadEffect(R.raw.sfx_408);
		SoundManager.getInstance().loadEffect(R.raw.sfx_412);
		SoundManager.getInstance().loadEffect(R.raw.sfx_409);
		SoundManager.getInstance().loadEffect(R.raw.sfx_411);
		SoundManager.getInstance().loadEffect(R.raw.sfx_410);
		SoundManager.getInstance().loadEffect(R.raw.sfx_414);
		SoundManager.getInstance().loadEffect(R.raw.sfx_413);
		SoundManager.getInstance().loadEffect(R.raw.sfx_201);

		// In channel mode no login view exists to send the "start animation" event, so the menu
		// and logo animations are started here directly.
		loginAnimi = new MMBgAnimi();
		loginAnimi.setIEventCallback(this);
		logoAnimi = new LogoAnimi();
		menuAnimi = new MenuAnimi();
		menuAnimi.setIEventCallback(this);
		if (isChannel) {
			menuAnimi.setCanStart();
			logoAnimi.setAnimiStart();
		}
	}

	/**
	 * Every touch goes to the notice list, the login view and the buttons in that order; none of
	 * them consumes it from the others.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (rect != null) {
			rect.pointerPressed(x, y);
		}
		if (loginView != null) {
			loginView.pointerPressed(x, y);
		}
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (rect != null) {
			rect.pointerReleased(x, y);
		}
		if (loginView != null) {
			loginView.pointerReleased(x, y);
		}
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (rect != null) {
			rect.pointerDragged(x, y);
		}
		if (loginView != null) {
			loginView.pointerDragged(x, y);
		}
		btnLayout.pointerDragged(x, y);
	}

	/**
	 * Per-frame logic. Each handler flag is cleared before it is acted on, so each server reply is
	 * handled exactly once.
	 */
	@Override
	public void doing() {

		logoAnimi.doing();
		menuAnimi.doing();

		// The logo dims once the login form, or in channel mode the menu animation, reports that
		// input is accepted.
		if (!isChannel) {
			if (loginView.editCanPress()) {
				logoAnimi.setDarkEnable();
			}
		} else {
			if (menuAnimi.canPress()) {
				logoAnimi.setDarkEnable();
			}
		}
		// loginOption 1 means failure and shows loginError; any other value is success and leads
		// on to the server list.
		if (ConnPool.getLoginHandler().loginEnable) {
			ConnPool.getLoginHandler().loginEnable = false;
			
			if (!isChannel) {
				loginView.addNewAccount();
			}
			
			// While the channel reports a login in progress, the rest of this frame is skipped,
			// including loginView, loginAnimi and rect updates.
			if(J2ABMIDletActivity.channel!=null&&J2ABMIDletActivity.channel.getLogingState()){
				return;
			}
			
			if (ConnPool.getLoginHandler().loginOption == 1) {// 登录失败
				WaitingShow.cancel();
				mb = new MessageBox();
				mb.init(ConnPool.getLoginHandler().loginError,
						(byte) 0, 0xf6ff);
				show(new TipActivity(mb, this));
			} else {
				// 登陆成功
				Debug.i("ConnPool.getLoginHandler().lastServerId:"+ConnPool.getLoginHandler().lastServerId);
				// A saved-account login needs a known last server; with lastServerId 0 or below it
				// stops and shows loginErrors[3] instead of fetching servers.
				if(fastLogin&&ConnPool.getLoginHandler().lastServerId <= 0){
					WaitingShow.cancel();
					mb = new MessageBox();
					mb.init(loginErrors[3], (byte) 0,
							0xf6ff);
					show(new TipActivity(mb, this));
				}else{
					// The flag is cleared before the request, so the serverListEnable block below
					// reacts only to the new reply.
					ConnPool.getLoginHandler().serverListEnable = false;
					ConnPool.getLoginHandler().reqServerList();
					WaitingShow.show();
				}
			}
		}

		// roleListOption 0 logs in the last role if lastRoleId > 0; 1 goes to role creation only
		// when a direct-login server exists; 3 shows the version box; any other value shows
		// roleListError.
		if (ConnPool.getLoginHandler().roleListEnable) {
			WaitingShow.cancel();
			ConnPool.getLoginHandler().roleListEnable = false;
			if (ConnPool.getLoginHandler().roleListOption == 0) {
				if (ConnPool.getLoginHandler().lastRoleId > 0) {
					ConnPool.getRoleHandler().roleLoginEnable = false;
					ConnPool.getRoleHandler().reqRoleLogin(
							ConnPool.getLoginHandler().lastRoleId);
					WaitingShow.show();
				} else {
					WaitingShow.cancel();
					mb = new MessageBox();
					mb.init(loginErrors[4], (byte) 0,
							0xf6ff);
					show(new TipActivity(mb, this));
				}
			} else if (ConnPool.getLoginHandler().roleListOption == 1) {
				WaitingShow.cancel();
				// isLoginDirect() also stores the chosen server in directLoginServerVo as a side
				// effect.
				if(isLoginDirect()){
					clear();
					show(new CreateRoleView());
					return;
				}else{
					mb = new MessageBox();
					mb.init(loginErrors[5], (byte) 0,
							0xf6ff);
					show(new TipActivity(mb, this));
				}
			} else if (ConnPool.getLoginHandler().roleListOption == 3) {
				// 版本过低
				WaitingShow.cancel();
				// Type 1 differs from the other boxes; confirming it opens the update link and
				// stops the main loop through eventCallback.
				verSionBox = new MessageBox();
				verSionBox.init(ConnPool.getLoginHandler().roleListError,
						(byte) 1, 0xf6ff);
				show(new TipActivity(verSionBox, this));
			} else {
				WaitingShow.cancel();
				mb = new MessageBox();
				mb.init(ConnPool.getLoginHandler().roleListError+"",
						(byte) 0, 0xf6ff);
				show(new TipActivity(mb, this));
			}
		}

		if (ConnPool.getRoleHandler().roleLoginEnable) {
			ConnPool.getRoleHandler().roleLoginEnable = false;
			WaitingShow.cancel();
			// Option 0 closes the menu toward a normal game start (STATE_NOT_FIRSTIN); option 1
			// shows roleLoginError.
			if (ConnPool.getRoleHandler().roleLoginOption == 0) {
				// 登陆成功，进入游戏
				setStateClose(STATE_NOT_FIRSTIN);
			} else if (ConnPool.getRoleHandler().roleLoginOption == 1) {
				mb = new MessageBox();
				Debug.i("MainMenu.角色登陆失败!");
				mb.init(ConnPool.getRoleHandler().roleLoginError + "",
						(byte) 0, 0xf6ff);
				show(new TipActivity(mb, this));
			}
		}
		
		// A first-time entry is recognised by a successful room match reply together with
		// roleLoginOption 2, and leads to STATE_FIRSTIN.
		if(ConnPool.getRoomHandler().matchHandlerEnable&&ConnPool.getRoomHandler().matchOption==0&&ConnPool.getRoleHandler().roleLoginOption==2){
			setStateClose(STATE_FIRSTIN);
		}

		// Manual server-list request: fastLogin is turned off so the reply opens the server list
		// screen and does not jump to the last server.
		if (showServer) {
			showServer = false;
			if (!isChannel) {
				loginView.addNewAccount();
			}
			ConnPool.getLoginHandler().serverListEnable = false;
			ConnPool.getLoginHandler().reqServerList();
			fastLogin = false;
			WaitingShow.show();
		}
		if (ConnPool.getLoginHandler().serverListEnable) {
			WaitingShow.cancel();
			ConnPool.getLoginHandler().serverListEnable = false;
				Debug.w("ConnPool.getLoginHandler().lastServerId:"+ConnPool.getLoginHandler().lastServerId);
				// Saved-account path: the groups are searched for lastServerId. For example,
				// lastServerId 7 found open (state not 0) sets current_server_id to 7 and
				// curr_ip_port to "host:port", reconnects the game link there and asks for the
				// role list; a closed match asks for close-server info instead.
				if(fastLogin){
					boolean findServer=false;
					for (int i = 0; i < ConnPool.getLoginHandler().serverListVos.size(); i++) {
						for (int j = 0; j < ConnPool.getLoginHandler().serverListVos.get(i).serverCount; j++) {
							if (ConnPool.getLoginHandler().serverListVos.get(i).serverVos.get(j).serverID == ConnPool.getLoginHandler().lastServerId) {
								findServer=true;
								if (ConnPool.getLoginHandler().serverListVos.get(i).serverVos
										.get(j).state != 0) {
									Consts.current_server_id = ConnPool.getLoginHandler().serverListVos
											.get(i).serverVos.get(j).serverID;
									Consts.curr_ip_port = ConnPool.getLoginHandler().serverListVos
											.get(i).serverVos.get(j).getHost()
											+ ":"
											+ ConnPool.getLoginHandler().serverListVos
													.get(i).serverVos.get(j).port;
									Debug.d("ipip"+ConnPool.getLoginHandler().lastServerId);
									ConnPool.getGameConn().close();
									ConnPool.getGameConn()
											.openDirect(
													ConnPool.getLoginHandler().serverListVos
															.get(i).serverVos
															.get(j).getHost()
															+ ":"
															+ ConnPool.getLoginHandler().serverListVos
																	.get(i).serverVos
																	.get(j).port,
													false);
									ConnPool.getLoginHandler().roleListEnable = false;
									ConnPool
											.getLoginHandler()
											.reqRoleList(
													ConnPool.getLoginHandler().userId,
													ConnPool.getLoginHandler().loginToken);
									WaitingShow.show();
								} else {
									ConnPool.getLoginHandler().closeServerEnable = false;
									ConnPool.getLoginHandler()
											.reqCloseServerInfo(
													ConnPool.getLoginHandler().serverListVos
															.get(i).serverVos
															.get(j).serverID);
									WaitingShow.show();
									Debug.w("上次登录的服务器已经关闭！");
								}
								// Leaves only the inner loop; the outer loop still visits later
								// groups.
								break;
							}
						}
					}
					// An unknown last server, like any non-fast reply, drops the game link and
					// closes toward the server list screen.
					if(!findServer){
						ConnPool.getGameConn().close();
						setStateClose(STATE_SERVERLIST);
					}
				}else{
					ConnPool.getGameConn().close();
					setStateClose(STATE_SERVERLIST);
				}
		}

		// The close-server reply only ends the wait and drops the game connection here.
		if (ConnPool.getLoginHandler().closeServerEnable) {
			WaitingShow.cancel();
			ConnPool.getLoginHandler().closeServerEnable = false;
			ConnPool.getGameConn().close();
		}
		if (loginView != null) {
			loginView.doing();
		}
		loginAnimi.doing();
		if (rect != null) {
			rect.doing();
		}
	}

	/**
	 * Draw order sets the layering: background, buttons, version text, login form, logo, notice
	 * box and list, then facebook text on top.
	 */
	@Override
	public void paint(Graphics g) {
		loginAnimi.draw(g);
		btnLayout.draw(g);
		
		// With VERSION_MAIN 1 and VERSION_SUB 2 the text ends in "1.2"; a VERSION_SUB_UPDATE of 3
		// makes it "1.2.3", while 0 is left out. It is anchored bottom-right at (790,470).
		StringBuilder sb = new StringBuilder(Strings.getString(R.string.game_version));
		sb.append(Region.VERSION_MAIN);
		sb.append(".").append(Region.VERSION_SUB);
		if(Region.VERSION_SUB_UPDATE>0){
			sb.append(".").append(Region.VERSION_SUB_UPDATE);
		}
		HighGraphics.drawString(g, sb.toString(), 790, 470, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff);
		
		if (loginView != null) {
			loginView.draw(g);
		}
		logoAnimi.draw(g);

		if (rect != null) {
			boxes.draw(g, (byte) 5, 245, 154, 320, 210);
			rect.draw(g);
		}
		if (Region.isOffcialTW()) {
			HighGraphics.drawImage(g, fb_text, 30, 33, Graphics.HCENTER
					| Graphics.VCENTER);
		}

	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPress) {
		// The canvas is saved and restored around each item so the press scale does not leak into
		// later drawing.
		Canvas c = g.getCanvas();
		c.save();
		// A pressed button shrinks to 90% about its own centre, but only once input is accepted;
		// otherwise the scale of 1 keeps the save/restore pair balanced.
		if (isChannel?menuAnimi.canPress():loginView.editCanPress()) {
			c.scale(isPress ? 0.9f : 1f, isPress ? 0.9f : 1f, x + w / 2, y + h
					/ 2);
		} else {
			c.scale(1f, 1f, x + w / 2, y + h / 2);
		}

		switch (index) {
		case 0:
			HighGraphics.drawImage(g, server_btn2, x + w / 2, y + h / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 1:
			// The register and saved-account images are not drawn while page_channel is
			// CHANNEL_DL_ACCOUNT.
			if(Region.page_channel!=Region.CHANNEL_DL_ACCOUNT){
				HighGraphics.drawImage(g, mm_btn2, x + w / 2, y + h / 2
						+ menuAnimi.getUpdateY(), Graphics.HCENTER
						| Graphics.VCENTER);
			}
			break;
		case 2:
			HighGraphics.drawImage(g, mm_btn1, x + w / 2, y + h / 2
					+ menuAnimi.getUpdateY(), Graphics.HCENTER
					| Graphics.VCENTER);
			break;
		case 3:
			if(Region.page_channel!=Region.CHANNEL_DL_ACCOUNT){
				// Greyed when there is no saved account, matching button 3 in eventCallback, which
				// does nothing in that case.
				if (!loginView.hasDefAccount()) {
					HighGraphics.drawImage(g, mm_btn3, x + w / 2, y + h / 2
							+ menuAnimi.getUpdateY(), Graphics.HCENTER
							| Graphics.VCENTER, UIUtil.getGrayPaint());
				} else {
					HighGraphics.drawImage(g, mm_btn3, x + w / 2, y + h / 2
							+ menuAnimi.getUpdateY(), Graphics.HCENTER
							| Graphics.VCENTER);
				}
			}
			break;
		case 4:
			if (Region.isOffcialTW()) {
				HighGraphics.drawImage(g, fb_btn, x + w / 2, y + h / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		}
		c.restore();
	}

	/**
	 * Proceeds when the form accepts the input, in channel mode, or for CHANNEL_DL_ACCOUNT. It
	 * reopens the game link to DEFAULT_IP, then either lets the channel log in or sends reqLogin,
	 * picking the variant by channel id and page_channel.
	 */
	protected void login() {
		if ((!isChannel&&loginView.canGoon()) || isChannel||Region.page_channel==Region.CHANNEL_DL_ACCOUNT) {
			fastLogin = false;
			ConnPool.close();
			ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP,false);
			if (J2ABMIDletActivity.channel != null
					&& J2ABMIDletActivity.channel.isHas_login()) {
				J2ABMIDletActivity.channel.login();
			} else if (J2ABMIDletActivity.channel != null
					&& !J2ABMIDletActivity.channel.isHas_login()) {
				// For these two ids, loginEnable is not cleared and no waiting dialog is shown,
				// unlike the other branches.
				if (J2ABMIDletActivity.channel.getChannel_id() == 1107
						|| J2ABMIDletActivity.channel.getChannel_id() == 1251) {
					ConnPool.getLoginHandler().reqLogin(
							loginView.getAccount(), loginView.getPass()
					);
				} else if(J2ABMIDletActivity.channel.getChannel_id() == 11){
					Debug.i("DLMainMenu  login Region.page_channel="+Region.page_channel);
					if(Region.page_channel==Region.CHANNEL_DL_NUMBER){
						ConnPool.getLoginHandler().reqLogin(
								loginView.getAccount(),
								loginView.getPass(), 11, 1);
					}else if(Region.page_channel==Region.CHANNEL_DL_ACCOUNT){
						// The DL account path hands login to the activity instead of sending
						// reqLogin here.
						J2ABMIDletActivity.DEFAULT_ACTIVITY.DLLogin();
					}else if(Region.page_channel==Region.CHANNEL_MF){
						ConnPool.getLoginHandler().reqLogin(
							loginView.getAccount(),
							loginView.getPass());	
					}
					WaitingShow.show();
				}else if(J2ABMIDletActivity.channel.getChannel_id() == 2){
					ConnPool.getLoginHandler().loginEnable = false;
					ConnPool.getLoginHandler().reqLogin(
							loginView.getAccount(),
							loginView.getPass());
					WaitingShow.show();
				}else if (J2ABMIDletActivity.channel.getChannel_id() == 1019) {
					ConnPool.getLoginHandler().loginEnable = false;
					ConnPool.getLoginHandler().reqLogin(
							loginView.getAccount(),
							loginView.getPass());
					WaitingShow.show();
				} else{
					if(J2ABMIDletActivity.channel!=null){
						ConnPool.getLoginHandler().loginEnable = false;
						ConnPool.getLoginHandler().reqLogin(
							loginView.getAccount(),
							loginView.getPass());
						WaitingShow.show();
					}else {
						MessageManager.getInstance().addMessageItem(
								new MessageItem("没有发现该渠道！"));
						}
					}	
			}else if(!isChannel){
				ConnPool.getLoginHandler().loginEnable = false;
				ConnPool.getLoginHandler().reqLogin(
						loginView.getAccount(),
						loginView.getPass());
				WaitingShow.show();
			}else{
				Debug.w("走错路径");
			}
			
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Button presses are ignored until the form, or in channel mode the menu animation,
		// accepts input; only event 0 is handled.
		if (sender == btnLayout) {
			if(isChannel?menuAnimi.canPress():loginView.editCanPress()){
				if (result.event == 0) {
					switch (result.value) {
					case 0:
						show(new Setting(false));
						break;
					case 1:
						// A channel with separate registration handles the register button itself;
						// otherwise the menu closes toward STATE_REGISTE.
						if(isChannel&&J2ABMIDletActivity.channel.isReg_login_separate()){
							J2ABMIDletActivity.channel.register();
						}else{
							setStateClose(STATE_REGISTE);
						}
						break;
					case 2:
						// 点击登录
						login();
						break;
					case 3:
						// Marks fastLogin so the later server-list reply in doing() goes straight
						// to the last server, and sends the login variant that matches
						// page_channel.
						if (loginView.hasDefAccount()) {
							fastLogin = true;
							ResSetting.getInstance().readAccount();
							
							ConnPool.close();
							ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP,false);
							ConnPool.getLoginHandler().loginEnable = false;
							Debug.i("DLMainMenu  login Region.page_channel="+Region.page_channel);
							if(Region.page_channel==Region.CHANNEL_DL_NUMBER){
								ConnPool.getLoginHandler().reqLogin(
										loginView.getAccount(),
										loginView.getPass(), 11, 1);
							}else if(Region.page_channel==Region.CHANNEL_DL_ACCOUNT){
								ConnPool.getLoginHandler().reqLogin(loginView.getAccount(),loginView.getPass(), 11, 0);
							}else if(Region.page_channel==Region.CHANNEL_MF){
								ConnPool.getLoginHandler().reqLogin(
									loginView.getAccount(),
									loginView.getPass());	
							}
							WaitingShow.show();
						}
						break;
					case 4:
						J2ABMIDletActivity.DEFAULT_ACTIVITY.loginFacebook();
						break;
					}
				}
			}
		} else if (sender == verSionBox) {
			// Confirming the version box opens updateLinkStr, or shows a link-failure message when
			// it is empty, and in both cases sets MainController.beRun to false.
			if (result.event == 0) {
				if (ConnPool.getLoginHandler().updateLinkStr.equals("")) {
					MessageManager.getInstance().addMessageItem(
							new MessageItem(Strings
									.getString(R.string.login_link_failure)));
				} else {
					try {
						MainMidlet
								.getInstance()
								.platformRequest(
										ConnPool.getLoginHandler().updateLinkStr);
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
				}
				MainController.beRun = false;
			}
		} else if (sender == loginView) {
			// Value 0 starts the menu and logo animations; value 1 arrives when the closing
			// animation ends, and currState then chooses the next screen.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					// 动画开始
					menuAnimi.setCanStart();
					logoAnimi.setAnimiStart();
					break;
				case 1:
					if (currState == STATE_REGISTE) {
						if(J2ABMIDletActivity.channel!=null&&J2ABMIDletActivity.channel.isHas_login()){
							J2ABMIDletActivity.channel.login();
						}else{
							// Resources are released before the next screen is shown or swapped
							// in.
							clear();
							replace(new RegisterView());
						}
					} else if (currState == STATE_SERVERLIST) {
						if (isLoginDirect()) {
							LoginDirect();
						} else {
							clear();
							show(new ServerListView());
						}
					} else if (currState == STATE_FIRSTIN) {
						clear();
						Debug.w("准备进入新手引导");
						// The GameController argument is 1 for the first-entry path and 0 for a
						// normal entry.
						MainController.getInstance().show(
								new GameController((byte) 1));
					} else if (currState == STATE_NOT_FIRSTIN) {
						clear();
						MainController.getInstance().show(
								new GameController((byte) 0));
					} else if (currState == STATE_CRATE_ROLE) {
						clear();
						show(new CreateRoleView());
					}
					break;
				}
			}
		}else if(sender== menuAnimi&&isChannel&&result.event == 0){
			if (currState == STATE_REGISTE) {
				if(J2ABMIDletActivity.channel!=null&&J2ABMIDletActivity.channel.isHas_login()){
					J2ABMIDletActivity.channel.login();
				}else{
					clear();
					replace(new RegisterView());
				}
			} else if (currState == STATE_SERVERLIST) {
				if(isLoginDirect()){
					LoginDirect();
				}else{
					clear();
					show(new ServerListView());
				}
			} else if (currState == STATE_FIRSTIN) {
				clear();
				Debug.w("准备进入新手引导");
				MainController.getInstance().show(
						new GameController((byte) 1));
			} else if (currState == STATE_NOT_FIRSTIN) {
				clear();
				MainController.getInstance().show(
						new GameController((byte) 0));
			} else if (currState == STATE_CRATE_ROLE) {
				clear();
				show(new CreateRoleView());
			}
		}

	}

	/**
	 * Only acts when hasNewServer() found an open server: it reconnects there, records it in
	 * Consts and asks for the role list. The state 100 matches no STATE_ constant, so the close
	 * callback starts nothing and the role-list reply in doing() drives what happens next.
	 */
	public void LoginDirect() {
		if(directLoginServerVo != null &&  directLoginServerVo.state != 0){
			ConnPool.getGameConn().close();
			ConnPool.getGameConn().openDirect(
					directLoginServerVo.getHost()
							+ ":"
							+ directLoginServerVo.port,
					false);
			Consts.current_server_id = directLoginServerVo.serverID;
			Consts.curr_ip_port = directLoginServerVo.getHost()
					+ ":"
					+ directLoginServerVo.port;
			Debug.i("LoginDirect.ip="+
					directLoginServerVo.getHost()
							+ ":"
					+ directLoginServerVo.port);
			ConnPool.getLoginHandler().roleListEnable = false;
			ConnPool
					.getLoginHandler()
					.reqRoleList(
							ConnPool.getLoginHandler().userId,
							ConnPool.getLoginHandler().loginToken);
			WaitingShow.show();
			setStateClose((byte) 100);
		}
	}
	
	/**
	 * True only when no previous server exists (lastServerId <= 0) and an open server with lable 2
	 * is listed; for example, lastServerId 0 with such a server in any group returns true and
	 * records that server.
	 */
	public static boolean isLoginDirect() {
		return ConnPool.getLoginHandler().lastServerId <= 0 && hasNewServer();
	}

	/**
	 * Scans groups in list order and the first serverCount entries of each, returning at the first
	 * lable-2 server whose state is not 0.
	 */
	private static boolean hasNewServer() {
		for (int i = 0; i < ConnPool.getLoginHandler().serverListVos.size(); i++) {
			ServerListVo serverListVo = ConnPool.getLoginHandler().serverListVos
					.get(i);
			for (int j = 0; j < serverListVo.serverCount; j++) {
				ServerVo serverVo = serverListVo.serverVos.get(j);
				if (serverVo.lable == 2) {
					if (serverVo.state != 0) {
						directLoginServerVo = serverVo;
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Starts the closing animations and records the target; navigation happens later, when a
	 * closing animation reports back to eventCallback.
	 */
	public void setStateClose(byte state) {
		if (!isChannel) {
			loginView.setClose();
			loginView.setVisible(4);
		}
		menuAnimi.setClose();
		logoAnimi.setClose();
		currState = state;
		Debug.w("update MainMenuState --- ");
	}

	/**
	 * Image and view release runs once, guarded by server_btn2; the notice list and the effect
	 * unloads run on every call.
	 */
	public void clear() {
		if (server_btn2 != null) {
			server_btn2.recycle();
			server_btn2 = null;
			mm_btn1.recycle();
			mm_btn1 = null;
			mm_btn2.recycle();
			mm_btn2 = null;
			mm_btn3.recycle();
			mm_btn3 = null;
			fb_text.recycle();
			fb_text = null;
			fb_btn.recycle();
			fb_btn = null;
			FactoryChannel.destoryUniLogo();
			if (!isChannel) {
				loginView.destroy();
			}
			loginAnimi.destroy();
		}

		if (rect != null) {
			boxes.destroyBoxImgMsg();
			rect.destroy();
		}
		SoundManager.getInstance().unloadEffect(R.raw.sfx_408);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_412);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_409);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_411);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_410);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_414);
		SoundManager.getInstance().unloadEffect(R.raw.sfx_413);
		Debug.d("MainMenu------clear");
	}

	@Override
	public void destroy() {
		// clear() runs before the base class tears down the activity.
		clear();
		super.destroy();
	}

	@Override
	public void resume() {
		super.resume();
		Debug.w("mainmenu resume");
		// Only the built-in login form needs resuming; in channel mode it does not exist.
		if(!isChannel){
			Debug.w("loginview resume");
			loginView.resume();
		}
	}
}

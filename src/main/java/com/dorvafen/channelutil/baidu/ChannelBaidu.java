/*
 * Connects the game to the Duoku SDK for Baidu-channel login, account management and coin payment.
 * The constructor makes this object the login handler's callback, so the server's reply to the
 * reqLoginBaidu call made in login comes back through eventCallback. Events whose source is the
 * pay handler go to the same method, which opens PayMainView and requests a Baidu payment. init
 * must run before login, since it stores the context and initialises DkPlatform.
 */
package com.dorvafen.channelutil.baidu;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.dorvafen.channelutil.pay.PayMainView;
import com.evrabex.MainController;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.Channel;
import com.evrabex.tool.PlatformUser;
import com.evrabex.welcome.WelcomeController;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.util.UUID;

public class ChannelBaidu extends Channel implements IEventCallback {
	private String TAG = "BAIDU";
	//多酷
	public static final String appId_DkDemo = "YOUR_APP_ID";
	public static final String appKey_DkDemo = "YOUR_APP_KEY";
	public static final String appSecret_DkDemo = "YOUR_APP_SECRET";
	/**
	 * Bound to the looper of the thread that constructs this object; login posts the SDK call
	 * through it, so dkLogin runs on that thread.
	 */
	private Handler myhandel = new Handler();

	public ChannelBaidu(int channelId) {
		super(channelId);
		setChannel_id(channelId);
		setHas_login(true);
		setHas_pay(false);
		setHas_user(true);
		ConnPool.getLoginHandler().callback = this;
	}

	private void initApp() {
		DkPlatformSettings settings = new DkPlatformSettings();
		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game); // 设置游戏类型，本游戏属于在线游戏
		settings.setmAppid(appId_DkDemo); //设置开发者应用Id
		settings.setmAppkey(appKey_DkDemo); //设置开发者应用Key
		settings.setmApp_secret(appSecret_DkDemo); //设置开发者应用Secret
		DkPlatform.getInstance().init(J2ABMIDletActivity.DEFAULT_ACTIVITY, settings); //完成多酷初始化引导过程
		int screenOrientation = DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		DkPlatform.getInstance().dkSetScreenOrientation(screenOrientation);
	}

	private void recharge(String money) {
		// A random UUID with its hyphens removed gives a 32-character hex order id; "".trim() is
		// still the empty string.
		String orderId = UUID.randomUUID().toString().replace("-", "".trim());
		DkPlatform.getInstance().dkUniPayForCoin(J2ABMIDletActivity.DEFAULT_ACTIVITY, 10, "点券",
				orderId, Integer.parseInt(money), "acv", new DkProCallbackListener.OnExitChargeCenterListener() {
					@Override
					public void doOrderCheck(boolean isPaySusess, String payCode) {
					}
				});
	}

	@Override
	public void createRole(String userName) {
		super.createRole(userName);
	}

	@Override
	public Activity doSdk() {
		return null;
	}

	@Override
	public void doing() {
		// Clears MainMenu.baiduVer once; later calls find it false and do nothing.
		if (MainMenu.baiduVer) {
			MainMenu.baiduVer = false;
		}
	}

	@Override
	public void enterGame(String userName) {
		super.enterGame(userName);
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		Debug.i("channel result value is" + result.value);
		if (source == ConnPool.getLoginHandler()) { //判断当前登录账户
			// Values 1 and 2 take no action; only value 3 is handled, and any other value falls
			// through.
			if (result.value == 1 || result.value == 2) {
			} else if (result.value == 3) {
				Log.d(TAG, "value=3");
				// With loginOption 0 and loginEnable still true, the server list is shown and
				// loginEnable is cleared, so a repeated value 3 does not show it again; otherwise
				// the handler's loginError text is logged.
				if (handler.loginOption == 0 && handler.loginEnable == true) {
					Log.d(TAG, "124345345");
					MainMenu.showServer = true;
					handler.loginEnable = false;
				} else {
					Log.d("handler.loginError", handler.loginError);
				}
			}
		} else if (source == ConnPool.getPayHandler()) { //判断当前充值值账户
			// Closes the waiting indicator, hides the bugle tips, shows PayMainView through the
			// base showActivity, then requests a Baidu payment for the hero with amount 1 on
			// channel 1110.
			WaitingShow.cancel();
			Debug.d("do baina pay");
			//隐藏百度泡
			BugleTips.getInstance().setView(false);
			//百度充值展示页面
			super.showActivity(new PayMainView());
			ConnPool.getPayHandler().reqPayBaidu(HeroData.getInstance().id, 1, 1110);
		}
	}

	@Override
	public boolean getLogingState() {
		return false;
	}

	@Override
	public void init(android.app.Activity context) {
		this.context = context;
		initApp();
	}

	@Override
	public Activity login() {
		// dkLogin is posted to myhandel rather than called inline, and login returns null at once;
		// the result arrives later through onLoginProcess.
		myhandel.post(new Runnable() {

			@Override
			public void run() {
				DkPlatform.getInstance().dkLogin(J2ABMIDletActivity.DEFAULT_ACTIVITY, new DkProCallbackListener.OnLoginProcessListener() {
				@Override
					public void onLoginProcess(int code) {
						switch (code) {
						// Only code 1021 is acted on; every other code goes to the default branch
						// and is ignored.
						case 1021:
							// 登录成功的处理逻辑
							Toast.makeText(J2ABMIDletActivity.DEFAULT_ACTIVITY, "登录成功", Toast.LENGTH_LONG).show();
							DkBaseUserInfo dkBaseUserInfo = DkPlatform.getInstance().dkGetMyBaseInfo(J2ABMIDletActivity.DEFAULT_ACTIVITY);
							//用户信息
							WaitingShow.show();
							// Sends the SDK uid, session id and user name to the game server, with
							// the waiting indicator shown until the reply reaches eventCallback.
							ConnPool.getLoginHandler().reqLoginBaidu(dkBaseUserInfo.getUid(), dkBaseUserInfo.getSessionId(), dkBaseUserInfo.getUserName());
							Debug.i("uid is " + dkBaseUserInfo.getUid());
							Debug.i("name is " + dkBaseUserInfo.getUserName());

							break;

						default:
							break;
						}
					}
				});
			}
		});
		return null;
	}

	@Override
	public void onCheckAcoount(PlatformUser user) {

	}

	@Override
	public void showActivity(Activity activity) {
		super.showActivity(activity);
		activity.show(new PayMainView());
	}

	@Override
	public void showUser() {
		DkPlatform.getInstance().dkAccountManager(J2ABMIDletActivity.DEFAULT_ACTIVITY);
		// A new listener is set on each showUser call; the quit request is sent before
		// ConnPool.close, so it goes out while the connection is still open, and then the welcome
		// controller is resumed.
		DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {

			@Override
			public void onUserLogout() {
				ConnPool.getLoginHandler().reqQuitGame();
				com.evrabex.net.ConnPool.close();
				MainController.getInstance().resume(WelcomeController.getInstance());
			}

		});
	}

	@Override
	public void startGame() {
		super.startGame();
	}

}

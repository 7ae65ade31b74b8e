/*
 * Full-screen game activity that forwards its lifecycle, key and activity-result callbacks to a
 * J2ABappstar, and answers every Toolkit query by delegating to that same object. The constructor
 * stores the instance in DEFAULT_ACTIVITY and builds the J2ABappstar, which records this activity
 * and itself in its statics. Both therefore exist before onCreate runs. DLLogin opens the Downjoy
 * login dialog and passes the returned token on to the login handler.
 */
package j2ab.android.appstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.evrabex.common.Consts;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.Channel;
import com.evrabex.window.WaitingShow;

import j2ab.android.lcdui.Toolkit;

public class J2ABMIDletActivity extends Activity implements Toolkit
{
	private J2ABappstar appstar;
	/**
	 * Holds the most recently constructed activity; J2ABappstar's result toasts and DLLogin use
	 * it.
	 */
	public static J2ABMIDletActivity DEFAULT_ACTIVITY;
	/**
	 * Copied once from J2ABappstar when this class initializes.
	 */
	public static Channel channel = J2ABappstar.getChannel();
	public static Downjoy downjoy;
	
	public J2ABMIDletActivity() {
		DEFAULT_ACTIVITY = this;
		appstar=new J2ABappstar(DEFAULT_ACTIVITY);
		// Icon used by J2ABappstar.addShortcut, set here before onCreate can trigger it.
		J2ABappstar.setShortCutIcon(R.drawable.icon);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The J2ABappstar result is ignored and is always false, so every event still reaches the
		// framework.
		appstar.dispatchKeyEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // Window flags and features must come before setContentView, which J2ABappstar.onCreate
	    // calls after super.onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		appstar.onCreate();
	}

	@Override
	protected void onDestroy() {
		appstar.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		appstar.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appstar.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		appstar.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 0 means default handling and 1 means a MIDlet command consumed the back key. 2 is
		// returned for volume keys after SoundManager has refreshed; it returns false without
		// calling super.
		byte isBack=appstar.onKeyDown(keyCode, event);
		if (isBack==0) {
			return super.onKeyDown(keyCode, event);
		}else if (isBack==1) {
			return true;
		}
		return false;
		
	}

	@Override
	public int getResourceId(String resourceName) {
		return appstar.getResourceId(resourceName);
	}

	@Override
	public int getScreenHeight() {
		return appstar.getScreenHeight();
	}

	@Override
	public int getScreenWidth() {
		return appstar.getScreenWidth();
	}

	@Override
	public View inflate(int resourceId) {
		return appstar.inflate(resourceId);
	}

	@Override
	public Handler getHandler() {
		return appstar.getHandler();
	}

	@Override
	public void invokeAndWait(Runnable runnable) {
		appstar.invokeAndWait(runnable);
	}

	/**
	 * J2ABappstar.quitGame calls this for two cooperate codes instead of showing its exit dialog.
	 */
	public void quiteGame(){
	}

	public void ndEnterAppBBS(){
	}

	public void ndUserFeedback(){
	}

	public void loginFacebook(){
	}
	/**
	 * 调用多皮登录
	 */
	public void DLLogin(){
		downjoy = Downjoy.getInstance(DEFAULT_ACTIVITY,"YOUR_MERCHANT_ID", "YOUR_APP_ID", "1","YOUR_APP_KEY");
				//开启登录窗口
				downjoy.showDownjoyIconAfterLogined(false);
				// Every callback cancels WaitingShow, whether it reports success or either kind of
				// error; only success sends the dj_token value on to reqLoginDL.
				downjoy.openLoginDialog(DEFAULT_ACTIVITY,new CallbackListener(){
					@Override
					public void onLoginSuccess(Bundle values) {
						
						// 用户登录成功回调
						WaitingShow.cancel();

						values.getString("dj_mid");		//App内用户ID
						values.getString("dj_username");		//App用户注册名称	
						values.getString("dj_nickname");		//App内用户昵称或游戏内角色
						String ntoken = values.getString("dj_token");
						
						ConnPool.getLoginHandler().reqLoginDL(ntoken, "0",Consts.getCooperate() , 1);
						
					}
					@Override
					public void onError(Error e) {
						// 用户登录失败回调
						WaitingShow.cancel();
					}
					@Override
					public void onLoginError(DownjoyError e) {
						WaitingShow.cancel();
					}
				});
	}
}

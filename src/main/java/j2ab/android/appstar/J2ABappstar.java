/*
 * Runs a J2ME MIDlet inside the Android activity and backs that activity's Toolkit methods.
 * onCreate shows a splash view, records the UI thread and a Handler, sends System.out and
 * System.err into LogOutputStream, and runs shortcut and channel setup. The first onResume then
 * loads com.evrabex.MainMidlet by reflection on a thread and starts it. After that, lifecycle
 * calls go to the MIDlet, the back key goes to its current screen's commands, and activity results
 * are routed by a static flag.
 */
package j2ab.android.appstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainCanvas;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.Keys;
import com.evrabex.game.user.item.avatar.ChoosePicUpload;
import com.evrabex.region.Region;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.Channel;

import j2ab.android.io.LogOutputStream;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Properties;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class J2ABappstar {

	/**
	 * Every constructor call overwrites this, so getInstance returns the latest object, or null
	 * before the first one exists.
	 */
	private static J2ABappstar instance;
	
	/**
	 * Static so that closeInput and openBrowser can reach the activity; each constructor replaces
	 * it.
	 */
	private static J2ABMIDletActivity mActivity;
	private static final String JAD_PROPERTIES = "jad.properties";
	private static final String MIDLET_PROPERTY = "midlet";
	/**
	 * Written by the startup thread in onResume and read on the UI thread.
	 */
	private volatile MIDlet midlet;
	/**
	 * True while the startup thread runs, so a second onResume during that time does not start
	 * another thread.
	 */
	private volatile boolean midletStarting;
	private View defaultView;
	private Handler handler;
	private Thread eventThread;
	private Object lock = new Object();
	private final String SHORTCUT="shortcut";
	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;
	/** 系统切换后重新处理的标志 1:设置头像的执行 2:支付 3:平台 -1:不执行activityresult代码 */
	private static byte currentActivityResultFlag = (byte) -1;
	/** 设置头像的执行*/
	public static final byte RESULT_ACTIVITY_FLAG_UPLOAD_AVATAR = (byte) 1;
	/** 支付activityresult标记*/
	public static final byte RESULT_ACTIVITY_FLAG_UMP = 2;
	/** 平台activityresult标记*/
	public static final byte RESULT_ACTIVITY_FLAG_CHANNEL = 3;
	/** 相机图片数据返回码 */
	public static final byte RESULT_ACTIVITY_REQUSET_CODE_CAMERA_DATA = 1;
	/** 图库图片数据返回码 */
	public static final byte RESULT_ACTIVITY_REQUSET_CODE_PHOTO_DATA = 2;
	/** 支付activityresult请求返回码*/
	public static final byte RESULT_ACTIVITY_REQUSET_CODE_UMP = 3;
	
	public static int APP_NAME_RES_ID = R.string.app_name_mf_ddt;
	public static String APP_NAME = "";
	private static Channel channel = FactoryChannel.getChannelInstance();
	/** 是否需要创建快捷方式，默认true，当然可以根据实际设置*/
	public static boolean isNeedCreateShortCut = true;
	private static int iconResId= R.drawable.icon;
	

	public J2ABappstar(J2ABMIDletActivity j2Ac) {
		mActivity=j2Ac;
		instance=this;
	}

	public static J2ABappstar getInstance() {
		return instance;
	}
	
	public void forceQuitGame() {
		if(mActivity!=null){
			mActivity.finish();
		}
	}

	/**
	 * Cooperate codes 499 and 679 hand off to the activity's quiteGame. For all other codes a
	 * dialog asks first: OK finishes the activity and Back only closes the dialog.
	 */
	public void quitGame() {
		
		if (499 == Consts.getCooperate()) {
			mActivity.quiteGame();
		}else if (679 == Consts.getCooperate()) {
			mActivity.quiteGame();
		}else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
			alertDialog.setTitle(Strings.getString(R.string.string_exit));
			alertDialog.setMessage(Strings.format(R.string.string_exitquery, APP_NAME));
			alertDialog.setPositiveButton(Strings.getString(R.string.string_ok),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
					mActivity.finish();
				}
			});
			alertDialog.setNegativeButton(Strings.getString(R.string.string_back),
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * Must run on the UI thread: invokeAndWait compares against the eventThread captured here, and
	 * new Handler() binds to this thread's looper.
	 */
	public void onCreate() {
		/** 应用名称 */
		APP_NAME = mActivity.getString(APP_NAME_RES_ID);
		handler = new Handler();
		eventThread = Thread.currentThread();
		// redirect console
        System.setErr(new PrintStream(new LogOutputStream(SYSTEM_ERR)));
		System.setOut(new PrintStream(new LogOutputStream(SYSTEM_OUT)));
		/** 创建快捷方式*/
		if (Region.CURRENT_REGION==0&&isNeedCreateShortCut) {
			// First launch in region 0, with no launcher entry and no stored flag, calls
			// addShortcut, which stores the flag. From then on isShortcut is true and no shortcut
			// is added again.
			boolean isshortcut=isShortcut();
			if (!isAddShortCut()) {
				if (!isshortcut) {
					addShortcut();
				}
			}
			Debug.d("J2ABMIDletActivity....shortcut = ",isshortcut);
		}
		// The splash view's size is reported as the screen size, and onResume's startup thread
		// waits until it is laid out.
		defaultView = mActivity.getLayoutInflater().inflate(R.layout.splash,
				null, false);
		mActivity.setContentView(defaultView);
        if(channel!=null){
        	// 平台通用Oncreat方法
        	channel.init(mActivity);
        	channel.update();
        }
        if(Region.CURRENT_REGION==0){
			/* 舒坊游戏初始化*/
			FactoryChannel.getShufang(mActivity);
		}
        Region.requestTapjoyConnect(mActivity);
	}

	public Handler getHandler() {
		return handler;
	}
	
	public static void setShortCutIcon(int iconResId) {
		J2ABappstar.iconResId = iconResId;
	}

	/**
	 * On the event thread the runnable runs directly, since waiting there would block the looper
	 * that must run it. Elsewhere the caller holds lock while posting, and the waiter needs that
	 * same lock, so it cannot notify before wait releases it. An interrupt ends the wait early.
	 */
	public void invokeAndWait(final Runnable runnable) {
		if (Thread.currentThread() == eventThread) {
			runnable.run();
		} else {
			Runnable waiter = new Runnable() {
				public void run() {
					synchronized (lock) {
						runnable.run();
						lock.notify();
					}
				}
			};
			synchronized (lock) {
				handler.post(waiter);
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static Channel getChannel() {
		return channel;
	}

	/**
	 * The property map is built here with a fixed class name. Activity and toolkit are installed
	 * on MIDlet before newInstance, so the MIDlet's constructor can already use them. Any load
	 * failure becomes a RuntimeException that names the class.
	 */
	private MIDlet createMIDlet() {
		Properties appProperties = new Properties();
		appProperties.put(MIDLET_PROPERTY, "com.evrabex.MainMidlet");
		String midletClass = appProperties.getProperty(MIDLET_PROPERTY);
		RecordStore.setApplicationName(midletClass);
		ClassLoader loader = mActivity.getClassLoader();
		MIDlet.setActivity(mActivity);
		MIDlet.setToolkit(mActivity);
		MIDlet midlet = null;
		try {
			Class<?> midletClazz = Class.forName(midletClass, true, loader);
			midlet = (MIDlet) midletClazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("unable to load class " + midletClass, e);
		}
		MIDlet.setApplicationProperties(appProperties);
		return midlet;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}
	
	/**
	 * Clearing midlet after doDestroyApp means that a later onResume builds a fresh MIDlet; any
	 * failure is rethrown.
	 */
	protected void onDestroy() {
		try {
			if (midlet != null) {
				midlet.doDestroyApp(true);
				midlet = null;
			}
		} catch (Exception e) {
			throw new RuntimeException("unable to destroy", e);
		}
	}

	/**
	 * While the startup thread is still loading, midlet is null and the pause does not reach it.
	 */
	protected void onPause() {
		try {
			if (midlet != null) {
				midlet.doPauseApp();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("unable to freeze app", e);
		}
	}

	/**
	 * A running MIDlet gets doStartApp again, a startup already in progress makes this return, and
	 * otherwise a startup thread is started.
	 */
	protected void onResume() {
		if (midlet == null) {
			if (midletStarting) {
				return;
			}
			midletStarting = true;
			Thread thread = new Thread() {
				public void run() {
					// Polls every 500 ms until layout gives the splash view a width, so
					// getScreenWidth and getScreenHeight are nonzero when the MIDlet starts.
					while (defaultView.getWidth() == 0) {
						try {
							sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					MIDlet midlet = createMIDlet();
					// midlet is stored before midletStarting is cleared, so there is no moment
					// when onResume would see neither of them set and start a second thread.
					J2ABappstar.this.midlet = midlet;
					midletStarting = false;
					if (midlet != null) {
						try {
							midlet.doStartApp();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			thread.start();
		} else {
			try {
				midlet.doStartApp();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException("couldn't start MIDlet");
			}
		}
	}
	
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		
		// Flag -1, or any unlisted value, runs no branch; MainCanvas.requestLayout runs after
		// every result regardless.
		switch (currentActivityResultFlag) {
		case RESULT_ACTIVITY_FLAG_UPLOAD_AVATAR: // 设置头像的执行
			ChoosePicUpload.onChooseResult(requestCode,resultCode,data);
			break;
		case RESULT_ACTIVITY_FLAG_UMP:
			// Only request code 3 is handled. resultCode 88888 shows the extras resultMessage and
			// resultCode; any other code shows the pay_failure string.
			if (RESULT_ACTIVITY_REQUSET_CODE_UMP == requestCode) {
				if (resultCode == 88888) {// 银联在线支付成功
					Toast.makeText(J2ABMIDletActivity.DEFAULT_ACTIVITY,resultCode + "  " 
							+ data.getStringExtra("resultMessage")+ "retCode"+ data.getStringExtra("resultCode"),Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(J2ABMIDletActivity.DEFAULT_ACTIVITY, Strings.getString(R.string.pay_failure),Toast.LENGTH_LONG).show();
				}
			}
			break;
		case RESULT_ACTIVITY_FLAG_CHANNEL:
			if (null != channel) {
				channel.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
		MainCanvas.getInstance().requestLayout();
		
	}
	
	/**
	 * Returns 0 for default handling, 1 when a MIDlet command took the back key and 2 after a
	 * volume key; J2ABMIDletActivity turns these into its onKeyDown result.
	 */
	public byte onKeyDown(int keyCode, KeyEvent event) {
		byte state=0;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (midlet != null) {
				Displayable curr = Display.getDisplay(midlet).getCurrent();
				// The first command whose type is 1 is delivered to the screen's listener, and the
				// search ends there.
				for (Iterator<Command> it = curr.getCommands().iterator(); it.hasNext();) {
					Command cmd = it.next();
					if (cmd.getCommandType() == 1) {
						CommandListener listener = curr.getCommandListener();
						listener.commandAction(cmd, curr);
						state=1;
						return state;
					}
				}
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A held key repeats with a higher count, so only the initial press reaches Keys.
				if (event.getRepeatCount() == 0) {
					Keys.press(keyCode);
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				Keys.getLast().released = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			SoundManager.getInstance().updateVolume();
			state=2;
		}
		return state;
	}
	
	/**
	 * Every dotted part except the last selects a nested class of R, and the last part is read as
	 * a static int field. For example, "drawable.icon" finds R$drawable and returns its icon
	 * value. A part with no match throws an exception that names it.
	 */
	public int getResourceId(String resourceId) {
		String[] ids = resourceId.split("\\.");
		Class<?> clazz = R.class;
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			if (i < ids.length - 1) {
				Class<?>[] classes = clazz.getDeclaredClasses();
				Class<?> find = null;
				for (int j = 0; j < classes.length; j++) {
					Class<?> in = classes[j];
					if (in.getName().endsWith("$" + id)) {
						find = in;
						break;
					}
				}
				if (find == null) {
					throw new RuntimeException("no class " + resourceId + "("
							+ id + ")" + " in " + clazz.getName());
				}
				clazz = find;
			} else {
				try {
					Field f = clazz.getField(id);
					return f.getInt(null);
				} catch (Exception e) {
					throw new RuntimeException("no field " + id + " in "
							+ clazz.getName());
				}
			}
		}
		// Reached when splitting yields no parts, as for a name made only of dots.
		throw new RuntimeException("no resource " + resourceId);
	}

	/**
	 * Both sizes are 0 until the splash view has been laid out.
	 */
	public int getScreenHeight() {
		return defaultView.getHeight();
	}
	
	public int getScreenWidth() {
		return defaultView.getWidth();
	}
	
	
	public View inflate(int resourceId) {
		return mActivity.getLayoutInflater()
				.inflate(resourceId, null, false);
	}

	/**
	 * Climbs from the decor view's parent to the topmost ViewParent; returns null when the decor
	 * view has no parent.
	 */
	public ViewParent getViewRoot() {
		ViewParent p = mActivity.getWindow().getDecorView().getParent();
		while(p != null) {
			if (p.getParent() == null) {
				return p;
			}
			p = p.getParent();
		}
		return null;
	}
	
	public static void closeInput() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
				.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}
	
	/***
	 * 添加快捷方式
	 */
	private void addShortcut() {
		// 安装快捷方式的广播
		Intent shortcutIntent =new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, APP_NAME);
		// 是否允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(mActivity, mActivity.getClass());
		// 设置快捷方式的Intent
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 设置快捷方式的图标
		Parcelable thumbIconResource = Intent.ShortcutIconResource.fromContext(mActivity, iconResId);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,thumbIconResource);
		// 启动广播发送以上参数给系统
		mActivity.sendBroadcast(shortcutIntent);
		// Records the flag that isShortcut checks, so onCreate will not add the shortcut again.
		setShortcurt();
	}
	
	/**
	 * True if either launcher favorites provider has a row titled with the app_name_mf_ddt string;
	 * a null cursor counts as not found. addShortcut instead uses APP_NAME, which is read from
	 * APP_NAME_RES_ID.
	 */
	public boolean isAddShortCut() {
		boolean isInstallShortcut = false;
		ContentResolver cr = mActivity.getContentResolver();
		Uri CONTENT_URI_1 = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
		Uri CONTENT_URI_2 = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
		Cursor c = cr.query(
				CONTENT_URI_1,
				new String[] { "title", "iconResource" },
				"title=?",
				new String[] { "" + mActivity.getString(R.string.app_name_mf_ddt) },
				null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		c = cr.query(
				CONTENT_URI_2,
				new String[] { "title", "iconResource" },
				"title=?",
				new String[] { "" + mActivity.getString(R.string.app_name_mf_ddt) },
				null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		Debug.i(mActivity.getLocalClassName()+"  是否创建了快捷方式=="+isInstallShortcut);
		return isInstallShortcut;
	}
	
	private void setShortcurt() {
		// Mode 0 is MODE_PRIVATE. isShortcut reads the same file and key, and treats any nonempty
		// value as set.
		SharedPreferences sp = mActivity.getSharedPreferences(SHORTCUT, 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SHORTCUT, "true");
		editor.commit();
	}
	
	private boolean isShortcut() {
		SharedPreferences sp = mActivity.getSharedPreferences(SHORTCUT, 0);
		String v = sp.getString(SHORTCUT, "");
		return v.length() > 0;
	}
	
	/**
	 * 加开系统自带浏览器
	 */
	public static void openBrowser(String url){
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        mActivity.startActivity(intent);
	}
	AlertDialog alert;
	public void showShareDialog(Activity context, String title,String shareContent){

		
		
		alert.show();
		
	}
	
	public static byte getCurrentActivityResultFlag() {
		return currentActivityResultFlag;
	}

	/**
	 * Callers set this before starting an activity for a result, so onActivityResult knows which
	 * branch to take. onActivityResult never resets it, so the value also applies to later
	 * results.
	 */
	public static void setCurrentActivityResultFlag(
			byte currentActivityResultFlag) {
		J2ABappstar.currentActivityResultFlag = currentActivityResultFlag;
	}

}

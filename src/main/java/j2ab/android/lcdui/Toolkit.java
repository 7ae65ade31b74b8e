/*
 * Display.setCurrent posts its content-view change through getHandler so that it runs on the UI
 * thread.
 */
package j2ab.android.lcdui;

import android.os.Handler;
import android.view.View;

/**
 * What the MIDlet bridge needs from the Android activity that hosts it.
 */
public interface Toolkit {

	int getResourceId(String resourceName);

	int getScreenHeight();

	int getScreenWidth();

	View inflate(int resourceId);

	Handler getHandler();

	void invokeAndWait(Runnable runnable);
}

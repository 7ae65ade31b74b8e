/*
 * Bridges a MIDP MIDlet to Android through static state. The host sets the activity, toolkit and
 * properties once, and every instance shares them. setActivity and setToolkit must come before
 * platformRequest, invokeAndWait or notifyDestroyed, which dereference them. The public do*
 * methods let the host reach the protected life-cycle methods from outside the package.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import j2ab.android.lcdui.Toolkit;

import java.util.Properties;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * MIDP MIDlet on Android: the hosting activity, its toolkit and the application properties are
 * handed in statically; the do* methods run the MIDlet's life cycle.
 */
public abstract class MIDlet {
	private static Activity activity;
	private static Toolkit toolkit;
	private static Properties properties;

	public static void setActivity(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setToolkit(Toolkit kit) {
		toolkit = kit;
	}

	public static Toolkit getToolkit() {
		return toolkit;
	}

	public static void setApplicationProperties(Properties p) {
		properties = p;
	}

	public String getAppProperty(String key) {
		// Returns null both for a missing key and when no properties were set.
		return properties == null ? null : properties.getProperty(key);
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public void doStartApp() {
		startApp();
	}

	public void doPauseApp() {
		pauseApp();
	}

	public void doDestroyApp(boolean unconditional) {
		destroyApp(unconditional);
	}

	/**
	 * Runs the task on the UI thread and returns when it has run.
	 */
	public void invokeAndWait(Runnable runnable) {
		toolkit.invokeAndWait(runnable);
	}

	/**
	 * Opens the URL in a viewer app; false means the MIDlet need not exit first.
	 */
	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Asking the package manager first turns a URL that no app handles into a checked
		// exception instead of a failed start.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			throw new ConnectionNotFoundException("no app for " + url);
		}
		activity.startActivity(intent);
		return false;
	}

	/**
	 * The MIDlet has ended: the activity finishes (on the UI thread).
	 */
	public void notifyDestroyed() {
		// Posting through the toolkit's handler makes finish run on that handler's thread,
		// whatever thread calls notifyDestroyed.
		toolkit.getHandler().post(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}
}

/*
 * One Display is shared by all MIDlets. setCurrent records the Displayable at once and only posts
 * the view change, so getCurrent can run ahead of what is on screen.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP Display: shows one Displayable as the activity's content view.
 */
public class Display {
	private static Display display;
	private Displayable current;

	public static Display getDisplay(MIDlet midlet) {
		// The midlet argument is not read; every call returns the same instance.
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * May be called from any thread; the content view is set on the UI thread.
	 */
	public void setCurrent(final Displayable d) {
		current = d;
		MIDlet.getToolkit().getHandler().post(new Runnable() {
			public void run() {
				MIDlet.getActivity().setContentView(d.getView());
			}
		});
	}
}

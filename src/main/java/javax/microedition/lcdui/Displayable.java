/*
 * Holds the commands added to it and a single listener for the host to call. The view itself is
 * left to subclasses such as Canvas.
 */
package javax.microedition.lcdui;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

/**
 * MIDP Displayable: something Display can show, here an Android view, with its commands.
 */
public abstract class Displayable {
	private final ArrayList<Command> commands = new ArrayList<Command>();
	/**
	 * Only one listener is kept: a second setCommandListener replaces the first, and null clears
	 * it.
	 */
	private CommandListener listener;

	public void addCommand(Command cmd) {
		commands.add(cmd);
	}

	public Collection<Command> getCommands() {
		// Returns the live list, not a copy, so changes made through it change the commands.
		return commands;
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public CommandListener getCommandListener() {
		return listener;
	}

	/**
	 * Called when an item of this Displayable changes; nothing to do by default.
	 */
	protected void callItemStateChanged(Item item) {
	}

	/**
	 * The Android view that shows this Displayable; called on the UI thread.
	 */
	abstract View getView();
}

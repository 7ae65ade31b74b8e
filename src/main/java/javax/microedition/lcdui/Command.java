/*
 * SCREEN is the only command type named here; any int is stored as given.
 */
package javax.microedition.lcdui;

/**
 * MIDP command of a given type attached to a Displayable. Commands are never shown as menus here,
 * only reached through the BACK key, so the label and priority are not kept.
 */
public class Command {
	public static final int SCREEN = 1;

	private final int commandType;

	public Command(String label, int commandType, int priority) {
		this.commandType = commandType;
	}

	public int getCommandType() {
		return commandType;
	}
}

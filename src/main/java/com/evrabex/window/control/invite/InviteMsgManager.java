/*
 * Lazily created singleton holding the canAdd flag, which setCanAdd() overwrites with no other
 * effect.
 */
package com.evrabex.window.control.invite;

/**
 * Room invites from other players; they may be taken only once the new-player guide is over.
 */
public class InviteMsgManager {

	private static InviteMsgManager instance;

	private boolean canAdd;

	public static InviteMsgManager getInstance() {
		if (instance == null) {
			instance = new InviteMsgManager();
		}
		return instance;
	}

	public void setCanAdd(boolean canAdd) {
		this.canAdd = canAdd;
	}
}

/*
 * A plain holder: selectId starts at 0 and selectName at null.
 */
package com.evrabex.game.square;

/** The role chosen to receive a gift: its id and name. */
public class CRoleSelect {
	public int selectId;
	public String selectName;
}

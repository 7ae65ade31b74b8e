/*
 * Plain record with public fields; location and distance are kept as display strings.
 */
package com.evrabex.data.citysuqare;

/** A player near the player (or a recommended friend): filled field by field by its reader. */
public class PeopleVo {
	public int id;
	public String name;
	public byte gender;
	public short level;
	public String location;
	public String distance;
}

/*
 * Plain holder filled by its reader; ratio is a signed byte, so it tops out at 127.
 */
package com.evrabex.data.item;

/** What evolving an item takes and gives: gold, the success ratio (%), the result and materials. */
public class EvolutionItems {
	public int costGold;
	public byte ratio;
	public ItemValue destItem;
	public ItemsArray materialList;
}

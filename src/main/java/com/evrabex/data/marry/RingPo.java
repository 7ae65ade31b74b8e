/*
 * A plain holder with no decode logic; whoever builds a ring offer sets its three fields directly.
 */
package com.evrabex.data.marry;

import com.evrabex.data.item.ItemValue;

/** A wedding ring on offer: its level, its price and the ring item, filled by WeddingHandler. */
public class RingPo {
	public byte level;
	public int marryPrice;
	public ItemValue ringItem;
}

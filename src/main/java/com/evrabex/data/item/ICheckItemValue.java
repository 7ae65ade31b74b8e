/*
 * Single test used as the predicate for ItemsArray.filter, as BagItems.getItemByFilter shows.
 */
package com.evrabex.data.item;

/** A test on items, used to filter an ItemsArray. */
public interface ICheckItemValue {

	boolean checkItemValue(ItemValue iv);
}

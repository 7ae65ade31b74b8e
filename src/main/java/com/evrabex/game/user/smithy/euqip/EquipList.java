package com.evrabex.game.user.smithy.euqip;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ICheckItemValue;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.ItemInfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The smithy's bag panel: the bag's items (itemArray) that pass checkItemValue, shown by the grid
 * bagShow (set by the subclass) for type checkItemType. Taps on the grid reach eventCallback(…);
 * addItem(i) hands grid item i to the owner, and the items the owner put into its slots (selItems)
 * are greyed in the grid.
 */
public class EquipList extends Control implements ICheckItemValue, IEventCallback {

	private static final int COLS = 4, CELL = 82;

	/**
	 * The bag grid: initItem shows the items of allItems that pass itemCheck. What a type is belongs
	 * to the subclass's grid (EvolutionBagShow's tabs 0 to 2), which filters by it.
	 */
	public class MyBagShow extends ScrollGrid implements IGridDraw {
		public ItemsArray allItems;
		/** Extra test on the shown items, the list's checkItemValue. */
		public ICheckItemValue itemCheck = EquipList.this;
		/** Number of items shown; the grid has more (empty) cells. */
		public int realItemCount;
		private ItemsArray items;

		public MyBagShow(ItemsArray items, int x, int y, IEventCallback eventCallback) {
			super(x, y, COLS * CELL, 280, 0, CELL, COLS, true);
			allItems = items;
			this.items = items;
			gridDraw = this;
			setEventCallback(eventCallback);
		}

		public void initItem(int type) {
			ItemsArray ia = allItems.filter(itemCheck);
			realItemCount = ia.getSize();
			init(ia, getNumBySize(realItemCount));
		}

		/** Cells for size items: whole rows. */
		public int getNumBySize(int size) {
			return (size + COLS - 1) / COLS * COLS;
		}

		public void init(ItemsArray ia, int count) {
			items = ia;
			resumeCount(count);
		}

		public ItemsArray getItemsArray() {
			return items;
		}

		public void drawGridBackground(Graphics g, boolean selected, int index, int x, int y) {
			HighGraphics.drawImage(g, imgCell, x, y, selected ? CELL : 0, 0, CELL, CELL);
		}

		public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
			ItemValue iv = items.getByIndex(index);
			if (iv != null) {
				iv.draw(g, x + CELL / 2, y + CELL / 2, true, isSelected(iv) ? UIUtil.getGrayPaint() : null);
				iv.drawCount(g, x + CELL / 2, y + CELL / 2);
			}
		}
	}

	public Activity activity;
	protected MyBagShow bagShow;
	/** The bag's items; bagShow shows those that pass the checks. */
	protected ItemsArray itemArray = new ItemsArray(0, true);
	/** The items bagShow shows now. */
	protected ItemsArray bagList;
	protected int typeCount;
	protected int checkItemType;
	protected int selectItemId;
	/** The items in the owner's slots, by slot. */
	protected ItemValue[] selItems = new ItemValue[8];
	/** The last item put into a slot. */
	protected ItemValue recordIv;
	protected ItemInfoBox itemBox;
	protected int selectIndex;
	protected byte flag;
	private Image imgCell;

	public EquipList(Activity parent) {
		activity = parent;
		imgCell = ImagesUtil.createImage(R.drawable.item_selected_bg);
	}

	public void init() {
		selectIndex = -1;
		resume();
	}

	/** Reloads the items from the bag. */
	public void resume() {
		itemArray.cleanAll();
		BagItems bag = BagItems.getInstance();
		for (int i = 0; i < bag.getSize(); i++) {
			itemArray.append(bag.getByIndex(i));
		}
		sort(itemArray);
		bagShow.initItem(checkItemType);
		bagList = bagShow.getItemsArray();
	}

	/** Orders the bag's items before they are shown; keeps the bag's order. */
	public void sort(ItemsArray items) {
	}

	public boolean checkItemValue(ItemValue itemValue) {
		return itemValue != null && !itemValue.isExired();
	}

	public void eventCallback(EventResult result, Object sender) {
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Hands item index of getItemArray() to the owner: EventResult(0, index), sender this list. */
	public void addItem(int index) {
		if (eventCallback != null) {
			eventCallback.eventCallback(new EventResult(0, index), this);
		}
	}

	public ItemsArray getItemArray() {
		return bagShow.getItemsArray();
	}

	public boolean isSelected(ItemValue iv) {
		for (ItemValue s : selItems) {
			if (s == iv) {
				return true;
			}
		}
		return false;
	}

	public void addSelItemIndex(int index, ItemValue iv) {
		selItems[index] = iv;
		recordIv = iv;
	}

	public void delSelItemIndex(int index) {
		selItems[index] = null;
	}

	public ItemValue getRecordIv() {
		return recordIv;
	}

	public void setSelectItemId(int id) {
		selectItemId = id;
	}

	public void cleanItemBox() {
		if (itemBox != null) {
			itemBox.destroy();
			itemBox = null;
		}
	}

	/** Empties the slots. */
	public void clean() {
		for (int i = 0; i < selItems.length; i++) {
			selItems[i] = null;
		}
		recordIv = null;
		cleanItemBox();
	}

	@Override
	public void draw(Graphics g) {
		bagShow.draw(g);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		return bagShow.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		bagShow.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		bagShow.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		bagShow.destroy();
		imgCell.recycle();
	}
}

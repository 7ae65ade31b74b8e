/*
 * Lists the stored items from the handler's storage data, asking for it on open and again after
 * each take-out reply.
 */
package com.evrabex.game.sociaty.mainview.storage;

import com.evrabex.data.item.ItemValue;
import com.evrabex.data.sociaty.SStorateData;
import com.evrabex.game.sociaty.mainview.SBuildView;
import com.evrabex.window.WaitingShow;

/**
 * Guild storage: its items; take the selected one out, or level the storage up.
 */
public class SStorage extends SBuildView {

	public SStorage() {
		super("公会仓库", "取出", "升级");
	}

	@Override
	protected void request() {
		handler.reqStorageData();
		WaitingShow.show();
	}

	@Override
	protected void onButton(int i) {
		SStorateData data = handler.sStorateData;
		if (i == 1) {
			handler.reqStorageLevelUp();
		} else if (data != null && selected >= 0 && selected < data.items.getSize()) {
			// Takes out the whole stack: the selected index, as a short, and the item's full
			// count.
			handler.reqMoveFromStorage((short) selected, data.items.getByIndex(selected).getCount());
		}
	}

	@Override
	public void doing() {
		if (handler.moveFromStorageEnable) {
			handler.moveFromStorageEnable = false;
			request();
		}
		SStorateData data = handler.sStorateData;
		rows.clear();
		if (data != null) {
			// Until the first reply arrives, data is null, no rows are listed and the header keeps
			// its former value.
			header = "仓库等级" + data.level + "   容量" + data.items.getSize() + "/" + data.capacity;
			for (int i = 0; i < data.items.getSize(); i++) {
				ItemValue iv = data.items.getByIndex(i);
				rows.add(iv.getItemBase().getName() + " x" + iv.getCount());
			}
		}
	}
}

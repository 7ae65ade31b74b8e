/*
 * Shows the tree's level, growth and today's counts from the shared WorldTreeData, asking for it
 * on open and again after a water, fertilize or harvest reply.
 */
package com.evrabex.game.sociaty.mainview.tree;

import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.game.sociaty.mainview.SBuildView;
import com.evrabex.window.WaitingShow;

/**
 * The guild's world tree: its level and growth; water, fertilize or harvest it.
 */
public class WorldTreeView extends SBuildView {

	public WorldTreeView() {
		super("世界树", "浇水", "施肥", "收获");
	}

	@Override
	protected void request() {
		handler.reqWorldTreeInfo();
		WaitingShow.show();
	}

	@Override
	protected void onButton(int i) {
		if (i == 2) {
			handler.reqWorldTreeHarvest();
		} else {
			// Buttons 0 and 1 pass their index as the kind of care: 0 for the first label, 1 for
			// the second.
			handler.reqWaterfertilizeTree((byte) i);
		}
	}

	@Override
	public void doing() {
		if (handler.waterfertilizeEnable || handler.worldTreeHarvestEnable) {
			handler.waterfertilizeEnable = handler.worldTreeHarvestEnable = false;
			request();
		}
		WorldTreeData t = WorldTreeData.getInstance();
		header = "世界树等级" + t.level + "   成长" + t.exp + "/" + t.maxExp;
		rows.clear();
		rows.add("今日可浇水" + t.waterCount + "次");
		rows.add("今日可施肥" + t.fertilizeCount + "次");
		rows.add(t.canHarvest ? "果实已成熟，可以收获" : "果实尚未成熟");
	}
}

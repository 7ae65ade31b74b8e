/*
 * Shows one page of the shop list per request; request() empties it and asks for page 1 at the
 * guild's level, and doing() rebuilds the page header and rows on every call.
 */
package com.evrabex.game.sociaty.mainview.shop;

import com.evrabex.data.sociaty.SPropData;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.sociaty.mainview.SBuildView;
import com.evrabex.window.WaitingShow;

/**
 * Guild shop: the items on sale for contribution, page by page; buy the selected one, or level the
 * shop up.
 */
public class SShop extends SBuildView {

	public SShop() {
		super("公会商城", "购买", "下一页", "升级");
	}

	@Override
	protected void request() {
		handler.sPropDatas.clear();
		handler.reqSPropList((byte) SociatyVo.getInstance().level, 1);
		WaitingShow.show();
	}

	@Override
	protected void onButton(int i) {
		if (i == 0 && selected >= 0 && selected < handler.sPropDatas.size()) {
			// A purchase is always one item.
			handler.reqBuyProps(handler.sPropDatas.get(selected).id, (short) 1);
		} else if (i == 1 && handler.sPropPageIndex < handler.sPropSumPage) {
			handler.reqSPropList((byte) SociatyVo.getInstance().level, handler.sPropPageIndex + 1);
		} else if (i == 2) {
			handler.reqShopLevelUp();
		}
	}

	@Override
	public void doing() {
		header = "第" + handler.sPropPageIndex + "/" + handler.sPropSumPage + "页";
		rows.clear();
		for (SPropData d : handler.sPropDatas) {
			rows.add(d.name + "   " + d.price + "贡献" + (d.needTradeLevel ? "   商城等级不足" : ""));
		}
	}
}

/*
 * Sends the item module's requests and decodes its replies in one switch on the sub-id. Most
 * replies store their data in public fields and raise a matching enable flag. The evolution
 * replies are pushed to callback instead, and the bag push goes straight to BagItems. Message
 * replies pass through toast, which skips empty strings.
 */
package com.evrabex.net.handler;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.athletics.ASCellData;
import com.evrabex.data.athletics.WinPointCellData;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.EvolutionItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.VipData;
import com.evrabex.data.store.BuyItemVo;
import com.evrabex.game.user.vip.data.VipIntroData;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

/**
 * Item module: the bag, VIP data, renewing and giving items, first-pay items, evolution, the
 * arena goods shop and the win-point skill shop. Request sub-id → reply sub-id (bodies):
 * <ul>
 * <li>1 reqVipData () → 2: VipData's body, then VipIntroData's (b count, count S).</li>
 * <li>3 reqOpenVip (i vipId, b type, i roleId) → 4: S message; option 0 then VipData's body.</li>
 * <li>5 reqItemRenwals (i key, b period) → 6: S message; option 0 renewed.</li>
 * <li>27 reqBuyItem (s goods id, b count, b period) → 28: S message; option 0 bought.</li>
 * <li>7 reqHandselItem (i roleId, s goods id, b count, b period) → 8: S message; option 0 given.</li>
 * <li>9 reqItem () → 10: b n, n ItemValue (the first-pay gift items).</li>
 * <li>11 reqEvolutionInfo (i item id) → 12: option 0: i costGold, b ratio, ItemValue dest, b n,
 * n ItemValue materials (count = needed); else S message.</li>
 * <li>13 reqEvolutionItem (i item id) → 14: S message; option 0 evolved, 1 failed, else refused.</li>
 * <li>15 reqEvolutionHelp () → 16: empty (opens the help box).</li>
 * <li>17 reqWinPointList () → 18: b n, n WinPointCellData.</li>
 * <li>19 reqBuyItemBattleSkill (i skillId, b count) → 20: S message.</li>
 * <li>21 reqGoodsList (i page) → 22: i currPage, i maxPages, b n, n ASCellData.</li>
 * <li>23 reqBuyGoods (s goods id) → 24: S message.</li>
 * <li>25 reqBuyHornor (i amount) → 26: S message.</li>
 * <li>push 32: the bag, BagItems' body (sent after role login and whenever the bag changes).</li>
 * </ul>
 */
public class ItemHandler extends Handler {
	public boolean vipDataEnable;
	/** Set by VipData replies and by RoleHandler's VIP level intros. */
	public boolean updateVipDataEnable;

	public boolean buyItemEnable;
	public byte buyItemOption;
	public boolean handselItemEnable;
	public byte handselItemOption;

	public boolean hasItems;
	/**
	 * Replaced wholesale by each sub-10 reply.
	 */
	public ItemsArray itemsArray;

	/** Gets evolution replies: EventResult(0, 2) info, (0, 0) evolved, (0, 1) failed, (0, 8) help. */
	public IEventCallback callback;
	public EvolutionItems evolutionItems;

	public boolean winPointListEnable;
	public ArrayList<WinPointCellData> winPointList = new ArrayList<WinPointCellData>();
	public boolean winPointByEnable;

	public boolean goodsInfoEnable;
	/**
	 * Pages are appended here and never cleared by this handler, so successive sub-22 replies
	 * accumulate.
	 */
	public ArrayList<ASCellData> goodsLists = new ArrayList<ASCellData>();
	public int currPage;
	public int maxPages;
	/** Rows in the latest goods page. */
	public int currCount;
	public boolean buyGoodsEnable;
	public String buyGoodsStr;
	public boolean buyHornorEnable;
	public String buyHornorStr;

	public ItemHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType() & 0xFF) {
		case 2:
			// VipData and VipIntroData read consecutive parts of the same body, so this call order
			// must match the wire.
			VipData.getInstance().setData(p);
			VipIntroData.init(p);
			vipDataEnable = true;
			break;
		case 4:
			// The message comes before the VIP body, so it is decoded first whatever the option.
			toast(p.decodeString());
			if (p.getOption() == 0) {
				VipData.getInstance().setData(p);
				updateVipDataEnable = true;
			}
			break;
		case 6:
			toast(p.decodeString());
			break;
		case 28:
			toast(p.decodeString());
			// Kept for whoever reads buyItemEnable, since the toast alone does not say whether the
			// purchase went through.
			buyItemOption = p.getOption();
			buyItemEnable = true;
			break;
		case 8:
			toast(p.decodeString());
			handselItemOption = p.getOption();
			handselItemEnable = true;
			break;
		case 10:
			byte n = p.decodeByte();
			// A fresh ItemsArray sized to n replaces the previous list on each reply.
			itemsArray = new ItemsArray(n, true);
			for (int i = 0; i < n; i++) {
				itemsArray.append(new ItemValue(p));
			}
			hasItems = true;
			break;
		case 12:
			resEvolutionInfo(p);
			break;
		case 14:
			toast(p.decodeString());
			// Options 0 and 1 reach the callback as EventResult(0, option); a larger option, a
			// refusal, only shows its message.
			if (p.getOption() <= 1 && callback != null) {
				callback.eventCallback(new EventResult(0, p.getOption()), this);
			}
			break;
		case 16:
			// This reply has no body; the callback is told with code 8 so it can open the help
			// box.
			if (callback != null) {
				callback.eventCallback(new EventResult(0, 8), this);
			}
			break;
		case 18:
			// Unlike the goods list, this list is emptied first, so it holds exactly the latest
			// reply.
			winPointList.clear();
			// n is the variable declared under case 10; all cases share the switch's scope, so it
			// is assigned here, not redeclared.
			n = p.decodeByte();
			for (int i = 0; i < n; i++) {
				winPointList.add(new WinPointCellData(p));
			}
			winPointListEnable = true;
			break;
		case 20:
			toast(p.decodeString());
			winPointByEnable = true;
			break;
		case 22:
			currPage = p.decodeInt();
			maxPages = p.decodeInt();
			currCount = p.decodeByte();
			for (int i = 0; i < currCount; i++) {
				goodsLists.add(new ASCellData(p));
			}
			goodsInfoEnable = true;
			break;
		case 24:
			// Unlike the other message replies, these two strings are stored rather than toasted.
			buyGoodsStr = p.decodeString();
			buyGoodsEnable = true;
			break;
		case 26:
			buyHornorStr = p.decodeString();
			buyHornorEnable = true;
			break;
		case 32:
			BagItems.getInstance().setData(p);
			break;
		default:
			break;
		}
	}

	private void resEvolutionInfo(Packet p) {
		// On a refusal only the message is shown; evolutionItems and the callback are left
		// untouched.
		if (p.getOption() != 0) {
			toast(p.decodeString());
			return;
		}
		// Fields are filled in body order: cost, ratio, target item, then the counted materials.
		EvolutionItems items = new EvolutionItems();
		items.costGold = p.decodeInt();
		items.ratio = p.decodeByte();
		items.destItem = new ItemValue(p);
		byte n = p.decodeByte();
		items.materialList = new ItemsArray(n, true);
		for (int i = 0; i < n; i++) {
			items.materialList.append(new ItemValue(p));
		}
		// Published only after the object is complete and before the callback fires, so the
		// callback reads the new info.
		evolutionItems = items;
		if (callback != null) {
			callback.eventCallback(new EventResult(0, 2), this);
		}
	}

	private void toast(String msg) {
		// Replies with an empty message show nothing.
		if (msg.length() > 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(msg));
		}
	}

	public void reqVipData() {
		send(new Packet(1));
	}

	public void reqOpenVip(int vipId, byte type, int roleId) {
		Packet p = new Packet(3);
		p.enter(vipId);
		p.enter(type);
		p.enter(roleId);
		send(p);
	}

	public void reqItemRenwals(int key, byte period) {
		Packet p = new Packet(5);
		p.enter(key);
		p.enter(period);
		send(p);
	}

	/** Buys buy.count of the shop item buy.siv for period buy.type. */
	public void reqBuyItem(BuyItemVo buy) {
		// Unlike reqHandselItem, no role id goes first; otherwise the two bodies match.
		Packet p = new Packet(27);
		p.enter(buy.siv.ID);
		p.enter(buy.count);
		p.enter(buy.type);
		send(p);
	}

	public void reqHandselItem(int roleId, BuyItemVo buy) {
		Packet p = new Packet(7);
		p.enter(roleId);
		p.enter(buy.siv.ID);
		p.enter(buy.count);
		p.enter(buy.type);
		send(p);
	}

	public void reqItem() {
		send(new Packet(9));
	}

	public void reqEvolutionInfo(int itemId) {
		Packet p = new Packet(11);
		p.enter(itemId);
		send(p);
	}

	public void reqEvolutionItem(int itemId) {
		Packet p = new Packet(13);
		p.enter(itemId);
		send(p);
	}

	public void reqEvolutionHelp() {
		send(new Packet(15));
	}

	public void reqWinPointList() {
		send(new Packet(17));
	}

	public void reqBuyItemBattleSkill(int skillId, byte count) {
		Packet p = new Packet(19);
		p.enter(skillId);
		p.enter(count);
		send(p);
	}

	public void reqGoodsList(int page) {
		Packet p = new Packet(21);
		p.enter(page);
		send(p);
	}

	public void reqBuyGoods(short goodsId) {
		Packet p = new Packet(23);
		p.enter(goodsId);
		send(p);
	}

	public void reqBuyHornor(int amount) {
		Packet p = new Packet(25);
		p.enter(amount);
		send(p);
	}
}

/*
 * Popup that describes one item battle skill and lets the player confirm the selection or go buy
 * more. The constructor loads four images, centres the box on x 400, y 240 from the background
 * size, and registers three layout slots. draw renders the text fields and drawLayoutItem paints
 * each slot. In eventCallback, slot 0 sends the selection request when stock remains and otherwise
 * asks through a MessageBox whether to open the shop; slot 1 opens the shop directly.
 */
package com.evrabex.game.room.popbox;

import com.evrabex.common.EventResult;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.game.square.athletics.AthleticsShop;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemSkillSelectPopBox extends InfoBox {
	private ItemBattleSkillPO po;

	private Image bgImage;
	private Image zi1;

	private Image ui_djz_djxz;
	private Image ui_djz_djxz1;

	private MultiText destMultiText;

	private MessageBox mb;

	public ItemSkillSelectPopBox(ItemBattleSkillPO po) {
		this.po = po;
		bgImage = ImagesUtil.createImage(R.drawable.ui_djz_djxqjm);
		zi1 = ImagesUtil.createImage(R.drawable.zi1);
		//状态1
		ui_djz_djxz = ImagesUtil.createImage(R.drawable.ui_djz_djxz);
		//状态2
		ui_djz_djxz1 = ImagesUtil.createImage(R.drawable.ui_djz_djxz1);

		rectW = bgImage.getWidth();
		rectH = bgImage.getHeight();

		rectX = 400 - bgImage.getWidth() / 2;
		rectY = 240 - bgImage.getHeight() / 2;

		// The description wraps at 270 px and is drawn at rectX+108.
		destMultiText = MultiText.parse(po.desc, SimpleUtil.SMALL_FONT, 270);

		// Slot order matters: eventCallback and drawLayoutItem both switch on these indices (0
		// confirm, 1 buy, 2 skill icon).
		btnLayout.addItem(rectX + 59, rectY + 259, 77, 44);// 确定
		btnLayout.addItem(rectX + 186, rectY + 259, 110, 44);// 去购买
		btnLayout.addItem(rectX + 36, rectY + 57, 64, 62);// 战斗技能头像
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawImage(g, bgImage, rectX, rectY);
		btnLayout.draw(g);
		UIUtil.drawTraceString(g, po.skillName, 1, rectX + 108, rectY + 62, 0xffff00, 0, 20);
		g.setFont(SimpleUtil.SSMALL_FONT);
		destMultiText.draw(g, rectX + 108, rectY + 89, 18, 0xffffffff);

		// In the TW region the value column moves 28 px right and 8 px up.
		int offx = Region.isTW() ? 28 : 0;
		int offy = Region.isTW() ? -8 : 0;
		HighGraphics.drawString(g, po.existTime + "", rectX + 132 + offx, rectY + 144 + offy, 0xffffffff);// 道具存在时间
		HighGraphics.drawString(g, po.startRound + "", rectX + 132 + offx, rectY + 171 + offy, 0xffffffff);// 第x回合造成伤害
		HighGraphics.drawString(g, po.mode, rectX + 132 + offx, rectY + 198 + offy, 0xffffffff);// 攻击模式
		// A zero count is drawn in red (0xffff0000), and any other count in white.
		if (po.count == 0) {// 数量
			HighGraphics.drawString(g, po.count + "", rectX + 135 + offx, rectY + 223 + offy, 0xffff0000);// 数量为0
		} else {
			HighGraphics.drawString(g, po.count + "", rectX + 135 + offx, rectY + 223 + offy, 0xffffffff);
		}
		g.setFont(SimpleUtil.MEDIUM_FONT);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		super.drawLayoutItem(g, index, x, y, w, h, isPressed);
		switch (index) {
			case 0:// 确定
				// Button images stack two states vertically, with the normal state in the top half
				// and the pressed state in the bottom half. The confirm image is drawn with the
				// gray paint when count is 0.
				HighGraphics.drawImage(g, ui_djz_djxz,
						x, y, 0, isPressed ? ui_djz_djxz.getHeight() / 2 : 0, // 按下时使用第二张图片
						ui_djz_djxz.getWidth(), ui_djz_djxz.getHeight() / 2,po.count>0? null : UIUtil.getGrayPaint());
						// 如果剩余数量大于0就画彩色图，否则画灰图。
				if (po.selected)
					HighGraphics.drawImage(g, zi1, x,y+zi1.getHeight() / 6, // 显示对齐
							isPressed ? zi1.getWidth() / 2 : 0,
							zi1.getHeight() * 2 / 3*1, zi1.getWidth() / 2, zi1.getHeight() / 3);
				else
					HighGraphics.drawImage(g, zi1, x,y+zi1.getHeight() / 6, // 显示对齐
							isPressed ? zi1.getWidth() / 2 : 0,
							zi1.getHeight() /3*1, zi1.getWidth() / 2, zi1.getHeight() / 3);
				break;
			case 1:// 去购买
				HighGraphics.drawImage(g, ui_djz_djxz1,
						x, y, 0, isPressed ? ui_djz_djxz1.getHeight() / 2 : 0, // 按下时使用第二张图片
						ui_djz_djxz1.getWidth(), ui_djz_djxz1.getHeight() / 2);
				HighGraphics.drawImage(g, zi1, x+13, y+zi1.getHeight() / 6, // 显示对齐
						isPressed ? zi1.getWidth() / 2 : 0,
						zi1.getHeight() *0,zi1.getWidth() / 2, zi1.getHeight() / 3);
				break;
			case 2:// 战斗技能头像
				po.draw(g, x + 33, y + 33);
				break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);

		// Only event 0 from btnLayout is handled here; result.value is the slot index.
		if (sender == btnLayout && result.event == 0) {
			switch (result.value) {
				case 0:// 确定
						if(po.count>0){
							// The request sends the current selected flag as 1 or 0, then the box
							// closes without changing po.
							ConnPool.getRoomHandler().reqChangeSelectItemBattleSkill(po.skillId, po.selected ? (byte) 1 : (byte) 0);
							destroy();
						}else{
							// 物品不够，询问是否去购买
							mb = new MessageBox();
							mb.initQuery(Strings.format(R.string.battle_itembuy_confirm, po.skillName), SimpleUtil.MEDIUM_FONT);
							activity.show(new TipActivity(mb, this));
						}

					break;
				case 1:// 去购买
					getActivity().show(new AthleticsShop());
					break;
			}
		}

		// The query box reports back here. It is destroyed and cleared first, and event 0 opens
		// the shop.
		if(sender == mb){
			mb.destroy();
			mb=null;
			if(result.event==0){
				getActivity().show(new AthleticsShop());
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Release goes only to the button layout, not to the base class.
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		// After this the image fields are null, so draw and drawLayoutItem must not run again.
		super.destroy();
		bgImage.recycle();
		bgImage = null;
		zi1.recycle();
		zi1 = null;
		ui_djz_djxz.recycle();
		ui_djz_djxz = null;
		ui_djz_djxz1.recycle();
		ui_djz_djxz1 = null;
	}
}

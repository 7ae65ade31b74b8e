/*
 * Lays out a chat button and one button per LABELS entry in init, and paints them under the hero's
 * top bar and over a plain backdrop. Every touch goes to both the menu bar and the buttons. A
 * press on a button reaches eventCallback, which opens that screen as a child or, for the last
 * two, hands over to another controller state.
 */
package com.evrabex.game.square;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.sociaty.mainview.SMainHall;
import com.evrabex.game.square.activity.FirstPayAct;
import com.evrabex.game.square.athletics.AthleticsShop;
import com.evrabex.game.square.halloffame.HallOfFame;
import com.evrabex.game.square.marry.WeddingHall;
import com.evrabex.game.square.podium.MpSignIn;
import com.evrabex.game.square.podium.MpView;
import com.evrabex.game.square.spring.SpringView;
import com.evrabex.game.square.worldBoss.WorldBoss;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.show.MenuShow;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;

/**
 * The city square's view: the chat button and the hero's name, level and wealth at the top, one
 * button per square screen (activities, the guild hall, the rooms, the duplicates...), and the
 * menu bar at the bottom. The screens open over it as its children.
 */
public class CitySquareView extends Activity implements IAbsoluteLayoutItem, IEventCallback {

	/**
	 * Order matters: LABELS[n] is drawn on button n + 1, and eventCallback's cases follow the same
	 * numbering.
	 */
	private static final String[] LABELS = { "活动", "签到", "首充", "竞技商店", "名人堂", "世界首领", "温泉",
			"婚礼堂", "公会", "竞技场", "副本" };

	private MenuShow menuShow;
	private ButtonLayout buttons;

	@Override
	public void init() {
		menuShow = new MenuShow(this, 0, 480);
		buttons = new ButtonLayout(null, this);
		buttons.setIEventCallback(this);
		// Item 0 is the chat button, so the labelled buttons are items 1 to 11.
		buttons.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(), ImagesUtil.imgChatButton.getHeight() / 2);
		for (int i = 0; i < LABELS.length; i++) {
			// Four buttons per row, 185 apart, with rows 90 apart: label 5 lands at x 225, y 180
			// and label 10 at x 410, y 270.
			buttons.addItem(40 + i % 4 * 185, 90 + i / 4 * 90, 165, 60);
		}
	}

	@Override
	public void doing() {
		menuShow.doing();
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x3A6E4A);
		HighGraphics.fillRect(g, 0, 0, 800, 40, 0x1E2A3A);
		HeroData hero = HeroData.getInstance();
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, hero.name + "  Lv" + hero.level, 80, 8, 0xFFFFFF);
		HighGraphics.drawString(g, hero.gold + " / " + hero.ticket, 790, 8, Graphics.TOP | Graphics.RIGHT, 0xFFE080);
		buttons.draw(g);
		// The menu bar is drawn last so it lies over the buttons.
		menuShow.draw(g);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		// Item 0 is drawn from the chat image whatever its rectangle; the rest are filled boxes
		// with centred labels, orange while pressed.
		if (index == 0) {
			ImagesUtil.drawChatBtn(g);
			return;
		}
		HighGraphics.fillRect(g, x, y, w, h, pressed ? 0xE0A030 : 0x2A4A8A);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, LABELS[index - 1], x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER,
				0xFFFFFF);
	}

	public void eventCallback(EventResult result, Object sender) {
		switch (result.value) {
		case 0:
			show(new ChatRoom());
			break;
		case 1:
			show(new MpView());
			break;
		case 2:
			show(new MpSignIn(0));
			break;
		case 3:
			show(new FirstPayAct());
			break;
		case 4:
			show(new AthleticsShop());
			break;
		case 5:
			show(new HallOfFame());
			break;
		case 6:
			show(new WorldBoss());
			break;
		case 7:
			show(new SpringView());
			break;
		case 8:
			show(new WeddingHall());
			break;
		case 9:
			show(new SMainHall());
			break;
		case 10:
		case 11:
			// The arena and duplicate buttons end the current controller and start another: 2 for
			// the arena, 3 for the duplicates.
			GameController.getInstance().getCurrentController().destroy();
			GameController.getInstance().initFlag((byte) (result.value == 10 ? 2 : 3));
			break;
		default:
			break;
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Both the menu bar and the buttons get every touch, the menu bar first.
		menuShow.pointerPressed(x, y);
		buttons.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		menuShow.pointerDragged(x, y);
		buttons.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		menuShow.pointerReleased(x, y);
		buttons.pointerReleased(x, y);
	}

	@Override
	public void destroy() {
		// The menu and buttons are released before the base class destroy.
		menuShow.destroy();
		buttons.removeALl();
		super.destroy();
	}
}

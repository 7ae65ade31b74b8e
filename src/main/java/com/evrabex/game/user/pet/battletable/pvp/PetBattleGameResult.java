/*
 * Shows the result screen of a pet PvP battle. The constructor loads every image, builds a
 * UIEditor screen from "/ui/pet/pet_gameover_result" that calls back into drawUIEditor for its
 * custom widgets, and registers eight touch regions in a ButtonLayout that draws through
 * layoutItem. The caller must set the pet card map and the win flag with the setters before the
 * first paint, because cell drawing reads the map for keys 0-5. Touches go to the button layout,
 * which reports presses to eventCallback. Item 6 opens a ranking tip for a defending pet, and item
 * 7 runs destroy, which frees the images, the pet cards and the handler's battle record.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBattleInfo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.pet.PetRankingShow;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 精灵对战系统
 * 
 * @description 对战结果页
 */
public class PetBattleGameResult extends Activity implements IDrawUIEditor,
		IEventCallback {

	private Image ui_cw_cwdikuang;
	private Image ui_cz_shib; // "失败
	private Image ui_cz_guang; // "光
	private Image ui_cz_shibc; // "失败
	private Image ui_cz_df; // "得分
	private Image gameover_win; // "胜利
	private Image ui_cz_qd; // "确定
	private Image ui_cz_hd; // "头框
	private Image ui_cz_gdj; // "格子的背景
	private Image room_battle_vs; // 对战vs
	private Image box_title_bg;
	private Image role_icos;
	private Image ui_cz_mjf;
	private Image ui_cz_dky;
	private Image ui_cz_dkb;
	private Image smithy_right_bg2;
	private Image room_ico_1;
	private Image imgBoxImg27;
	private Boxes boxes;
	private UIEditor ue;
	private ButtonLayout btnLayout;
	/**
	 * Chooses the banner drawn by widget 20 and which side's cells get the failure overlay.
	 */
	private boolean isWin;// win:true,fail:false
	private PetBattleInfo battleInfo;
	private BattleWaitAnim battleWaitAnim;
	/**
	 * Keys 0-2 are the attacker's cells and keys 3-5 the defender's, matching the button indices
	 * added in the constructor.
	 */
	private Map<Integer, PetCard> petCardMap;
	private int atkFighting;
	private int defFighting;

	public PetBattleGameResult(PetBattleInfo petBattleInfo) {
		battleInfo = petBattleInfo;
		ui_cz_shib = ImagesUtil.createImage(R.drawable.ui_cz_shib);// "失败
		ui_cz_guang = ImagesUtil.createImage(R.drawable.ui_cz_guang);
		ui_cz_shibc = ImagesUtil.createImage(R.drawable.ui_cz_shibc);// "失败常亮
		ui_cz_df = ImagesUtil.createImage(R.drawable.ui_cz_df);
		gameover_win = ImagesUtil.createImage(R.drawable.gameover_win);// "胜利
		ui_cz_qd = ImagesUtil.createImage(R.drawable.ui_cz_qd);// "确定
		ui_cz_hd = ImagesUtil.createImage(R.drawable.ui_cz_hd);// "头框
		ui_cz_gdj = ImagesUtil
				.createImage(R.drawable.ui_cz_gdj);// "格子的背景
		ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);// "格子
		room_battle_vs = ImagesUtil.createImage(R.drawable.room_battle_vs);
		box_title_bg = ImagesUtil.createImage(R.drawable.box_title_bg);
		role_icos = ImagesUtil.createImage(R.drawable.role_icos);
		ui_cz_mjf = ImagesUtil.createImage(R.drawable.ui_cz_mjf);
		ui_cz_dky = ImagesUtil.createImage(R.drawable.ui_cz_dky);
		ui_cz_dkb = ImagesUtil.createImage(R.drawable.ui_cz_dkb);
		smithy_right_bg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
		room_ico_1 = ImagesUtil.createImage(R.drawable.room_ico_1);
		imgBoxImg27 = ImagesUtil.createImage(R.drawable.box_img_27);

		boxes = new Boxes();
		boxes.loadBoxImg22();
		boxes.loadBoxImg27();
		// Passing this as the IDrawUIEditor means ue.draw calls drawUIEditor for each custom
		// widget id.
		ue = new UIEditor("/ui/pet/pet_gameover_result", this);
		ue.initImages(new Image[] { ui_cz_hd, ui_cz_gdj, ui_cw_cwdikuang,
				room_battle_vs, box_title_bg, role_icos, ui_cz_mjf, ui_cz_guang,
				room_ico_1, smithy_right_bg2 });
		// Item indices follow addItem order: 0-5 are pet cells, 6 is the ranking button and 7 is
		// confirm. layoutItem and eventCallback both switch on these indices. Field initializers
		// run before the constructor body, so layoutItem is already set here.
		btnLayout = new ButtonLayout(null, layoutItem);
		btnLayout.addItem(ue.getImageWidget(13).getRectangle());// 攻方格子1
		btnLayout.addItem(ue.getImageWidget(15).getRectangle());// 攻方格子2
		// Widget 14 is added after 15, so cell index 2 maps to widget 14 and index 1 to widget 15.
		btnLayout.addItem(ue.getImageWidget(14).getRectangle());// 攻方格子3
		btnLayout.addItem(ue.getImageWidget(16).getRectangle());// 防方格子1
		btnLayout.addItem(ue.getImageWidget(17).getRectangle());// 防方格子2
		btnLayout.addItem(ue.getImageWidget(18).getRectangle());// 防方格子3
		btnLayout.addItem(ue.getRectWidget(27).getRectangle());// 防方精灵排行
		btnLayout.addItem(ue.getRectWidget(28).getRectangle());// 确定
		btnLayout.setIEventCallback(this);
		// The class-level load runs before the instance is created and initialised.
		BattleWaitAnim.load();
		battleWaitAnim = new BattleWaitAnim();
		battleWaitAnim.init();

		Numbers.loadHallLevelNum();
		Numbers.loadImgDamage();

	}

	private IAbsoluteLayoutItem layoutItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean pressed) {
			switch (index) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:

				// Every key from 0 to 5 must be present, because the result is used without a null
				// check.
				PetCard petCard = petCardMap.get(index);
				// A card without PetExPo data draws nothing, leaving only the cell background.
				if (petCard.getPetExPo() != null) {
					if (petCard.getPetIconImage() != null) {
						// The icon is centred using half the size of the cell frame image, not w
						// and h.
						HighGraphics.drawImage(g, petCard.getPetIconImage(), x
								+ ui_cw_cwdikuang.getWidth() / 2, y
								+ ui_cw_cwdikuang.getHeight() / 2, Graphics.HCENTER
								| Graphics.VCENTER);
					}
					// 失败一方的格子盖上失败标记
					if (isWin && index > 2) {
						// On a win the defender cells (3-5) get the failure overlay. On a loss the
						// attacker cells (0-2) get it instead. For example, isWin false with index
						// 1 draws the overlay.
						HighGraphics.drawImage(g, ui_cz_shibc, x
								+ ui_cw_cwdikuang.getWidth() / 2, y
								+ ui_cw_cwdikuang.getHeight() / 2,
								Graphics.HCENTER | Graphics.VCENTER);
					} else {
						if (!isWin && index <= 2) {
							HighGraphics.drawImage(g, ui_cz_shibc, x
									+ ui_cw_cwdikuang.getWidth() / 2, y
									+ ui_cw_cwdikuang.getHeight() / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				}

				break;
			case 6:
				// Each button image is a two-row strip. The frame shows its top half normally and
				// its bottom half when pressed, while the label below uses the opposite halves.
				// For a frame 80 high, pressing reads from source y 40.
				HighGraphics.drawImage(g, ui_cz_dky, x + 0, y, 0,
						pressed ? ui_cz_dky.getHeight() / 2 : 0, w,
						ui_cz_dky.getHeight() / 2);
				HighGraphics.drawImage(g, ui_cz_df, x + 15, y + 4, 0, pressed ? 0
						: ui_cz_df.getHeight() / 2, ui_cz_df.getWidth(),
						ui_cz_df.getHeight() / 2);
				break;
			case 7:
				HighGraphics.drawImage(g, ui_cz_dkb, x + 10, y + 0, 0,
						pressed ? ui_cz_dkb.getHeight() / 2 : 0, w,
						ui_cz_dkb.getHeight() / 2);
				HighGraphics.drawImage(g, ui_cz_qd, x + 45, y + 4, 0, pressed ? 0
						: ui_cz_qd.getHeight() / 2, ui_cz_qd.getWidth(),
						ui_cz_qd.getHeight() / 2);
				break;
			}
		}
	};

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}

	@Override
	public void drawUIEditor(Graphics g, short id, int x, int y, short w, short h) {
		// Ids not listed here fall through, so the UI editor draws those widgets itself.
		switch (id) {
		case 1:
			boxes.draw(g, (byte) 52, x, y, w, h);
			break;
		case 3:
			boxes.draw(g, (byte) 47, x, y, w, h);
			break;
		case 19:// 攻方名字
			// The attacker's name always comes from the local hero, so this screen treats the
			// player as the attacker.
			HighGraphics.drawString(g, HeroData.getInstance().name, x, y, 0xffff00);
			break;
		case 20:// 胜利失败
			HighGraphics.drawImage(g, isWin ? gameover_win : ui_cz_shib, x, y);
			break;
		case 21:// 防方名字
			HighGraphics.drawString(g, battleInfo.getDefRoleName(), x, y, 0xffff00);
			break;
		case 22:// 得分
			// The points gained are centred at x + 25, while the other numbers start at x.
			Numbers.draw(g, (byte) 32, battleInfo.getWinPoint(),x + 25, y + 7,
					Graphics.HCENTER);
			break;
		case 23:// 攻方战斗力
			Numbers.draw(g, (byte) 32, battleInfo.getAtkFighting(), x, y + 3);
			break;
		case 24:// 攻方得分
			Numbers.draw(g, (byte) 32, battleInfo.getCurrPoint(), x, y + 3);
			break;
		case 25:// 防方战斗力
			Numbers.draw(g, (byte) 32, battleInfo.getDefFighting(), x, y + 3);
			break;
		case 26:// 防方得分
			Numbers.draw(g, (byte) 32, battleInfo.getDefPoint(), x, y + 3);
			break;
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void doing() {
		battleWaitAnim.doing();
	}

	@Override
	public void paint(Graphics g) {
		// The screen assumes a fixed 800x480 canvas. It clears to black, then fills it with the
		// box_img_27 background before the editor layout.
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0);
		HighGraphics.drawFillImage(g, imgBoxImg27, 0, 0, 800, 480, 28, 21, 21,6);
		ue.draw(g);
		// The animation is drawn after the layout but before the buttons, so the buttons stay on
		// top.
		battleWaitAnim.draw(g, 400, 190);
		btnLayout.draw(g);
	}

	@Override
	public void eventCallback(EventResult r, Object o) {
		// Only event 0 from this layout is handled, and r.value carries the item index.
		if (o == btnLayout && r.event == 0) {
			switch (r.value) {
			case 6:// 显示防方第一只精灵的排行信息
				// Scans the defender keys 3, 4 and 5 and opens the ranking tip for the first one
				// with PetExPo data. The inner break stops the scan, and if no card has data
				// nothing opens.
				for (int i = 0; i < 3; i++) {
					PetBattleInfo.PetExPo petExPo = petCardMap.get(i + 3).getPetExPo();
					if (petExPo != null) {
						show(new TipActivity(new PetRankingShow(200, 44,
								battleInfo.getDefRoleID(), petExPo.petId), null));
						break;
					}
				}
				break;
			case 7:
				// Closing the screen goes through the same cleanup as any other destroy call.
				destroy();// 关闭
				break;
			}
		}
	}

	public boolean isWin() {
		return isWin;
	}

	public void setWin(boolean isWin) {
		this.isWin = isWin;
	}

	public Map<Integer, PetCard> getPetCardMap() {
		return petCardMap;
	}

	public void setPetCardMap(Map<Integer, PetCard> petCardMap) {
		this.petCardMap = petCardMap;
	}

	public int getAtkFighting() {
		return atkFighting;
	}

	public void setAtkFighting(int atkFighting) {
		this.atkFighting = atkFighting;
	}

	public int getDefFighting() {
		return defFighting;
	}

	public void setDefFighting(int defFighting) {
		this.defFighting = defFighting;
	}

	@Override
	public void destroy() {
		// The parent cleanup runs first. Each image is then recycled and its field nulled, so any
		// draw after this point would fail.
		super.destroy();
		ui_cz_shib.recycle();
		ui_cz_shib = null;
		gameover_win.recycle();
		gameover_win = null;
		ui_cz_shibc.recycle();
		ui_cz_shibc = null;
		ui_cz_guang.recycle();
		ui_cz_guang = null;
		ui_cz_df.recycle();
		ui_cz_df = null;
		ui_cz_qd.recycle();
		ui_cz_qd = null;
		ui_cz_hd.recycle();
		ui_cz_hd = null;
		ui_cz_gdj.recycle();
		ui_cz_gdj = null;
		ui_cw_cwdikuang.recycle();
		ui_cw_cwdikuang = null;
		room_battle_vs.recycle();
		room_battle_vs = null;
		box_title_bg.recycle();
		box_title_bg = null;
		role_icos.recycle();
		role_icos = null;
		ui_cz_mjf.recycle();
		ui_cz_mjf = null;
		ui_cz_dky.recycle();
		ui_cz_dky = null;
		ui_cz_dkb.recycle();
		ui_cz_dkb = null;
		smithy_right_bg2.recycle();
		smithy_right_bg2 = null;
		room_ico_1.recycle();
		room_ico_1 = null;
		imgBoxImg27.recycle();
		imgBoxImg27 = null;
		// Releases the shared box and number images that the constructor loaded.
		boxes.destroyBoxImg22();
		boxes.destroyBoxImg27();
		btnLayout.removeALl();
		ue.recycle();
		ue = null;
		
		Numbers.destroyHallLevelNum();

		// Each pet card releases its own resources before the map is emptied.
		if (petCardMap != null && petCardMap.size() > 0) {
			for (int i : petCardMap.keySet()) {
				PetCard petCard = petCardMap.get(i);
				petCard.destory();

			}
		}
		petCardMap.clear();
		// Resets the handler's shared pet battle record to null when the result screen closes.
		ConnPool.getPetHandler().petBattlePo = null;
	}
}

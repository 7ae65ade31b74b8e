/*
 * Pet screen that hosts two sub-views, PetBank and PetBattlePrepare. While either exists it takes
 * over doing, paint and pointer events, with the bank checked first. init loads the images, builds
 * the buttons and the three pet rows, and requests the pet list. doing() then polls PetHandler's
 * flags to fill petList, currentPet and its animation. A picked row requests that pet's detail,
 * and the kind buttons rebuild the bag grid. Other pet classes reach this screen through the
 * static instance to close their views, bank a pet or test gear.
 */
package com.evrabex.game.user.pet;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.pet.PetIndexPo;
import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.pet.petBag.PetEquipList;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.Hashtable;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pet screen (opened from the menu bar): the carried pets from PetHandler's pet list, the
 * picked pet's detail and animation, the pet bag grid by item kind, and the buttons that open the
 * pet bank (PetBank) and the pet arena (PetBattlePrepare), which it then hosts.
 */
public class PetView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/** The picked pet's animation, built once its download is done. */
	public static class PetDetail {
		/**
		 * Stays null until both the pet's animation and image have downloaded.
		 */
		public AnimiPlayer petAni;
	}

	private static final String[] BUTTONS = { "", "宠物保管", "宠物竞技", "装备", "道具", "石子", "饰物" };
	/**
	 * Set by the constructor and cleared in destroy, so getInstance gives null when no pet screen
	 * is open.
	 */
	private static PetView instance;

	/** Carried pets by row 0..2. */
	public Map<Byte, PetIndexPo> petList = new Hashtable<Byte, PetIndexPo>();
	public PetDetail petDetail = new PetDetail();
	/** The picked pet's detail, or null. */
	public PetInfoPo currentPet;

	private PetHandler petHandler = ConnPool.getPetHandler();
	/**
	 * At most one of these is non-null at a time in practice, since they are made only from the
	 * main view's buttons.
	 */
	private PetBank petBank;
	private PetBattlePrepare petBattlePrepare;
	private PetEquipList equipList;
	private ButtonLayout btnLayout = new ButtonLayout(null, this);
	private ButtonLayout petSelect;
	private ActivityBg activityBg = new ActivityBg();
	private Image imgBtnClose, ui_cw_cwdikuang, ui_cw_light;
	/**
	 * The bank and arena buttons are ignored until the first pet list reply.
	 */
	private boolean listLoaded;
	/**
	 * The picked row 0 to 2, or -1 for none.
	 */
	private int selectRow = -1;
	/**
	 * The current bag category 0 to 3; the button at index kind+3 stays in the pressed colour.
	 */
	private byte kind;

	public PetView() {
		instance = this;
	}

	/** The open pet screen (the last one made). */
	public static PetView getInstance() {
		return instance;
	}

	@Override
	public void init() {
		// Loaded here and recycled in destroy; the draw code assumes init has run.
		imgBtnClose = ImagesUtil.createImage(R.drawable.as_back_btn);
		ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
		ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Index 0 is close, 1 is the bank, 2 is the arena, and 3 to 6 are the bag kinds at x=470,
		// 550, 630 and 710.
		btnLayout.addItem(720, 0, 80, 80);
		btnLayout.addItem(480, 410, 145, 56);
		btnLayout.addItem(640, 410, 145, 56);
		for (int i = 0; i < 4; i++) {
			btnLayout.addItem(470 + i * 80, 74, 78, 44);
		}
		petSelect = new ButtonLayout(null, petRowItem);
		petSelect.setDrawRect(0, 0, 800, 480);
		petSelect.setIEventCallback(this);
		for (int i = 0; i < 3; i++) {
			// Three rows 105 px apart; the row index is the petList key.
			petSelect.addItem(10, 80 + i * 105, 230, 100);
		}
		createEquipList((byte) 0);
		// Cleared before the request so only this reply fills the list.
		petHandler.PetListEnable = false;
		petHandler.reqPetList(HeroData.getInstance().id);
	}

	private void createEquipList(byte kind) {
		if (equipList != null) {
			// The old grid is destroyed before a new one replaces it.
			equipList.destroy();
		}
		this.kind = kind;
		equipList = new PetEquipList(this, 470, 120, 320, 256, (byte) 0, kind);
	}

	@Override
	public void doing() {
		if (petHandler.PetListEnable) {
			petHandler.PetListEnable = false;
			WaitingShow.cancel();
			// Rebuilt from the handler's petIdList, keyed by each pet's petIndex.
			petList.clear();
			for (PetIndexPo po : petHandler.petIdList.values()) {
				petList.put(po.petIndex, po);
			}
			listLoaded = true;
		}
		if (petHandler.petInfoEnable) {
			petHandler.petInfoEnable = false;
			currentPet = petHandler.petInfo;
			// A new detail drops the old animation so it is rebuilt for this pet.
			petDetail.petAni = null;
		}
		// Checked every frame, so the animation is built once, as soon as both downloads are done.
		if (currentPet != null && petDetail.petAni == null && currentPet.petIconAni.isDownloaded() && currentPet.petIconImage.isDownloaded()) {
			petDetail.petAni = new AnimiPlayer(currentPet.petIconAni.getAnimi(), currentPet.petIconImage.getImg());
		}
		// Only one of bank, arena or bag grid advances each frame.
		if (petBank != null) {
			petBank.doing();
		} else if (petBattlePrepare != null) {
			petBattlePrepare.doing();
		} else {
			equipList.doing();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (petBank != null) {
			petBank.draw(g);
			return;
		}
		if (petBattlePrepare != null) {
			petBattlePrepare.draw(g);
			return;
		}
		activityBg.draw(g);
		HighGraphics.drawString(g, "宠物", 30, 25, 0xFFDA44);
		petSelect.draw(g);
		equipList.draw(g);
		btnLayout.draw(g);
		if (currentPet != null) {
			if (petDetail.petAni != null) {
				petDetail.petAni.draw(g, 355, 200);
				petDetail.petAni.nextFrame(true);
			}
			// Six rows at x=260 from y=250, 30 px apart.
			String[] lines = { currentPet.name + " Lv." + currentPet.leve, "生命 " + currentPet.life, "攻击 " + currentPet.fight,
					"防御 " + currentPet.defense, "敏捷 " + currentPet.agile, "幸运 " + currentPet.lucky };
			for (int i = 0; i < lines.length; i++) {
				HighGraphics.drawString(g, lines[i], 260, 250 + i * 30, 0xFFFFFF);
			}
		}
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
		if (index == 0) {
			// The close image holds two frames side by side: the left half is drawn normally and
			// the right half while pressed.
			HighGraphics.drawImage(g, imgBtnClose, x + w, y, pressed ? imgBtnClose.getWidth() / 2 : 0, 0,
					imgBtnClose.getWidth() / 2, imgBtnClose.getHeight(), 8);
		} else {
			// For example, kind 1 keeps button 4 lit. Buttons 1 and 2 can never match, since
			// kind+3 is at least 3.
			HighGraphics.fillRect(g, x, y, w, h, pressed || index == kind + 3 ? 0x8A5A1A : 0xC8882A);
			HighGraphics.drawString(g, BUTTONS[index], x + w / 2, y + h / 2 - 10, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
		}
	}

	/** A carried-pet row: frame (lit when picked), icon, name and level. */
	private IAbsoluteLayoutItem petRowItem = new IAbsoluteLayoutItem() {
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean pressed) {
			HighGraphics.drawImage(g, ui_cw_cwdikuang, x + 50, y + h / 2, 3);
			if (index == selectRow) {
				HighGraphics.drawImage(g, ui_cw_light, x + 50, y + h / 2, 3);
			}
			// An empty row shows only its frame.
			PetIndexPo po = petList.get((byte) index);
			if (po != null) {
				if (po.petIconImage.getImg() != null) {
					HighGraphics.drawImage(g, po.petIconImage.getImg(), x + 50, y + h / 2, 3);
				}
				HighGraphics.drawString(g, po.name, x + 100, y + 25, 0xFFDA44);
				HighGraphics.drawString(g, "Lv." + po.level, x + 100, y + 55, 0xFFFFFF);
			}
		}
	};

	public void eventCallback(EventResult result, Object sender) {
		if (result.value < 0) {
			return;
		}
		// The sender is checked first because row values 0 to 2 overlap the button indices.
		if (sender == petSelect) {
			PetIndexPo po = petList.get((byte) result.value);
			if (po != null) {
				selectRow = result.value;
				// currentPet changes only when the reply is taken in doing(), so the old detail
				// stays until then.
				petHandler.reqPetInfo(HeroData.getInstance().id, po.petId);
			}
		} else if (result.value == 0) {
			destroy();
		} else if (result.value == 1 && listLoaded) {
			petBank = new PetBank(this);
		} else if (result.value == 2 && listLoaded) {
			petBattlePrepare = new PetBattlePrepare(this);
		} else if (result.value >= 3) {
			// Buttons 3 to 6 map to kinds 0 to 3.
			createEquipList((byte) (result.value - 3));
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (petBank != null) {
			petBank.pointerPressed(x, y);
		} else if (petBattlePrepare != null) {
			petBattlePrepare.pointerPressed(x, y);
		} else {
			btnLayout.pointerPressed(x, y);
			petSelect.pointerPressed(x, y);
			equipList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (petBank != null) {
			petBank.pointerDragged(x, y);
		} else if (petBattlePrepare != null) {
			petBattlePrepare.pointerDragged(x, y);
		} else {
			btnLayout.pointerDragged(x, y);
			petSelect.pointerDragged(x, y);
			equipList.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (petBank != null) {
			petBank.pointerReleased(x, y);
		} else if (petBattlePrepare != null) {
			petBattlePrepare.pointerReleased(x, y);
		} else {
			btnLayout.pointerReleased(x, y);
			petSelect.pointerReleased(x, y);
			equipList.pointerReleased(x, y);
		}
	}

	@Override
	public void back() {
		if (petBank != null) {
			closePetBankView();
		} else if (petBattlePrepare != null) {
			closePetBattlePrepare();
		} else {
			destroy();
		}
	}

	public void closePetBankView() {
		petBank.destroy();
		petBank = null;
	}

	public void closePetBattlePrepare() {
		petBattlePrepare.destroy();
		petBattlePrepare = null;
	}

	public void closePetBattleSelectView() {
		// Callers must use this only while the arena is open; otherwise petBattlePrepare is null.
		petBattlePrepare.closePetBattleSelectView();
	}

	/** The pet on row went into the bank: it is no longer carried. */
	public void savePetInBank(byte row) {
		petList.remove(row);
		// The handler's list loses the pet too, so a later rebuild of petList from it does not
		// bring the pet back.
		petHandler.petIdList.remove((int) row);
		if (selectRow == row) {
			selectRow = -1;
			currentPet = null;
			petDetail.petAni = null;
		}
	}

	/** The picked pet can wear iv: it is not expired and the pet has its level. */
	public boolean canDress(ItemValue iv) {
		// For example, an item that demands level 30 fails on a level 25 pet. With no picked pet
		// the result is always false.
		return currentPet != null && !iv.isExired() && iv.getItemBase().getHonorLevelDemand() <= currentPet.leve;
	}

	@Override
	public void destroy() {
		// Sub-views are closed first, then the bag grid and images are released, and the instance
		// is cleared so getInstance returns null.
		if (petBank != null) {
			closePetBankView();
		}
		if (petBattlePrepare != null) {
			closePetBattlePrepare();
		}
		equipList.destroy();
		imgBtnClose.recycle();
		ui_cw_cwdikuang.recycle();
		ui_cw_light.recycle();
		instance = null;
		super.destroy();
	}
}

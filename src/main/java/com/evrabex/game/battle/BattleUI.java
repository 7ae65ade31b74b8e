/*
 * Builds and draws the battle HUD: the constructor loads the panel images and a UIEditor layout
 * from a raw resource, and the editor calls back into drawImageWidget and drawUIEditor with each
 * widget's key so this class decides how that widget is drawn. Hero state comes from the HeroRole
 * singleton, attack and strength indices from the BattleController, and tutorial gating from the
 * Guide singleton. In room mode 8 it also adds an item-skill button and a ScrollGrid of selected
 * item skills, whose taps return through eventCallback. Callers construct it, call draw each
 * frame, call initWind when wind changes, and call destroy to recycle images.
 */
package com.evrabex.game.battle;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleUI implements IDrawUIEditor, IDrawImageWidget, IGridDraw, IEventCallback, IAbsoluteLayoutItem {

	/**
	 * Key of the strength bar widget; the constructor reads its position once, and the
	 * drawImageWidget switch handles it by this constant.
	 */
	public static final int			WIDGET_STRENGTH_KEY	= 17;

	private BattleController		battle;

	/**
	 * Panel images loaded in the constructor and recycled and nulled in destroy.
	 */
	private Image					imgBackground, imgBlood, imgAnger, imgAttack, imgSkill, imgSkillLeftCount, imgStrength, imgFire, imgSkillGridUp, imgAnimiAnger;

	private AnimiPlayer				apAnimiAnger;

	public UIEditor					ue;
	/**
	 * Null until initWind runs outside the guide; widget key 22 draws it only when set.
	 */
	public String					lastWind;
	/**
	 * Horizontal centre of the strength widget, fixed at construction; the strength marker in key
	 * 17 is anchored to it rather than to the draw position.
	 */
	public int						rememberStrengthX;
	/**
	 * pressTip gates drawing of widget 15.
	 */
	public boolean					pressTip, pressTipFirst;
	public EquipedSkills			es;

	/**
	 * Only the item skills marked selected, filled in room mode 8 and null otherwise; grid cell
	 * indices index into this list.
	 */
	private List<ItemBattleSkillPO>	itemBattleSkillList;
	public ButtonLayout				btnLayout;
	public ScrollGrid				skillGrid;
	/**
	 * Toggled by the item button and cleared after a skill is used; the grid is drawn and accepts
	 * taps only while true.
	 */
	public boolean					skillGridVisible;

	public BattleUI(BattleController battle) {
		this.battle = battle;

		imgBackground = ImagesUtil.createImage(R.drawable.battle_background);
		imgBlood = ImagesUtil.createImage(R.drawable.battle_blood);
		imgAnger = ImagesUtil.createImage(R.drawable.battle_anger);
		imgAttack = ImagesUtil.createImage(R.drawable.battle_attack);
		imgSkill = ImagesUtil.createImage(R.drawable.battle_skill);
		imgSkillLeftCount = ImagesUtil.createImage(R.drawable.battle_skillleftcount);
		imgStrength = ImagesUtil.createImage(R.drawable.battle_strength);
		imgFire = ImagesUtil.createImage(R.drawable.battle_fire);
		imgSkillGridUp = ImagesUtil.createImage(R.drawable.ui_djz_jt);
		imgAnimiAnger = ImagesUtil.createImage(R.drawable.battle_animianger);
		apAnimiAnger = new AnimiPlayer(new AnimiInfo(R.raw.battle_animianger), imgAnimiAnger);

		ue = new UIEditor(R.raw.battle, this);
		ue.setDrawImageWidget(this);
		ue.initImages(new Image[] { imgBlood, imgAnger, imgAttack, imgSkill, imgStrength, imgFire, imgBackground });
		ImageWidget iw = ue.getImageWidget(WIDGET_STRENGTH_KEY);
		// Centre x is left edge plus half the clip width, e.g. x 400 and clipW 200 give 500.
		rememberStrengthX = iw.x + iw.module.clipW / 2;

		pressTip = false;
		pressTipFirst = false;

		// 技能使用处理
		es = EquipedSkills.getInstance();
		// Only room mode 8 creates the list, button and grid; in other modes they stay null, so
		// draw checks the same mode before touching them.
		if (ConnPool.getRoomHandler().roomMode == 8) {
			itemBattleSkillList = new ArrayList<ItemBattleSkillPO>();
			for (ItemBattleSkillPO po : ConnPool.getRoomHandler().itemBattleSkillList) {
				if (po.selected)
					itemBattleSkillList.add(po);
			}
			btnLayout = new ButtonLayout(null, this);
			// One fixed 67x67 button at 312,359; drawLayoutItem draws its arrow against the same
			// origin.
			btnLayout.addItem(312, 359, 67, 67);
			btnLayout.setIEventCallback(this);

			int skillSize = itemBattleSkillList.size();
			// Rows of 55 px, always one more than skillSize / 4: 5 skills give 2 rows (110 px),
			// and 4 skills also give 2.
			int gridHeight = (skillSize / 4 + 1) * 55;
			// Top offset in 55 px rows: 5 skills give 5 % 4 = 1, so (4 - 1) * 55 = 165, and the
			// grid starts at 248; 4 skills give (5 - 1) * 55 = 220, starting at 303.
			int gridY = skillSize % 4 == 0 ? (5 - skillSize / 4) * 55 : (4 - skillSize / 4) * 55;
			// Grid at x 380, 270 wide, 55 px rows with 4 columns; the same object receives its own
			// events and draws its cells through drawGrid.
			skillGrid = new ScrollGrid(380, gridY + 83, 270, gridHeight, 0, 55, 4, false);
			skillGrid.resumeCount(skillSize);
			skillGrid.setEventCallback(this);
			skillGrid.setGridDraw(this);
		}
	}

	/**
	 * Draws the text widgets: key 22 shows the wind string, key 7 the current and previous shot
	 * angles, both hidden during the guide.
	 */
	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		HeroRole hero = HeroRole.getInstance();
		switch (key) {
		case 22:
			if (lastWind != null) {
				HighGraphics.drawString(g, lastWind, x, y, 0xffffff);
			}
			break;
		case 7:
			if (!Guide.getInstance().isEnable()) {
				// 攻击角度
				HighGraphics.clipGame(g);
				g.setFont(SimpleUtil.SMALL_FONT);
				// Current angle at the widget's bottom-left in white; the previous angle follows
				// in green from half the width plus 6 px.
				UIUtil.drawTraceString(g, hero.getShotAngle() + "°", 0, x, y + h - 2, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
				// 本次攻击角度
				HighGraphics.clipGame(g);
				g.setFont(SimpleUtil.SSMALL_FONT);
				StringBuffer sb = new StringBuffer();
				sb.append('(');
				sb.append(hero.getOldShotAngle());
				sb.append("°)");
				UIUtil.drawTraceString(g, sb.toString(), 0, x + w / 2 + 6, y + h - 2, 0x00ff00, 0, Graphics.BOTTOM | Graphics.LEFT);
			}
			break;
		}
	}

	/**
	 * Many widgets are horizontal sprite strips, so adding clipW times an index to clipX selects
	 * the frame to draw.
	 */
	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int sx, int sy) {
		ImageModule im = iw.module;
		HeroRole hero = HeroRole.getInstance();
		switch (iw.key) {
		case 12:
			// Bar width scales with hp; multiplying before dividing keeps integer precision, e.g.
			// hp 300 of 1200 with clipW 160 gives 40 px.
			int hpbar = hero.getDrawHp() * im.clipW / hero.getHpMax();
			iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, hpbar, im.clipH, iw.rotate, battle.panelPaint);
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, hero.getDrawHp() + "/" + hero.getHpMax(), sx + im.clipW / 2, sy + 2, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF);
			break;
		case 13:
			// With full anger and selected skill 0 the bar is skipped, since widget 14 then plays
			// the full-anger animation.
			if (hero.getAnger() == hero.getAngerMax() && es.getSelectedIndex() == 0)
				break;
			// Fills upward: both the destination y and source clipY move down by the empty part,
			// e.g. clipH 100 and anger 30 of 100 draw the bottom 30 px from offset 70.
			int angerheight = hero.getAnger() * im.clipH / hero.getAngerMax();
			iw.draw(g, sx, sy + (im.clipH - angerheight), iw.scale, im.clipX, im.clipY + (im.clipH - angerheight), im.clipW, angerheight, iw.rotate, battle.panelPaint);
			break;
		case 3:
			if (Guide.getInstance().apAttack != null && !Guide.getInstance().canWeaponSplash) {
				Guide.getInstance().drawApAttack(g);
			} else {
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * battle.getPowerAttack().getAttackIndex(), im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
			}
			break;
		case 14:
			// Fire button art depends on the selected skill: 1 and 5 use the widget's strip, 3 the
			// fly image, 4 the water image, others the anger animation when anger is full.
			switch (es.getSelectedIndex()) {
			case 1:
			case 5:
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * battle.getPowerAttack().getFireIndex(), im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
				break;
			case 3:
				iw.draw(g, EquipedSkills.imgButtonFly, sx, sy, iw.scale, im.clipX + im.clipW * battle.getPowerAttack().getFireIndex(), im.clipY, im.clipW, im.clipH, iw.rotate,
						battle.panelPaint);
				break;
			case 4:
				iw.draw(g, EquipedSkills.imgButtonWater, sx, sy, iw.scale, im.clipX + im.clipW * battle.getPowerAttack().getFireIndex(), im.clipY, im.clipW, im.clipH, iw.rotate,
						battle.panelPaint);
				break;
			default:
				if (hero.getAnger() == hero.getAngerMax()) {
					// Holding the power button keeps the animation at frame 0; otherwise it
					// advances one frame per draw call.
					if (battle.getPowerAttack().isPressed())
						apAnimiAnger.setCurrentFrame(0);
					apAnimiAnger.draw(g, im.clipW / 2 + sx, im.clipH / 2 + sy - 4);
					apAnimiAnger.nextFrame();
				} else {
					iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * battle.getPowerAttack().getFireIndex(), im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
				}
				break;
			}
			break;
		case 15:
			// The tip shows only with pressTip set and attack index 0, and in the guide only off
			// map 1, after the first monster, or while the light marker exists.
			if (pressTip && battle.getPowerAttack().getAttackIndex() == 0
					&& (!Guide.getInstance().isEnable() || Guide.getInstance().mapIndex != 1 || Guide.getInstance().doneFirstMonster || Guide.getInstance().apGuang != null)) {
				iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
			}
			break;
		case 16:
			float laststrength = battle.getPowerAttack().getOldStrength();
			// Strength is a 0 to 100 percentage of the clip width, e.g. clipW 200 and 37.5 give 75
			// px.
			int sold = (int) (im.clipW * laststrength / 100);
			iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, sold, im.clipH, iw.rotate, battle.panelPaint);
			break;
		case WIDGET_STRENGTH_KEY:
			if (Guide.getInstance().isEnable() && Guide.getInstance().apGuang != null) {
				int per = Guide.getInstance().guangPercent;
				// Guide light marker placed at guangPercent of the bar width, 5 px left,
				// vertically centred.
				Guide.getInstance().apGuang.draw(g, iw.module.clipW * per / 100 + sx - 5, sy + iw.module.clipH / 2, false, battle.panelPaint);
			}
			float newstrength = battle.getPowerAttack().getNewStrength();
			int snew = (int) (im.clipW * newstrength / 100);
			iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, snew, im.clipH, iw.rotate, battle.panelPaint);
			// English layout uses a 60 px wide source region offset 33 px; others use 30 px offset
			// 15, both drawn 10 px above the widget's y.
			if (Region.isEn()) {
				HighGraphics.drawImage(g, imgStrength, rememberStrengthX - 33, iw.y - 10, 15, 78, 60, 47, battle.panelPaint);
			} else {
				HighGraphics.drawImage(g, imgStrength, rememberStrengthX - 15, iw.y - 10, 15, 78, 30, 47, battle.panelPaint);
			}
			break;
		case 18:
			// Power, hp and fly slots (keys 18 to 20) are hidden in the guide; each draws its icon
			// centred, then the frame chosen by the matching EquipedSkills index, without a paint.
			if (!Guide.getInstance().isEnable()) {
				Image imgweapon = EquipedSkills.imgPower;
				HighGraphics.drawImage(g, imgweapon, sx + im.clipW / 2, sy + im.clipH / 2, 0, 0, imgweapon.getWidth(), imgweapon.getHeight(), Graphics.HCENTER | Graphics.VCENTER, null);
				int weaponindex = es.getPowerIndex();
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * weaponindex, im.clipY, im.clipW, im.clipH, iw.rotate, null);
			}
			break;
		case 19:
			if (!Guide.getInstance().isEnable()) {
				Image imgweapon = EquipedSkills.imgHp;
				HighGraphics.drawImage(g, imgweapon, sx + im.clipW / 2, sy + im.clipH / 2, 0, 0, imgweapon.getWidth(), imgweapon.getHeight(), Graphics.HCENTER | Graphics.VCENTER, null);
				int weaponindex = es.getHpIndex();
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * weaponindex, im.clipY, im.clipW, im.clipH, iw.rotate, null);
			}
			break;
		case 20:
			if (!Guide.getInstance().isEnable()) {
				Image imgweapon = EquipedSkills.imgWeaponFly;
				HighGraphics.drawImage(g, imgweapon, sx + im.clipW / 2, sy + im.clipH / 2, 0, 0, imgweapon.getWidth(), imgweapon.getHeight(), Graphics.HCENTER | Graphics.VCENTER, null);
				int weaponindex = es.getFlyIndex();
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * weaponindex, im.clipY, im.clipW, im.clipH, iw.rotate, null);
			}
			break;
		case 4:
			// Outside the guide the weapon always draws; in the guide canDrawWeaponSkill decides
			// unless getWeapon or canShowWeapon forces it, and getWeapon also moves it and swaps
			// the paint.
			boolean drawweapon = true;
			Paint paint = battle.panelPaint;
			if (Guide.getInstance().isEnable()) {
				drawweapon = Guide.getInstance().canDrawWeaponSkill;
				if (Guide.getInstance().getWeapon) {
					drawweapon = true;
					sx = Guide.getInstance().getWeaponX;
					sy = Guide.getInstance().getWeaponY;
					paint = Guide.getInstance().getWeaponPaint;
				} else if (Guide.getInstance().canShowWeapon) {
					drawweapon = true;
				}
			}
			if (drawweapon) {
				Image imgweapon = EquipedSkills.imgWeaponPlus;
				HighGraphics.drawImage(g, imgweapon, sx + im.clipW / 2, sy + im.clipH / 2, 0, 0, imgweapon.getWidth(), imgweapon.getHeight(), Graphics.HCENTER | Graphics.VCENTER, paint);
				int weaponindex = es.getWeaponIndex();
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * weaponindex, im.clipY, im.clipW, im.clipH, iw.rotate, paint);
				if (Guide.getInstance().isEnable() && Guide.getInstance().getWeaponText != null) {
					HighGraphics.clipGame(g);
					g.setFont(SimpleUtil.LARGE_FONT);
					g.setAlphaColor(Guide.getInstance().getWeaponTextAlpha, 0xffff00);
					g.drawString(Strings.getString(R.string.battle_getskill), sx + im.clipW / 2, sy - 10, Graphics.HCENTER | Graphics.BOTTOM);
					g.drawString(Guide.getInstance().getWeaponText, sx + im.clipW / 2, sy + im.clipH + 10, Graphics.HCENTER | Graphics.TOP);
					g.setFont(SimpleUtil.SMALL_FONT);
				}
				// On guide map 1 the remaining-count badge is skipped; returning here matches
				// breaking, since nothing follows the switch.
				if (Guide.getInstance().isEnable() && Guide.getInstance().mapIndex == 1)
					return;
				int leftcountx = sx + im.clipW - 6;
				HighGraphics.drawImage(g, imgSkillLeftCount, leftcountx, sy);
				g.setColor(0xffffff);
				// Count centred 11 px right of the badge's left edge, vertically around sy + 10.
				g.drawString("" + es.getWeaponSkillLeftCount(), leftcountx + 11, sy + 10 - SimpleUtil.SSMALL_FONT_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);

			}
			break;
		case 5:
			if (!Guide.getInstance().isEnable()) {
				iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
			}
			break;
		case 6:
			// Cure button needs both isCureShow and cureEnable; this path passes no paint.
			if (es.isCureShow() && es.cureEnable) {
				HighGraphics.drawImage(g, EquipedSkills.imgButtonCure, sx + im.clipW / 2, sy + im.clipH / 2, 0, 0, EquipedSkills.imgButtonCure.getWidth(),
						EquipedSkills.imgButtonCure.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
				iw.draw(g, sx, sy, iw.scale, im.clipX + im.clipW * es.getCureIndex(), im.clipY, im.clipW, im.clipH, iw.rotate);
			}
			break;
		default:
			// Other keys draw their full clip with the panel paint.
			iw.draw(g, sx, sy, iw.scale, im.clipX, im.clipY, im.clipW, im.clipH, iw.rotate, battle.panelPaint);
		}
	}

	public void draw(Graphics g) {
		// Layout first so the grid and button overlay it; the button draws in mode 8 even while
		// the grid is hidden.
		ue.draw(g);
		if (ConnPool.getRoomHandler().roomMode == 8) {
			if (skillGridVisible)
				skillGrid.draw(g);
			btnLayout.draw(g);
		}
	}

	/**
	 * Each image is recycled then nulled, so a second call skips it; the skill grid exists only in
	 * mode 8, hence its null check.
	 */
	public void destroy() {
		if (imgBackground != null) {
			imgBackground.recycle();
			imgBackground = null;
		}
		if (imgBlood != null) {
			imgBlood.recycle();
			imgBlood = null;
		}
		if (imgAnger != null) {
			imgAnger.recycle();
			imgAnger = null;
		}
		if (imgAttack != null) {
			imgAttack.recycle();
			imgAttack = null;
		}
		if (imgSkill != null) {
			imgSkill.recycle();
			imgSkill = null;
		}
		if (imgStrength != null) {
			imgStrength.recycle();
			imgStrength = null;
		}
		if (imgFire != null) {
			imgFire.recycle();
			imgFire = null;
		}
		if (imgAnimiAnger != null) {
			imgAnimiAnger.recycle();
			imgAnimiAnger = null;
		}
		if (imgSkillGridUp != null) {
			imgSkillGridUp.recycle();
			imgSkillGridUp = null;
		}
		if (skillGrid != null)
			skillGrid.destroy();
	}

	/**
	 * Wind is in tenths: -37 gives "←3.7", 25 gives "→2.5", and 0 takes the left arrow since only
	 * positive values point right. In the guide lastWind is left unchanged.
	 */
	public void initWind(int wind) {
		if (!Guide.getInstance().isEnable()) {
			StringBuffer sb = new StringBuffer();
			sb.append(Strings.getString(R.string.battle_lastwind));
			int abswind = Math.abs(wind);
			if (wind > 0) {
				sb.append(" →").append(abswind / 10).append(".").append(abswind % 10);
			} else {
				sb.append(" ←").append(abswind / 10).append(".").append(abswind % 10);
			}
			lastWind = sb.toString();
		}
	}

	@Override
	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		int cx = x + 33, cy = y + 35;
		// Looks the skill up by id in the room handler so counts and cooldown reflect its current
		// record rather than only the list entry.
		ItemBattleSkillPO po = ConnPool.getRoomHandler().getItemBattleSkill(itemBattleSkillList.get(index).skillId);
		// A skill is usable when it has uses left, its start round has been reached and its
		// cooldown is zero; imgSkill is a three-frame strip with normal, selected and disabled
		// frames.
		if (po.countInBattle > 0 && po.startRound <= ConnPool.getBattleHandler().roundNoticeCount && po.coolDownCountDown == 0) {
			HighGraphics.drawImage(g, imgSkill, cx, cy, selected ? imgSkill.getWidth() / 3 : 0, 0, imgSkill.getWidth() / 3, imgSkill.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
		} else {
			HighGraphics.drawImage(g, imgSkill, cx, cy, imgSkill.getWidth() / 3 * 2, 0, imgSkill.getWidth() / 3, imgSkill.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
		}
		po.draw(g, cx, cy, po.startRound <= ConnPool.getBattleHandler().roundNoticeCount && po.coolDownCountDown == 0 && po.countInBattle > 0);
		// Left-count badge near the cell's top-right, with the count centred inside it.
		HighGraphics.drawImage(g, imgSkillLeftCount, x + 77 - imgSkillLeftCount.getWidth(), y - 10 + imgSkillLeftCount.getHeight());
		g.setColor(0xffffff);
		g.drawString("" + po.countInBattle, x + 88 - imgSkillLeftCount.getWidth(), y + 2 + imgSkillLeftCount.getHeight() - SimpleUtil.SSMALL_FONT_HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
	}

	@Override
	public void drawGridBackground(Graphics g, boolean pressed, int index, int x, int y) {
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Battle type 1 blocks all item use with a centre tip; otherwise only event 0 is handled.
		if (ConnPool.getBattleHandler().type == 1) {
			Effects.getInstance().add(new CenterTip(Strings.getString(R.string.battle_disable_item)));
		} else if (result.event == 0) {
			// value must be a real cell index, and taps count only while the grid is visible.
			if (sender == skillGrid && skillGridVisible && result.value >= 0) {
				ItemBattleSkillPO po = itemBattleSkillList.get(result.value);
				Debug.i("startRound is " + po.startRound);
				Debug.i("roundNoticeCount is " + ConnPool.getBattleHandler().roundNoticeCount);
				// Same usability test as drawGrid; on success it spends one use, starts the
				// cooldown, sends the request, then disables further item use and hides the grid.
				if (po.countInBattle > 0 && po.startRound <= ConnPool.getBattleHandler().roundNoticeCount && po.coolDownCountDown == 0) {
					po.countInBattle--;
					po.coolDownCountDown = po.coolDown;
					ConnPool.getBattleHandler().reqUseItemBattleSkill(po.skillId, po.skillName);
					es.itemEnable = false;
					skillGridVisible = false;
					es.setHasSkillDisableBuff(true);
				}
			} else if (sender == btnLayout) {
				// With no selected items a tip appears when opening the grid; the toggle below
				// still runs and opens an empty grid.
				if (!skillGridVisible && itemBattleSkillList.size() == 0) {
					Effects.getInstance().add(new CenterTip(Strings.getString(R.string.battle_no_item)));
				}
				// Value 0 is the single button added in the constructor; it toggles the grid only
				// while item use is enabled.
				if (result.value == 0 && es.itemEnable) {
					skillGridVisible = !skillGridVisible;
				}
			}
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		// Ignores the given x and y: the arrow is centred on the middle of the first imgSkill
		// frame (a sixth of its width) offset from the fixed 312,359 button origin.
		HighGraphics.drawImage(g, imgSkillGridUp, imgSkill.getWidth() / 6 + 312 - imgSkillGridUp.getWidth() / 2, imgSkill.getHeight() / 2 + 359 - imgSkillGridUp.getHeight() / 2);
	}

	public ImageWidget getWeapon() {
		return ue.getImageWidget(4);
	}

	/**
	 * Weapon, power, hp and fly slots in that order, matching keys 4, 18, 19 and 20 in
	 * drawImageWidget.
	 */
	public ImageWidget[] getWeapons() {
		return new ImageWidget[] { ue.getImageWidget(4), ue.getImageWidget(18), ue.getImageWidget(19),
				ue.getImageWidget(20) };
	}

	public ImageWidget getCure() {
		return ue.getImageWidget(6);
	}

	public ImageWidget getAttack() {
		return ue.getImageWidget(3);
	}

}

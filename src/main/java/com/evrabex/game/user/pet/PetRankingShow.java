/*
 * Two-step request chain driven by doing(). The constructor clears both PetHandler flags and asks
 * whether the pet may be shown. When that answer arrives, a banked pet closes the box, and
 * otherwise the detail is requested. The detail reply fills pet, which draw needs before it shows
 * anything.
 */
package com.evrabex.game.user.pet;

import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

/**
 * A ranked player's pet: asks whether the pet may be shown, then loads and shows its detail (icon,
 * name, level and fighting values); a pet kept in the bank only gives the server's notice. A tap
 * closes it.
 */
public class PetRankingShow extends PopBox {

	private PetHandler petHandler = ConnPool.getPetHandler();
	private int roleId, petId;
	private PetInfoPo pet;

	public PetRankingShow(int x, int y, int roleId, int petId) {
		this.roleId = roleId;
		this.petId = petId;
		setBoxRectangle(x, y, 400, 300);
		// Both flags are cleared first so replies left over from an earlier box are not taken as
		// answers to this one.
		petHandler.petRankingEanble = false;
		petHandler.petInfoEnable = false;
		petHandler.reqRankingIsShowPetInfo(roleId, petId);
	}

	@Override
	public void doing() {
		if (petHandler.petRankingEanble) {
			petHandler.petRankingEanble = false;
			if (petHandler.isPetInBank) {
				closeBox();
			} else {
				petHandler.reqPetInfo(roleId, petId);
			}
		}
		if (petHandler.petInfoEnable) {
			petHandler.petInfoEnable = false;
			pet = petHandler.petInfo;
		}
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		// Until the detail arrives, only the box frame is drawn.
		if (pet == null) {
			return;
		}
		pet.petIconImage.draw(g, rectX + 80, rectY + 90, Graphics.HCENTER | Graphics.VCENTER);
		HighGraphics.drawString(g, pet.name + "  Lv." + pet.leve, rectX + 150, rectY + 40, 0xFFDA44);
		// Seven rows 30 px apart from rectY+70, so the last one sits at rectY+250 inside the 300
		// px box.
		String[] lines = { "品质 " + pet.quality, "生命 " + pet.life, "攻击 " + pet.fight, "防御 " + pet.defense,
				"敏捷 " + pet.agile, "幸运 " + pet.lucky, "气魂 " + pet.fightStrength };
		for (int i = 0; i < lines.length; i++) {
			HighGraphics.drawString(g, lines[i], rectX + 150, rectY + 70 + i * 30, 0xFFFFFF);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// Any release closes the box, even before the detail arrives.
		closeBox();
	}
}

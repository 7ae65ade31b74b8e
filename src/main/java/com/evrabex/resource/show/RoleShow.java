/*
 * Builds a role figure from equip keys. loadLayers turns the cloth-or-fashion, head and weapon
 * keys into three images, and draw plays the shared hero animation once per image on a scaled
 * canvas, in an order set by weaponFront. updatePos changes one slot, recycles the old images and
 * reloads every layer. The EquipData passed in is kept and written to, so whoever shares it sees
 * the change.
 */
package com.evrabex.resource.show;

import com.evrabex.data.role.EquipData;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.roleanimi.HeroAnimi;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A dressed role figure: layers of the HeroAnimi animation, one per equip slot (clothes or the
 * fashion over them, hair, weapon behind or in front). A slot's key names the asset image
 * role/KEY.png; a key with no image shows the slot's default.
 */
public class RoleShow {
	private byte gender;
	private EquipData equip;
	private Image body, head, weapon;
	private AnimiPlayer player = new AnimiPlayer(HeroAnimi.info);
	private float scale = 1f;

	public RoleShow(byte gender, EquipData equip) {
		this.gender = gender;
		this.equip = equip;
		loadLayers();
	}

	/** level is that of the role shown; the figure looks the same at every level. */
	public RoleShow(byte gender, EquipData equip, int level) {
		this(gender, equip);
	}

	/** The key of a slot (EquipData.POS_*) that a role of this gender wears by default. */
	public static String getDefaultEquipData(int pos, byte gender) {
		// Indexed by slot value, so a pos outside 0..3 throws ArrayIndexOutOfBoundsException; any
		// gender other than 1 takes the man's list.
		String[] man = { "mancloth", "", EquipData.DEFAULT_HEAD_MAN, "" };
		String[] woman = { "womancloth", "", EquipData.DEFAULT_HEAD_WOMAN, "" };
		return (gender == 1 ? woman : man)[pos];
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Puts key on slot type and redresses the figure. */
	public void updatePos(byte type, String key, byte weaponFront) {
		// The key array belongs to the shared EquipData, so the new key stays in the caller's data
		// after this call.
		equip.keys[type] = key;
		equip.weaponFront = weaponFront;
		// destroy() recycles the current images first; loadLayers then creates fresh ones for
		// every slot, not only the changed one.
		destroy();
		loadLayers();
	}

	public void doing() {
		player.nextFrame();
	}

	/** Draws the figure standing at (x, y); gray for an inactive role, mirror to face the other way. */
	public void draw(Graphics g, int x, int y, boolean gray, boolean mirror) {
		draw(g, x, y, 0, gray, mirror, false);
	}

	/** As above, playing action (0 idle), with a shadow under the feet if shadow. */
	public void draw(Graphics g, int x, int y, int action, boolean gray, boolean mirror, boolean shadow) {
		// The action is set only when it changes, so repeated draws with one action leave the
		// player's state alone.
		if (player.getCurrentAction() != action) {
			player.setCurrentAction(action);
		}
		g.getCanvas().save();
		// Scaling about (x, y) keeps the feet on the draw point while the figure grows or shrinks;
		// restore() below undoes the scale for later drawing.
		g.getCanvas().scale(scale, scale, x, y);
		if (shadow) {
			// The shadow is a 40 by 8 area centred under x, drawn after scaling so it scales with
			// the figure and lies beneath every layer.
			UIUtil.drawShadowFrame(g, x - 20, y - 4, 40, 8, 0, 90);
		}
		// weaponFront 0 draws the weapon first, behind body and head; any other value draws it
		// last, in front.
		Image[] layers = equip.weaponFront == 0 ? new Image[] { weapon, body, head } : new Image[] { body, head, weapon };
		for (Image layer : layers) {
			if (layer != null) {
				// One player draws every layer: each pass swaps in an image and draws the same
				// frame, so the layers stay aligned.
				player.setImage(layer);
				player.draw(g, x, y, mirror, gray ? UIUtil.getGrayPaint() : null);
			}
		}
		g.getCanvas().restore();
	}

	public void destroy() {
		for (Image img : new Image[] { body, head, weapon }) {
			if (img != null) {
				img.recycle();
			}
		}
		body = head = weapon = null;
	}

	private void loadLayers() {
		// With showFashion() true the fashion key dresses the body, but the fallback still comes
		// from the cloth slot's default.
		body = layer(equip.showFashion() ? equip.keys[EquipData.POS_FASHION] : equip.keys[EquipData.POS_CLOTH],
				EquipData.POS_CLOTH);
		head = layer(equip.keys[EquipData.POS_HEAD], EquipData.POS_HEAD);
		String key = equip.keys[EquipData.POS_WEAPON];
		// A null or empty weapon key leaves no weapon layer; otherwise an image that cannot be
		// created falls back to the one named weapon.
		weapon = key == null || key.length() == 0 ? null : layer(key, "weapon");
	}

	private Image layer(String key, int pos) {
		return layer(key, getDefaultEquipData(pos, gender));
	}

	private Image layer(String key, String def) {
		// A null or empty key goes straight to the default, and a key for which createImage
		// returns null falls back to it as well.
		Image img = key == null || key.length() == 0 ? null : ImagesUtil.createImage("role", key);
		return img != null ? img : ImagesUtil.createImage("role", def);
	}
}

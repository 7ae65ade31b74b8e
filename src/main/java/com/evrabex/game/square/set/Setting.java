/*
 * Shows the settings over the screen that opened them. The constructor copies the three switch
 * states from ResSetting and sets the labels. Each tap on a switch flips its copy, applies it to
 * SoundManager or Devices, writes all three back to ResSetting and relabels. Back closes the panel
 * without writing.
 */
package com.evrabex.game.square.set;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.resource.Devices;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.TextButtons;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;

import javax.microedition.lcdui.Graphics;

/**
 * Settings panel over the screen that opened it: background music, sound effects and vibration
 * switches (kept in ResSetting), and back.
 */
public class Setting extends Activity implements IEventCallback {

	/**
	 * These local copies are the source for both the labels and what gets written back.
	 */
	private boolean music, effect, shake;
	/**
	 * The first three labels start as null; updateLabels fills them in the constructor, before the
	 * first paint.
	 */
	private TextButtons buttons = new TextButtons(null, null, null, "返回");
	private ButtonLayout btnLayout = new ButtonLayout(null, buttons);

	/** @param inGame true when opened in the game, false from the welcome screens (same switches). */
	public Setting(boolean inGame) {
		music = ResSetting.getInstance().isBGMusicOpen();
		effect = ResSetting.getInstance().isSoundEffectOpen();
		shake = ResSetting.getInstance().shakeEnable();
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		updateLabels();
	}

	private void updateLabels() {
		// The labels array belongs to buttons, so changing it here shows on the next paint.
		buttons.labels[0] = "音乐：" + (music ? "开" : "关");
		buttons.labels[1] = "音效：" + (effect ? "开" : "关");
		buttons.labels[2] = "震动：" + (shake ? "开" : "关");
	}

	@Override
	public void init() {
		// Item index = add order: 0 music, 1 effects, 2 vibration, 3 back.
		for (int i = 0; i < 4; i++) {
			// The buttons are stacked 70 pixels apart, at y 140, 210, 280 and 350.
			btnLayout.addItem(300, 140 + i * 70, 200, 50);
		}
	}

	@Override
	public void doing() {
	}

	@Override
	public void paint(Graphics g) {
		// The parent is painted first, so this activity needs a parent; the shadow and panel are
		// drawn over it.
		getParent().paint(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 150);
		HighGraphics.fillRect(g, 260, 60, 280, 380, 0x0c1c33);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, "设置", 400, 100, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		btnLayout.draw(g);
	}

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
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 from the layout is handled; any other event changes nothing.
		if (result.event != 0) {
			return;
		}
		switch (result.value) {
		case 0:
			music = !music;
			SoundManager.getInstance().setSoundEnable(music);
			// Turning music on starts the current track again, and turning it off stops it.
			if (music) {
				SoundManager.getInstance().playCurrSound();
			} else {
				SoundManager.getInstance().stopCurrSound();
			}
			break;
		case 1:
			effect = !effect;
			SoundManager.getInstance().setEffectEnable(effect);
			break;
		case 2:
			shake = !shake;
			Devices.getInstance().setShakeEnable(shake);
			break;
		case 3:
			// Returning here skips the write below, so back alone changes nothing that is stored.
			destroy();
			return;
		}
		// All three switches are written back after any single toggle.
		ResSetting.getInstance().writeMusic(music, effect);
		ResSetting.getInstance().writeShakeState(shake);
		updateLabels();
	}

	@Override
	public void destroy() {
		btnLayout.removeALl();
		super.destroy();
	}
}

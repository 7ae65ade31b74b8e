/*
 * Runs the startup loading screen. init opens the game connection once, and each doing tick
 * advances a step counter that loads sounds, images, tip data and resource state in fixed stages.
 * paint draws the progress screen from that counter and times its own drawing. At step 11 that
 * timing picks a performance level if none is stored. Past step 30, once the login handler reports
 * tips as received, the splash frees its images and hands off to PerformanceTip or to the screen
 * chosen by showNext.
 */
package com.evrabex.welcome;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.data.battle.TipData;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.roleanimi.HeroAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.Imei;
import com.evrabex.tool.ResController;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;

import j2ab.android.appstar.J2ABMIDletActivity;
import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Splash extends Activity {

	private Image imgLogo = ImagesUtil.createImage(R.drawable.logo);
	private Image imgLoadingBg = ImagesUtil.createImage(R.drawable.loading_bg);
	private Image superscript = ImagesUtil.createImage(R.drawable.uc_superscript);

	/**
	 * Stage counter; paint turns it into a percentage capped at 30 steps.
	 */
	private int step;
	/**
	 * Result of ResController.init at step 7, passed on to showNext or PerformanceTip to choose
	 * the next screen.
	 */
	private boolean cleanres;
	/**
	 * Rolling average, in milliseconds, of how long the three drawing passes in paint take; read
	 * at step 11.
	 */
	private int msecs;

	public Splash() {
		super();
	}

	@Override
	public void init() {
		Consts.readIPSetting();
		Consts.readConfigSetting();
		if (ConnPool.getLoginHandler().tipsEnable == 0) {
			ConnPool.getLoginHandler().tipsEnable = 1;// 第一次进入时标记为已开始，避免重复连接和请求
			ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);// 连接请求
		}
	}

	@Override
	public void keyPressed(int keyCode) {

	}

	private boolean showPerformanceTip;

	@Override
	public void doing() {
		// Up to step 11 the counter advances on every tick; after that it moves only once
		// tipsEnable is 2, so the screen holds at step 11 and re-runs that branch each tick until
		// tips arrive.
		if (ConnPool.getLoginHandler().tipsEnable == 2 || step < 11) {
			step++;
		}
		if (step == 1) {
			new Imei("", (byte) 3);
			if (ConnPool.getLoginHandler().tipsEnable != 2) {// 还没拿到提示内容时才请求
				ConnPool.getLoginHandler().reqTips();
			}
		} else if (step == 2) {
			SoundManager.getInstance().loadEffect(R.raw.sfx_001);
			SoundManager.getInstance().loadEffect(R.raw.sfx_002);
			SoundManager.getInstance().loadEffect(R.raw.sfx_407);
		} else if (step == 4) {
			HeroAnimi.load();
			Numbers.loadImgRoleLevel();
			Numbers.loadRoleWealth();
			ImagesUtil.loadLevelBackground();
			ImagesUtil.loadWealthIcos();
			ImagesUtil.loadBtnMenu();
			ImagesUtil.loadVipLevel();
		} else if (step == 5) {
			TipData.init();
		} else if (step == 7) {
			cleanres = ResController.init();
			Debug.d("Splash.doing:cleanres = ", cleanres);
		} else if (step == 10) {
			ResSetting.getInstance().readPerformance();
		} else if (step == 11) {
			if (ResSetting.getInstance().getPerformance() == 0) {
				Debug.d("Splash.doing:set config");
				showPerformanceTip = true;
				// Tall screens with a fast paint get level 1 at up to 16 ms or level 2 from 17 to
				// 20 ms; for example SCALE_H 480 with msecs 18 gives 2, while msecs 21 or SCALE_H
				// below 480 gives 3.
				if (Adapters.SCALE_H >= 480 && msecs <= 20) {
					if (msecs > 16) {
						ResSetting.getInstance().setPerformance((byte) 2);
					} else {
						ResSetting.getInstance().setPerformance((byte) 1);
					}
				} else {
					ResSetting.getInstance().setPerformance((byte) 3);// 画面小或帧率低，自动设置为性能优先
				}
				ResSetting.getInstance().writePerformance();
			}
		} else if (step == 29) {
			// 这一步什么都不做
		} else if (step > 30) {
			// Handoff waits for the tips; clean recycles the images before replace, so this splash
			// must not be painted afterwards.
			if (ConnPool.getLoginHandler().tipsEnable == 2) {
				clean();
				Debug.d("Splash.doing:msecs = ", msecs);
				if (showPerformanceTip) {
					replace(new PerformanceTip(cleanres));
				} else {
					showNext(this, cleanres);
				}
			}
		}
	}

	/**
	 * Picks the screen after loading: with cleanres set, CopyRes for builds without full resources
	 * and CleanRes otherwise; without it, DownloadApk unless a build without full resources still
	 * has to copy them.
	 */
	public static void showNext(Activity current, boolean cleanres) {
		if (cleanres) {
			if (!Consts.FULL_RES_VERSION) {
				current.replace(new CopyRes());
			} else {
				current.replace(new CleanRes());
			}
		} else {
			if (!Consts.FULL_RES_VERSION) {
				if (ResController.isDoneCopyRes()) {
					current.replace(new DownloadApk());
				} else {
					current.replace(new CopyRes());
				}
			} else {
				current.replace(new DownloadApk());
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		long time1 = System.currentTimeMillis();
		// The frame is drawn three times in a row, and the total time of all three feeds msecs.
		for (int i = 0; i < 3; i++) {
			// Step 11 gives 11 * 100 / 30 = 36 percent; any step past 30 reads 100.
			int pct = (step > 30 ? 30 : step) * 100 / 30;
			HighGraphics.fillRect(g, 0, 0, 800, 480, 0);

			// Channel 481 covers the screen with the channel background and a percentage;
			// cooperate code 1110 shows only the logo, with no percentage.
			if (J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel.getChannel_id() == 481) {
				HighGraphics.drawImage(g, FactoryChannel.getUINBg(), 0, 0);
				g.setFont(SimpleUtil.MEDIUM_FONT);
				HighGraphics.drawString(g, String.valueOf(pct) + "%", 400, 350, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			} else if (Consts.getCooperate() == 1110) {
				HighGraphics.drawImage(g, imgLogo, 400, 0, 0, 0, imgLogo.getWidth(), imgLogo.getHeight(),
						Graphics.HCENTER);
			} else if (Region.isUC) {
				HighGraphics.drawImage(g, superscript, 0, 0);
				defaultSplash(g, pct);
			} else {
				defaultSplash(g, pct);
				int x = 400 - imgLogo.getWidth() / 2;
				// The shadow frame slides right across the logo as pct grows; at 50 percent it is
				// offset by half the logo width.
				UIUtil.drawShadowFrame(g, x + imgLogo.getWidth() * pct / 100, 10, imgLogo.getWidth(), 280, 0, 178);
			}
		}
		int t2 = (int) (System.currentTimeMillis() - time1);
		// Moving average that keeps 9/10 of the old value. For example, msecs 10 and t2 20 give
		// (90 + 20 + 5) / 10 = 11; the first sample seeds the average and the result is rounded.
		msecs = msecs == 0 ? t2 : (msecs * 9 + t2 * 1 + 5) / 10;
	}

	private void defaultSplash(Graphics g, int pct) {
		HighGraphics.drawImage(g, imgLogo, 400, 50, 0, 0, imgLogo.getWidth(), imgLogo.getHeight(),
				Graphics.HCENTER);
		HighGraphics.drawImage(g, imgLoadingBg, 400, 294, 0, 0, imgLoadingBg.getWidth(), imgLoadingBg.getHeight(),
				Graphics.HCENTER);

		g.setFont(SimpleUtil.MEDIUM_FONT);
		HighGraphics.drawString(g, String.valueOf(pct) + "%", 400, 305, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
	}

	/**
	 * Recycles all three images whichever branch painted them and clears the channel background;
	 * the fields are left null, so this can run only once.
	 */
	private void clean() {
		imgLogo.recycle();
		imgLogo = null;
		imgLoadingBg.recycle();
		imgLoadingBg = null;

		superscript.recycle();
		superscript = null;
		FactoryChannel.destoryUniBg();
	}

}

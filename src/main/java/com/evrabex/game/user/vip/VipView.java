/*
 * Shows the VIP privileges box: a page for one VIP level, with the layout loaded by UIEditor from
 * "/ui/vip" and custom pieces drawn through the drawUIEditor, drawImageWidget and drawLayoutItem
 * callbacks. Per-frame updates, drawing and pointer input are passed on to an OpenVipSelf
 * instance. The page level lives in the static OpenVipSelf.vipLevel, which arrow buttons and
 * horizontal swipes move between 1 and VipData.MAX_VIP_LEVEL. Each move asks the server for that
 * level's data through ConnPool. The four btnLayout items report clicks to eventCallback by the
 * index they were added in, and destroy releases every image once.
 */
package com.evrabex.game.user.vip;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.game.user.vip.content.OpenVipSelf;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipView extends InfoBox implements IDrawUIEditor, IDrawImageWidget {
	public static final byte FLAG_OPEN_VIP = 0; //开通会员界面
	public static final byte FLAG_VIP_INTRO = 1;//会员功能界面

	protected byte flag;
	protected int vipLevel;
	// press x, press y, dragged flag
	protected int[] xyz = new int[3];
	private Image imgVipBtnText = ImagesUtil.createImage(R.drawable.vip_btn_text);

	private Image imgBgTop = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
	private Image imgVipText = ImagesUtil.createImage(R.drawable.vip_texts);
	private Image imgVipReText = ImagesUtil.createImage(R.drawable.vip_re_texts);

	private Image imgBg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
	private Image imgBg3 = ImagesUtil.createImage(R.drawable.s_bg15);
	private Image imgTitleBg = ImagesUtil.createImage(R.drawable.mp_bg);
	private Image imgLineBg = ImagesUtil.createImage(R.drawable.upgrade_text_bg);
	private Image imgExpBg = ImagesUtil
	.createImage(R.drawable.vip_icos);

	private Image imgVipBtnBg = ImagesUtil.createImage(R.drawable.vip_re_btn_bg);
	private Image btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
	private Image btn_pink = ImagesUtil.createImage(R.drawable.btn_pink);
	private Image firpay_btnfont = ImagesUtil.createImage(R.drawable.firpay_btnfont);;
	private Image imgVipBtn = ImagesUtil.createImage(R.drawable.vip_re_btn);
	private Image imgVipNum = ImagesUtil.createImage(R.drawable.vip_re_num);
	private Image as_back_btn = ImagesUtil
	.createImage(R.drawable.box_close);
	private Image ui_vip_tm = ImagesUtil.createImage(R.drawable.ui_vip_tm);
	private Image ui_vip_ck = ImagesUtil.createImage(R.drawable.ui_vip_ck);
	private Image ui_vip_vip = ImagesUtil.createImage(R.drawable.ui_vip_vip);
	private Image ui_vip_jiantou = ImagesUtil.createImage(R.drawable.ui_vip_jiantou);
	private Image ui_vip_vipnumber = ImagesUtil.createImage(R.drawable.ui_vip_vipnumber);
	/**
	 * The layout is read from "/ui/vip" and calls back into this box for keyed pieces; the
	 * constructor also registers this box for image widgets.
	 */
	protected UIEditor ue = new UIEditor("/ui/vip", this);
	/**
	 * These six rectangles are cached from UIEditor widget keys 22, 23, 3, 8, 13 and 12. draw adds
	 * rectX/rectY to them, so they hold offsets relative to the box.
	 */
	protected Rectangle rect_vip_level_left;
	protected Rectangle rect_vip_level_right;
	protected Rectangle rect_ck_left;
	protected Rectangle rect_ck_right;
	protected Rectangle rect_vip_left;
	protected Rectangle rect_vip_right;

	public VipView() {
		ue.setDrawImageWidget(this);
		ue.initImages(new Image[] { imgBgTop, imgVipReText, imgBg2,
				imgLineBg, imgExpBg, imgVipBtnBg, imgVipText, ui_vip_tm,imgTitleBg });
		rect_vip_level_left=ue.getRectWidget(22).getRectangle();
		rect_vip_level_right=ue.getRectWidget(23).getRectangle();
		rect_ck_left=ue.getRectWidget(3).getRectangle();
		rect_ck_right=ue.getRectWidget(8).getRectangle();
		rect_vip_left=ue.getRectWidget(13).getRectangle();
		rect_vip_right=ue.getRectWidget(12).getRectangle();
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();
		init((byte) 0);
		// VIP data is only requested here; the reply is handled outside this class.
		ConnPool.getItemHandler().reqVipData();
		// openVipSelf is assigned last, so doing, draw and pointer handling depend on the
		// constructor having finished.
		openVipSelf = new OpenVipSelf(this);
	}

	public static void init() {
	}

	@Override
	protected void initRect() {
		// The 582x407 box is centred on an 800x480 screen: rectX = 400 - 291 = 109 and rectY = 240
		// - 203 = 37, with integer halving.
		rectW = 582;
		rectH = 407;
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
	}

	@Override
	protected void initBtn() {
		// The order of addItem sets the button indices used by drawLayoutItem and eventCallback: 0
		// is the pay button from widget 16, 1 is close, 2 is the left arrow and 3 is the right
		// arrow.
		Rectangle rect = ue.getRectWidget(16).getRectangle();
		btnLayout.addItem(rect);
		// The close sprite holds two frames side by side, so the hit width is half the image
		// width; drawLayoutItem picks the frame by offsetting the source x by w.
		btnLayout.addItem((rectW - as_back_btn.getWidth() / 2 + 15), 12,
				as_back_btn.getWidth() / 2, as_back_btn.getHeight());
		// ui_vip_jiantou
		btnLayout.addItem(35, 215, ui_vip_jiantou.getWidth(),
				ui_vip_jiantou.getHeight() / 2);
		btnLayout.addItem(510, 215, ui_vip_jiantou.getWidth(),
				ui_vip_jiantou.getHeight() / 2);
	}

	@Override
	public void doing() {
		openVipSelf.doing();
	}

	@Override
	public void draw(Graphics g) {
		ue.draw(g, rectX, rectY);
		// The clip is reset to the full screen after the layout draw, so the overlays below are
		// not cut to the last widget's clip.
		g.setClip(0, 0, 800, 480);
		openVipSelf.draw(g);
		btnLayout.draw(g);
		// draw vip level
		if (OpenVipSelf.vipLevel < 1) {
			OpenVipSelf.vipLevel = 1;
		}
		// The left side shows the level before the page level. Glyphs in ui_vip_vipnumber are
		// 11x17 and digit d sits at source x (d-1)*11. For example, page level 3 gives 2, which is
		// drawn from x 11; page level 1 gives 0, so nothing is drawn on the left.
		vipLevel = OpenVipSelf.vipLevel - 1;
		if (vipLevel < 10 && vipLevel >= 0) {
			if (vipLevel != 0) {
				HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
						+ rect_vip_level_left.x, rectY+rect_vip_level_left.y,
						rect_vip_level_left.w/2, rect_vip_level_left.h, (vipLevel - 1) * 11, 0, 11, 17);
				HighGraphics.drawImage(g, ui_vip_vip, rectX+rect_vip_left.x,
						rectY+rect_vip_left.y, 20);
				HighGraphics.drawImage(g, ui_vip_ck, rectX+rect_ck_left.x, rectY+rect_ck_left.y, 20);
			}
		} else if (vipLevel >= 10) {
			// For values of 10 and above, entries 0 and 1 of SimpleUtil.num2Array pick two glyphs,
			// the second drawn 11 px further right. An entry of 0 uses the glyph at source x 99
			// (9*11) instead of (0-1)*11.
			HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
					+ rect_vip_level_left.x, rectY+rect_vip_level_left.y,
					rect_vip_level_left.w/2, rect_vip_level_left.h, (SimpleUtil
							.num2Array(vipLevel)[0] - 1)
					* 11, 0, 11, 17);
			if (SimpleUtil.num2Array(vipLevel)[1] == 0) {
				HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
						+ rect_vip_level_left.x + 11, rectY+rect_vip_level_left.y,
						rect_vip_level_left.w/2, rect_vip_level_left.h, 99, 0, 11, 17);
			} else {
				HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
						+ rect_vip_level_left.x + 11, rectY+rect_vip_level_left.y,
						rect_vip_level_left.w/2, rect_vip_level_left.h, (SimpleUtil
								.num2Array(vipLevel)[1] - 1)
						* 11, 0, 11, 17);
			}
			HighGraphics.drawImage(g, ui_vip_vip, rectX+rect_vip_left.x,
					rectY+rect_vip_left.y, 20);
			HighGraphics.drawImage(g, ui_vip_ck, rectX+rect_ck_left.x, rectY+rect_ck_left.y, 20);
		}
		// The right side shows the level after the page level, and only while it does not exceed
		// VipData.MAX_VIP_LEVEL.
		vipLevel = OpenVipSelf.vipLevel + 1;
		if (vipLevel < 10) {
			if (vipLevel <= VipData.MAX_VIP_LEVEL) {
				HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
						+ rect_vip_level_right.x, rectY+rect_vip_level_right.y,
						rect_vip_level_right.w/2, rect_vip_level_right.h, (vipLevel - 1) * 11, 0, 11, 17);
				HighGraphics.drawImage(g, ui_vip_vip, rectX+rect_vip_right.x,
						rectY+rect_vip_right.y, 20);
				HighGraphics.drawImage(g, ui_vip_ck, rectX+rect_ck_right.x, rectY+rect_ck_right.y, 20);
			}
		} else {
			if (vipLevel <= VipData.MAX_VIP_LEVEL) {
				HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
						+ rect_vip_level_right.x, rectY+rect_vip_level_right.y,
						rect_vip_level_right.w/2, rect_vip_level_right.h, (SimpleUtil
								.num2Array(vipLevel)[0] - 1)
						* 11, 0, 11, 17);
				if (SimpleUtil.num2Array(vipLevel)[1] == 0) {
					HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
							+ rect_vip_level_right.x + 11, rectY+rect_vip_level_right.y,
							rect_vip_level_right.w/2, rect_vip_level_right.h, 99, 0, 11, 17);
				} else {
					HighGraphics.drawFillImage(g, ui_vip_vipnumber, rectX
							+ rect_vip_level_right.x + 11, rectY+rect_vip_level_right.y,
							rect_vip_level_right.w/2, rect_vip_level_right.h, (SimpleUtil
									.num2Array(vipLevel)[1] - 1)
							* 11, 0, 11, 17);
				}
				HighGraphics.drawImage(g, ui_vip_vip, rectX+rect_vip_right.x,
						rectY+rect_vip_right.y, 20);
				HighGraphics.drawImage(g, ui_vip_ck, rectX+rect_ck_right.x, rectY+rect_ck_right.y, 20);
			}
		}
	}

	@Override
	public boolean pointerPressed(final int x, final int y) {
		boolean res = super.pointerPressed(x, y);
		openVipSelf.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		// The press point is recorded only when it falls inside the swipe area passed to
		// Rectangle.isIn; otherwise xyz[0] stays 0.
		if (Rectangle.isIn(x, y, 214, 193, 426, 127)) {
			xyz[0] = x;
			xyz[1] = y;
		}
		return res;
	}

	@Override
	public void pointerDragged(final int x, final int y) {
		super.pointerDragged(x, y);
		openVipSelf.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		xyz[2] = 1;// drag
	}

	@Override
	public void pointerReleased(final int x, final int y) {
		super.pointerReleased(x, y);
		openVipSelf.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		// a horizontal swipe of more than 30 pixels turns the page
		if (xyz[0] != 0 && x - xyz[0] > 30 && xyz[2] == 1) {
			prePage();
		} else if (x - xyz[0] < -30 && xyz[2] == 1) {
			nextPage();
		}
		// The gesture state is cleared on every release so the next press starts without a stale
		// drag flag.
		xyz[0] = 0;
		xyz[1] = 0;
		xyz[2] = 0;
	}

	@Override
	public void drawUIEditor(final Graphics g, short key, int x, int y, //
			short w, short h) {
		// UIEditor calls this for keyed pieces: keys 2 and 21 draw box frames inset by 4 and 2 px,
		// and keys 18 and 19 show data for the next level only while below the maximum level.
		switch (key) {
		case 2:
			boxes.draw(g, (byte) 49, (x + 4), y, (w - 8), h);
			break;
		case 18:
			if (VipData.getInstance().vipLevel < VipData.MAX_VIP_LEVEL) {
				// The smaller font is set just for the coin text, and SMALL_FONT is then restored
				// for later drawing.
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g,
						"" + VipData.getInstance().coinUpdate, x + w / 2, y
								+ h / 2 - 8, 1, 0x0000f6ff);

				g.setFont(SimpleUtil.SMALL_FONT);
			}
			break;
		case 19:
			if (VipData.getInstance().vipLevel < VipData.MAX_VIP_LEVEL) {
				int level = VipData.getInstance().vipLevel + 1;
				// imgVipNum holds 18x21 numerals indexed by level: for example, next level 3 is
				// cut from source x 54.
				HighGraphics.drawImage(g, imgVipNum, x + w / 2, y + h / 2,
						18 * level, 0, 18, 21, Graphics.HCENTER
								| Graphics.VCENTER);
			}
			break;
		case 21:
			boxes.draw(g, (byte) 52, (x + 2), y, (w - 4), h);
			break;
		default:
			break;
		}
	}

	@Override
	public void drawLayoutItem(final Graphics g, int index, int sx, int sy,
			int w, int h, boolean isCover) {
		// The index is the btnLayout order from initBtn, and isCover selects the pressed frame of
		// each sprite.
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, btn_pink, sx+w/2,sy + h/2, isCover ? btn_pink
					.getWidth() / 2 : 0, 0, btn_pink.getWidth() / 2, btn_pink
					.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
			// The English and other button-text sprites have different frame sizes, so each region
			// uses its own source rectangle.
			if (Region.isEn()) {
				HighGraphics.drawImage(g, firpay_btnfont, sx+w/2, sy+h/2, 111, isCover ? 30
						: 0, 112, 26, Graphics.VCENTER|Graphics.HCENTER);
			} else {
				HighGraphics.drawImage(g, firpay_btnfont, sx+w/2, sy+h/2, 104, isCover ? 29
						: 0, 104, 29, Graphics.VCENTER|Graphics.HCENTER);

			}
			break;
		case 1:
			HighGraphics.drawImage(g, as_back_btn, sx, sy, isCover ? w : 0, 0,
					w, h);
			break;
		case 2:
			// The arrows are drawn only when paging in that direction is possible, matching the
			// guards in eventCallback, prePage and nextPage.
			if (OpenVipSelf.vipLevel > 1) {
				g.setClip(0,0,800,480);
				HighGraphics.drawImage(g, ui_vip_jiantou, sx, sy, 0, 0, w, h);
			}
			break;
		case 3:
			if (OpenVipSelf.vipLevel < VipData.MAX_VIP_LEVEL) {
				g.setClip(0,0,800,480);
				HighGraphics.drawImage(g, ui_vip_jiantou, sx, sy, 0, h, w, h);
			}
			break;
		default:
			break;
		}
	}

	private OpenVipSelf openVipSelf;

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int sx, int sy) {
		ImageModule module = iw.module;
		if (iw.key == 10) {
			// Key 10 is the experience bar, cut to the fraction vipCurExp/vipNextExp of its width.
			// For example, 30/120 = 0.25 of a 200 px module is 50 px. If vipNextExp is 0, the
			// float ratio is Infinity (NaN at 0/0), which the int cast turns into
			// Integer.MAX_VALUE (or 0).
			float per = 1.0f * VipData.getInstance().vipCurExp
					/ VipData.getInstance().vipNextExp;
			iw.draw(g, sx, sy, iw.scale, module.clipX, module.clipY,
					(int) (per * module.clipW), module.clipH, iw.rotate);
			g.setTextBold(true);

			// The current level label is right-anchored 15 px left of the bar, the next level
			// label starts 15 px past its end, and the cur/next text is centred 11 px above the
			// bar's middle.
			UIUtil.drawTraceString(
					g,
					"Lv" + VipData.getInstance().vipLevel, 0, sx - 15, sy,
					0x00fdd367, 0x00573e2a, Graphics.RIGHT);
			if (VipData.getInstance().vipLevel < VipData.MAX_VIP_LEVEL) {
				UIUtil.drawTraceString(
						g,
						"Lv"+(VipData.getInstance().vipLevel + 1), 0, sx
								+ iw.module.clipW + 15, sy, 0x00fdd367,
						0x00573e2a);
			}
			UIUtil.drawTraceString(
					g,
					VipData.getInstance().vipCurExp + "/"
							+ VipData.getInstance().vipNextExp, 0, sx
							+ module.clipW / 2, (sy + module.clipH / 2) - 11,
					0x00ffffff, 0x00600001, Graphics.HCENTER);
			g.setTextBold(false);
		} else if (iw.key == 6 || iw.key == 4) {
			//下一等级的vip享受次数框  如果已经满级了 就不显示了
			if (VipData.getInstance().vipLevel < VipData.MAX_VIP_LEVEL) {
				iw.draw(g, sx, sy, iw.scale, module.clipX, module.clipY,
						module.clipW, module.clipH, iw.rotate);
			}
		} else {
			iw.draw(g, sx, sy, iw.scale, module.clipX, module.clipY,
					module.clipW, module.clipH, iw.rotate);
			// Key 20 shows the player's own VIP badge from HeroData, not the level of the page
			// being browsed.
			if (iw.key == 20) {
				// draw vip level
				ImagesUtil.drawVipLevel(g, sx + module.clipW / 2, sy
						+ module.clipH / 2, HeroData.getInstance().vipLevel,HeroData.getInstance().isVip);
			}
		}
	}

	/**
	 * The answer comes from the VipData singleton, not from HeroData.
	 */
	public boolean isVip() {
		return VipData.getInstance().isVip;
	}

	@Override
	public void eventCallback(final EventResult result, final Object sender) {
		// Only event 0 from btnLayout is handled, and result.value is the button index from
		// initBtn. For index 0 the parent activity is read before closeBox and then passed to
		// FactoryChannel.showPay.
		if (sender == btnLayout && result.event == 0) {
			switch (result.value) {
			case 0:
				Activity per = activity.getParent();
				closeBox();
				FactoryChannel.showPay(per);
				break; // 开通会员
			case 1:
				closeBox();
				break; // 返回
			case 2:
				if (OpenVipSelf.vipLevel > 1) {
					prePage();
				}
				break; // 前
			case 3:
				if (OpenVipSelf.vipLevel < VipData.MAX_VIP_LEVEL) {
					nextPage();
				}
				break; // 后
			default:
				break;
			}
		}
	}

	protected void prePage() {
		// The page level stays within 1..MAX_VIP_LEVEL, and each change requests that level's
		// data. At level 1 this method does nothing.
		if (OpenVipSelf.vipLevel > 1) {
			OpenVipSelf.vipLevel--;
			ConnPool.getRoleHandler().reqVipLevelData(OpenVipSelf.vipLevel);
		}
	}

	protected void nextPage() {
		if (OpenVipSelf.vipLevel < VipData.MAX_VIP_LEVEL) {
			OpenVipSelf.vipLevel++;
			ConnPool.getRoleHandler().reqVipLevelData(OpenVipSelf.vipLevel);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// All images are nulled after recycling, so this null check makes a second destroy call do
		// nothing; boxes and openVipSelf are released inside the same guard.
		if (imgBgTop != null) {
			imgBgTop.recycle();
			imgBgTop = null;
			imgVipText.recycle();
			imgVipText = null;
			imgVipReText.recycle();
			imgVipReText = null;
			imgBg2.recycle();
			imgBg2 = null;
			imgBg3.recycle();
			imgBg3 = null;
			imgTitleBg.recycle();
			imgTitleBg = null;
			imgLineBg.recycle();
			imgLineBg = null;
			imgExpBg.recycle();
			imgExpBg = null;
			imgVipBtnBg.recycle();
			imgVipBtnBg = null;
			btn_wave.recycle();
			btn_wave = null;
			btn_pink.recycle();
			btn_pink = null;
			firpay_btnfont.recycle();
			firpay_btnfont = null;
			imgVipBtn.recycle();
			imgVipBtn = null;
			imgVipNum.recycle();
			imgVipNum = null;
			
			imgVipBtnText.recycle();
			imgVipBtnText = null;
			as_back_btn.recycle();
			as_back_btn = null;
			boxes.destroyBoxImg24();
			boxes.destroyBoxImg27();
			openVipSelf.destroy();
			ui_vip_tm.recycle();
			ui_vip_tm = null;
			ui_vip_ck.recycle();
			ui_vip_vip.recycle();
			ui_vip_jiantou.recycle();
			ui_vip_ck = null;
			ui_vip_vip = null;
			ui_vip_jiantou = null;
			ui_vip_vipnumber.recycle();
			ui_vip_vipnumber = null;
		}
	}
}

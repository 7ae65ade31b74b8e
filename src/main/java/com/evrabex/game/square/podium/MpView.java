/*
 * Full-screen activity with a list of entries from the shared podiumHandler.mpDatas on the left
 * and a detail panel on the right. Selecting a list entry replaces the panel. Entries with
 * isSignActive == 2 get an MpLogin, built from the entry's index. Any other entry gets an MpInfo,
 * built from the entry itself. clearShow keeps at most one panel alive. Touch, tick and paint
 * calls go to the close button layout, then the list, then whichever panel exists. Closing by
 * button or back destroys all resources and clears mpDatas.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpView extends Activity implements IAbsoluteLayoutItem,

IEventCallback {
	private MpLogin mpLogin;
	/**
	 * These images are loaded when the object is constructed, and destroy recycles each of them.
	 */
	private Image btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
	private Image ui_hd_upbg = ImagesUtil.createImage(R.drawable.ui_hd_upbg);
	private Image mp_bg = ImagesUtil.createImage(R.drawable.mp_bg);
	private Image mp_title = ImagesUtil.createImage(R.drawable.activity_title);
	private Image mp_bg8 = ImagesUtil.createImage(R.drawable.mp_bg8);
	private Image ui_hd_djall = ImagesUtil.createImage(R.drawable.ui_hd_djall);
	private Boxes boxes;
	private ButtonLayout btnLayout;
	private PodiumHandler podiumHandler;
	private MpInfo mpInfo;
	private MpList mpList;

	public MpView() {
		MpImg.loadImage();
		boxes = new Boxes();
		boxes.loadBoxImg21();
		boxes.loadBoxImg25();
		boxes.loadBoxImg27();
		boxes.loadBoxImg26();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		podiumHandler = ConnPool.getPodiumHandler();
		// An MpInfo is built with null data, so the right panel exists before any list entry is
		// selected.
		mpInfo = new MpInfo(null, this);
		mpList = new MpList();
		mpList.setIEventCallback(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		mpList.pointerPressed(x, y);
		if (mpInfo != null) {
			mpInfo.pointerPressed(x, y);
		}
		if (mpLogin != null) {
			mpLogin.pointerPressed(x, y);
		}

	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		mpList.pointerDragged(x, y);
		if (mpInfo != null) {
			mpInfo.pointerDragged(x, y);
		}
		if (mpLogin != null) {
			mpLogin.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		mpList.pointerReleased(x, y);
		if (mpInfo != null) {
			mpInfo.pointerReleased(x, y);
		}
		if (mpLogin != null) {
			mpLogin.pointerReleased(x, y);
		}
	}

	@Override
	public void doing() {
		// The parent activity keeps ticking beneath this view. paint likewise draws the parent
		// first, so this view appears on top.
		parent.doing();
		mpList.doing();
		if (mpInfo != null) {
			mpInfo.doing();
		}
		if (mpLogin != null) {
			mpLogin.doing();
		}
		// This is polled once per tick, after the list and panels have updated.
		EditTextChangeCheck.getInstance().checkChange();
	}

	@Override
	public void init() {
		// The close image holds normal and pressed frames side by side, so the hit width is half
		// the image. drawLayoutItem picks a frame with the source offset isPressed ? w : 0.
		btnLayout.addItem(717, 67, btn_img_back.getWidth() / 2, btn_img_back.getHeight());
	}

	@Override
	public void paint(Graphics g) {
		parent.paint(g);
		HighGraphics.drawImage(g, ui_hd_upbg, 36, 62);
		
		// This centres the image on the 800 px screen. For example, a 600 px image is drawn at x =
		// 100.
		HighGraphics.drawImage(g, mp_bg, (800 - mp_bg.getWidth()) / 2, 8);
		boxes.draw(g, (byte) 50, 36, 103, 732, 350);
		boxes.draw(g, (byte) 46, 50, 107, 175, 333);
		if (mpInfo != null) {
			boxes.draw(g, (byte) 46, 230, 92, 524, 348);
			// These lines draw a three-part header bar from mp_bg8. The left cap comes from source
			// x 0 at 360. The middle fill comes from source x 17 and spans 227 px starting at 376.
			// The right cap comes from source x 34 at 603, since 376 + 227 = 603.
			HighGraphics.drawImage(g, mp_bg8, 360, 97, 0, 0, 16, 27);
			HighGraphics.drawFillImage(g, mp_bg8, 376, 97, 227, 27, 17, 0, 16, 27);
			HighGraphics.drawImage(g, mp_bg8, 603, 97, 34, 0, 16, 27);
		}
		if (mpLogin != null) {
			boxes.draw(g, (byte) 51, 230, 122, 379, 318);
			HighGraphics.drawImage(g, ui_hd_djall, 230, 58);
		}
		// The title is drawn after the panel frames so it overlaps them. The button, list and
		// panel contents come last, on top.
		HighGraphics.drawImage(g, mp_title, (800-mp_title.getWidth())/2, 55);
		btnLayout.draw(g);
		mpList.draw(g);

		if (mpInfo != null) {
			mpInfo.draw(g);
		}
		if (mpLogin != null) {
			mpLogin.draw(g);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		btn_img_back.recycle();
		btn_img_back = null;
		ui_hd_upbg.recycle();
		ui_hd_upbg = null;
		mp_bg.recycle();
		mp_bg = null;
		mp_title.recycle();
		mp_title = null;
		ui_hd_djall.recycle();
		ui_hd_djall = null;
		mp_bg8.recycle();
		mp_bg8 = null;
		MpImg.destroyImage();
		boxes.destroyBoxImg21();
		boxes.destroyBoxImg25();
		boxes.destroyBoxImg26();
		boxes.destroyBoxImg27();
		btnLayout.removeALl();
		mpList.destroy();
		if (mpInfo != null) {
			mpInfo.destroy();
			mpInfo = null;
		}
		if (mpLogin != null) {
			mpLogin.destroy();
			mpLogin = null;
		}
		// Clearing the shared list means the next time this view opens it starts with no stale
		// entries.
		podiumHandler.mpDatas.clear();
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, btn_img_back, x, y, isPressed ? w : 0, 0, w, h);
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			// Event 0 with value 0 is the only item added in init, the close button.
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					destroy();
					break;
				}
			}
		} else if (sender == mpList) {
			if (result.event == 0) {
				// The old panel is destroyed first, so its images are released before the new
				// panel loads.
				clearShow();
				if (podiumHandler.mpDatas.size() > 0
						&& podiumHandler.mpDatas.get(result.value).isSignActive
							== 2) {
					mpLogin = new MpLogin(result.value, this);
				} else {
					mpInfo = new MpInfo(
							podiumHandler.mpDatas.get(result.value), this);
				}
			}
		}
	}

	private void clearShow() {
		if (mpInfo != null) {
			mpInfo.destroy();
			mpInfo = null;
		}
		if (mpLogin != null) {
			mpLogin.destroy();
			mpLogin = null;
		}
	}

	/**
	 * Back behaves exactly like the close button.
	 */
	@Override
	public void back() {
		destroy();
	}

	@Override
	public void resume() {
		super.resume();
		// Only the info panel is told to resume. A login panel is left as it is.
		if(mpInfo!=null){
			mpInfo.resume();
		}
	}
}

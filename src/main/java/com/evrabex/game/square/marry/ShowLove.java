/*
 * A wedding screen that shows a slidable strip of love images and a cyclable system message from
 * the wedding handler, plus a text field, and sends the chosen image index, message index and
 * typed text back through that handler. The constructor loads images and box frames, builds the
 * "/marry/love" UIEditor layout and a two-button layout, then requests the data. drawUIEditor
 * creates the SlideTab the first time layout key 0 is drawn while the list is non-empty. Pointer
 * input goes to the slide tab and buttons, and button presses return through eventCallback.
 * destroy must come last, because draw and doing would then reach recycled images and a null
 * editText.
 */
package com.evrabex.game.square.marry;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.marry.WeddingPo;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.SlideTab;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowLove extends Control implements IListDrawLine,
		IListDownloadMore, IDrawUIEditor, IEventCallback {

	private Image ui_ea_btd;
	private Image ui_xea_ditu;
	private Image ui_xea_xea;
	private Image ui_xea_xtwz;
	private Image room_role_bottom_bg;
	private Image ui_cw_xxx;
	private Image ui_ea_xan;
	private Image ui_ea_xea;
	private Image loading_ani_bg;
	private Image skipround1;
	private Activity activity;
	private UIEditor uiEditor;
	private Boxes boxes;
	private byte indexTxt;

	protected SlideTab mSlideTab;
	/**
	 * Selected slide sent with the send request; it keeps its previous value, starting at 0, when
	 * there is no slide tab or no current selection.
	 */
	private byte index;

	@Override
	public void doing() {
		if (mSlideTab != null)
			mSlideTab.doing();
		// Runs every tick, so the text field is resumed and refocused whenever it loses focus or
		// is hidden.
		if (!editText.isFocus() || !editText.isVisible()) {
			editText.resume();
			editText.setFocus(true);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if (mSlideTab != null) {
			mSlideTab.pointerPressed(x, y);
		}
		btnLayout.pointerPressed(x, y);
		return true;
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (mSlideTab != null) {
			mSlideTab.pointerDragged(x, y);
		}
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (mSlideTab != null) {
			mSlideTab.pointerReleased(x, y);
		}
		btnLayout.pointerReleased(x, y);
	}

	private void specialDraw(WeddingPo peopleVo, int x, int y, Graphics g,
							 boolean helight) {

	}

	ButtonLayout btnLayout;
	private EditTextShow editText;

	public ShowLove(Activity act) {

		activity = act;

		boxes = new Boxes();
		boxes.loadBoxImg21();
		boxes.loadBoxPop();
		boxes.loadBoxPop2();
		boxes.loadBoxQ4();

		indexTxt = 0;
		ui_ea_btd = ImagesUtil.createImage(R.drawable.ui_ea_btd);

		ui_xea_ditu = ImagesUtil.createImage(R.drawable.ui_xea_ditu);
		ui_xea_xea = ImagesUtil.createImage(R.drawable.ui_xea_xea);
		ui_xea_xtwz = ImagesUtil.createImage(R.drawable.ui_xea_xtwz);
		room_role_bottom_bg = ImagesUtil
				.createImage(R.drawable.room_role_bottom_bg);
		ui_cw_xxx = ImagesUtil.createImage(R.drawable.ui_cw_xxx);
		ui_ea_xan = ImagesUtil.createImage(R.drawable.ui_ea_xan);
		ui_ea_xea = ImagesUtil.createImage(R.drawable.ui_ea_xea);

		loading_ani_bg = ImagesUtil.createImage(R.drawable.ui_xea_chat);

		skipround1 = ImagesUtil.createImage(R.drawable.skipround1);

		// The editor calls back drawUIEditor for each keyed widget of the layout; widget 6 also
		// supplies the text field's bounds below.
		uiEditor = new UIEditor("/marry/love", this);
		uiEditor.initImages(new Image[] { ui_ea_btd, ui_xea_ditu, ui_xea_xea,
				ui_xea_xtwz, room_role_bottom_bg, ui_cw_xxx });

		btnItem = new IAbsoluteLayoutItem() {

			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y,
									   int w, int h, boolean isPressed) {
				// Index 0 is the message-cycle button and index 1 the send button, as
				// eventCallback shows.
				switch (index) {
					case 0:
						// skipround1 holds two frames side by side, and a press selects the right
						// half: for w = 100 the source x is 50 and the width is 50.
						HighGraphics.drawImage(g, skipround1, x, y,
								isPressed ? w / 2 : 0, 0, w / 2, h);
						HighGraphics.drawImage(g, ui_xea_xtwz, x, y,
								isPressed ? ui_xea_xtwz.getWidth() / 2 : 0, 0,
								ui_xea_xtwz.getWidth() / 2,
								ui_xea_xtwz.getHeight());
						break;
					case 1:
						// ui_ea_xan's frames are stacked, and a press shows the top half (source y
						// 0).
						HighGraphics.drawImage(g, ui_ea_xan, x, y - 5, 0,
								isPressed ? 0 : ui_ea_xan.getHeight() / 2,
								ui_ea_xan.getWidth(), ui_ea_xan.getHeight() / 2);
						// In the TW region the label's two frames sit side by side; otherwise the
						// half-width, half-height source picks its frame vertically.
						if (Region.isTW())
							HighGraphics.drawImage(g, ui_ea_xea, x + 25,
								y + 27, isPressed ? 0 :
										ui_ea_xea.getWidth() / 2, 0,
									ui_ea_xea.getWidth() / 2,
									ui_ea_xea.getHeight());
						else
							HighGraphics.drawImage(g, ui_ea_xea, x + 25,
									y + 27, 0,
									isPressed ? 0 :
											ui_ea_xea.getHeight() / 2,
									ui_ea_xea.getWidth() / 2,
									ui_ea_xea.getHeight() / 2);
						break;
				}
			}
		};

		baseItem = new IAbsoluteLayoutItem() {

			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y,
									   int w, int h, boolean isPressed) {
			}
		};
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setIEventCallback(this);
		// Items use fixed coordinates on the 800x480 screen, and each item's size is taken from
		// its image.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.addItem(480, 270, skipround1.getWidth(),
				skipround1.getHeight());
		btnLayout.addItem(570, 280, ui_ea_xan.getWidth(),
				ui_ea_xan.getHeight());

		editText = new EditTextShow("",
				uiEditor.getRectWidget((short) 6).getRectangle(), 20, true,
				SimpleUtil.SSMALL_FONT);
		editText.setTextColor(0xff00f2f8);
		// An alpha of 0 makes the field's background transparent.
		editText.setBackGroundColor(0x00000000);
		editText.setGravity(48);

		// The reply fills showLoveList and loveSystemTxt, which drawUIEditor reads on later
		// frames.
		ConnPool.getWeddingHandler().reqShowLove();

	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			switch(result.value) {
			case 0 :
				if(ConnPool.getWeddingHandler().loveSystemTxt!=null){
					// Wraps around: with 3 messages, index 2 goes back to 0. A null array leaves
					// the index as it is.
					if(ConnPool.getWeddingHandler().systemTxtindex < ConnPool.getWeddingHandler().loveSystemTxt.length-1){
						ConnPool.getWeddingHandler().systemTxtindex++;
					}else{
						ConnPool.getWeddingHandler().systemTxtindex = 0;
					}
				}
				break;
			case 1:
				if(mSlideTab!=null&&mSlideTab.getCurIndex() >=0){
					index = (byte) mSlideTab.getCurIndex();
				}
				// Both indices are narrowed to byte before sending.
				ConnPool.getWeddingHandler().reqShowLove(index,
						(byte) ConnPool.getWeddingHandler().systemTxtindex,
						editText.getInputStr());
				break;
			}
		}
	}

	@Override
	public void destroy() {

		// Each image is recycled and then nulled.
		ui_ea_btd.recycle();
		ui_ea_btd = null;
		ui_xea_ditu.recycle();
		ui_xea_ditu = null;
		ui_xea_xea.recycle();
		ui_xea_xea = null;
		ui_xea_xtwz.recycle();
		ui_xea_xtwz = null;
		room_role_bottom_bg.recycle();
		room_role_bottom_bg = null;
		ui_cw_xxx.recycle();
		ui_cw_xxx = null;
		skipround1.recycle();
		skipround1 = null;
		ui_ea_xan.recycle();
		ui_ea_xan = null;
		ui_ea_xea.recycle();
		ui_ea_xea = null;
		loading_ani_bg.recycle();
		loading_ani_bg = null;

		boxes.destroyBoxImg21();
		boxes.destroyBoxQ4();
		boxes.destroyBoxPop();
		boxes.destroyBoxPop2();
		editText.destroy();
		editText = null;
	}

	@Override
	public void draw(Graphics g) {
		// Draw order sets the layering: layout boxes and text first, then the slides, the buttons
		// and the text field on top.
		uiEditor.draw(g);

		if (mSlideTab != null) {
			mSlideTab.draw(g);
		}
		btnLayout.draw(g);
		editText.draw(g);
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {

	}

	@Override
	public void downloadMoreList() {

	}

	@Override
	public void downloadFinish() {

	}

	private IAbsoluteLayoutItem baseItem;
	private IAbsoluteLayoutItem btnItem;

	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w,
							 short h) {
		switch (key) {
			case 0:
				// Because drawUIEditor runs every frame, a list that arrives after the constructor
				// is picked up here; the null check keeps the tab from being built twice.
				if (mSlideTab == null
						&& ConnPool.getWeddingHandler().showLoveList != null
						&& ConnPool.getWeddingHandler().showLoveList.size() > 0) {
					mSlideTab = new SlideTab(0, new Rectangle(x, y, w, h),
							new IAbsoluteLayoutItem() {

						@Override
						public void drawLayoutItem(Graphics g,
												   int index, int x, int y, int w, int h,
												   boolean isPressed) {
							if (ConnPool.getWeddingHandler().showLoveList
									.get(index).showImg != null
									&& ConnPool.getWeddingHandler().showLoveList
									.get(index).showImg.getImg() != null) {
								Canvas canvas = g.getCanvas();
								canvas.save();
								// The 0.9 horizontal scale also scales the computed x. For x =
								// 100, w = 200 and an image 100 wide, x is (200-100)/2+100+33 =
								// 183, drawn near 164.7; save/restore undoes the scale.
								canvas.scale(0.9f, 1f);
								HighGraphics
									.drawImage(
										g,
										ConnPool.getWeddingHandler().showLoveList
												.get(index).showImg
												.getImg(),
										(w - ConnPool.getWeddingHandler().showLoveList
													.get(index).showImg
													.getImg()
													.getWidth())
												/ 2
												+ x
												+ 33,
										(h - ConnPool.getWeddingHandler().showLoveList
													.get(index).showImg
													.getImg()
													.getHeight())
												/ 2 + y);
								canvas.restore();
							}
						}
					});
					// The tab's count is set once, from the list size at creation.
					mSlideTab.resumeCount(ConnPool
							.getWeddingHandler().showLoveList.size());

					// Events from the tab reach eventCallback, which acts only when the sender is
					// btnLayout.
					mSlideTab.setCallback(this);
				}

				boxes.draw(g, (byte) 46, x, y, w, h);
				break;

			case 1:

				boxes.draw(g, (byte) 46, x, y, w, h);
				break;
			case 2:
				// Key 2 shades the full screen before drawing its box.
				UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0,
						127);
				boxes.draw(g, (byte) 54, x, y, w, h);
				break;
			case 3:
			case 4:
				break;

			case 5:
				boxes.draw(g, (byte) 56, x, y, w, h);
				// The length check keeps systemTxtindex inside the array before the message is
				// drawn.
				if(ConnPool.getWeddingHandler().loveSystemTxt!=null&&ConnPool.getWeddingHandler().loveSystemTxt.length>ConnPool.getWeddingHandler().systemTxtindex){
					HighGraphics.drawString(g,
							ConnPool.getWeddingHandler().loveSystemTxt[ConnPool.getWeddingHandler().systemTxtindex],
							x + 10, y + 10, 0x34C5CA);
				}
				break;
			case 6:
				// Background image for widget 6, the area the text field occupies.
				HighGraphics.drawImage(g, loading_ani_bg, x, y);

				break;
		}
	}

	public void setEventCallback(IEventCallback callback) {
		// Stores the inherited callback field; this class's own event handling does not read it.
		this.eventCallback = callback;
	}

}

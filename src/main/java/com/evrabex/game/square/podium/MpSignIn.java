/*
 * Runs a sign-in screen. The constructor loads its images, builds a close button, a sign button
 * and a scrolling list of reward rows, then asks the shared PodiumHandler for the sign-in list.
 * Replies arrive as flags and fields on that handler, and doing() polls them every frame to create
 * the MpCalendar, report claim results and add the MpSignInGiftItem panel. Pointer events go to
 * the calendar, buttons, list and gift panel. List taps are hit-tested into four slots per row,
 * which opens an item tip or claims a reward. destroy() recycles every image field and clears the
 * handler's sign-in data.
 */
package com.evrabex.game.square.podium;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.podium.MpSignInData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.ItemInfoBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MpSignIn extends Activity implements IAbsoluteLayoutItem,
		IEventCallback,IListDrawLine {

	/**
	 * Passed on to MpCalendar when it is created; the parameters named index in drawLayoutItem and
	 * drawLine shadow this field.
	 */
	private int index;

	private Image ui_qd_ana, ui_qd_an, mp_text1;
	private Image mp_bg5, mp_text2, item_bg, ui_qd_byqd, ui_qd_number, ui_qd_byd;
	private Image ui_qd_yl, ui_qd_qdc, ui_but_cwxb, ui_qd_lq, ui_qd_alq, ui_qd_qdj,
			btn_img_back, ui_hd_upbg, mp_bg, mp_title;

	private PodiumHandler podiumHandler;
	private ButtonLayout btnLayout;

	private Boxes boxes;

	private RectList rectList;
	/**
	 * Row of the last list tap, or -1 before any tap; drawLine compares each row against it to
	 * place the highlight.
	 */
	private int pressIndex = -1;
	private MpCalendar mpCalendar;
	/**
	 * Slots per row: slots 0–2 hold reward items and slot 3 holds the claim state, and both the
	 * hit test and drawLine treat the last slot this way.
	 */
	private final int CONTINUE_SIGN_TEIM_COUNT = 4;
	/**
	 * Shared scratch value: drawLine overwrites it for every item slot it paints, and
	 * eventCallback sets it just before opening a tip box, so at other times it holds whatever was
	 * last touched.
	 */
	private ItemValue iv;
	private ItemInfoBox itemBox;
	private MpSignInGiftItem giftItem;

	/**
	 * Slot (0–3) of the last list tap, or -1 for none; every callback resets it first.
	 */
	private int area_clicked = -1;

	public MpSignIn(int index) {
		this.index = index;
		ui_qd_ana = ImagesUtil.createImage(R.drawable.ui_qd_ana);
		ui_qd_an = ImagesUtil.createImage(R.drawable.ui_qd_an);

		mp_text1 = ImagesUtil.createImage(R.drawable.mp_text1);
		mp_bg5 = ImagesUtil.createImage(R.drawable.mp_bg5);
		mp_text2 = ImagesUtil.createImage(R.drawable.mp_text2);
		item_bg = ImagesUtil.createImage(R.drawable.item_selected_bg);

		ui_qd_byqd = ImagesUtil.createImage(R.drawable.ui_qd_byqd);
		ui_qd_number = ImagesUtil.createImage(R.drawable.ui_qd_number);
		ui_qd_byd = ImagesUtil.createImage(R.drawable.ui_qd_byd);

		ui_qd_yl = ImagesUtil.createImage(R.drawable.ui_qd_yl);
		ui_qd_qdc = ImagesUtil.createImage(R.drawable.ui_qd_qdc);
		ui_but_cwxb = ImagesUtil.createImage(R.drawable.ui_but_cwxb);
		ui_qd_lq = ImagesUtil.createImage(R.drawable.ui_qd_lq);
		ui_qd_alq = ImagesUtil.createImage(R.drawable.ui_qd_alq);
		ui_qd_qdj = ImagesUtil.createImage(R.drawable.ui_qd_qdj);

		btn_img_back = ImagesUtil.createImage(R.drawable.box_close);
		ui_hd_upbg = ImagesUtil.createImage(R.drawable.ui_hd_upbg);
		mp_bg = ImagesUtil.createImage(R.drawable.mp_bg);
		mp_title = ImagesUtil.createImage(R.drawable.mp_title);

		podiumHandler = ConnPool.getPodiumHandler();
		btnLayout = new ButtonLayout(null, this);
		// The layout spans the full 800x480 coordinate space that all the hard-coded positions on
		// this screen use.
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		boxes = new Boxes();
		boxes.loadBoxImg26();
		boxes.loadBoxImg25();
		boxes.loadBoxImg21();

		rectList = new RectList(451, 133, 282, 275, 4, 65, true);
		rectList.setEventCallback(this);
		rectList.setListDrawLine(this);

		// init() sizes the buttons from btn_img_back and ui_qd_ana, so it must run after they
		// load; the list request goes out last, once the screen is ready for the reply.
		init();
		podiumHandler.reqPodSignInList();
	}

	public void init() {
		// Button 0 (close) is half the image width because the image holds two frames side by
		// side; drawLayoutItem picks the right-hand frame when the button is pressed.
		btnLayout.addItem(717, 67, btn_img_back.getWidth() / 2, btn_img_back
				.getHeight());
		// Button 1 is the sign button; its index selects the branch in drawLayoutItem and in
		// eventCallback.
		btnLayout.addItem(310, 315, ui_qd_ana.getWidth(), ui_qd_ana
				.getHeight());
	}

	public void pointerPressed(int x, int y) {
		// Every pointer event goes to each child whether or not it lies inside that child, so each
		// child does its own bounds check.
		if (mpCalendar != null)
			mpCalendar.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		if (giftItem != null) {
			giftItem.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (mpCalendar != null)
			mpCalendar.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
		if (giftItem != null) {
			giftItem.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (mpCalendar != null)
			mpCalendar.pointerReleased(x, y);
		if (btnLayout != null)
			btnLayout.pointerReleased(x, y);
		if (rectList != null)
			rectList.pointerReleased(x, y);
		if (giftItem != null) {
			giftItem.pointerReleased(x, y);
		}
	}

	@Override
	public void doing() {
		// Each handler flag is cleared before it is acted on, so one reply is handled only once
		// even though doing() runs every frame.
		if (podiumHandler.SignInEnable) {
			podiumHandler.SignInEnable = false;
			mpCalendar = new MpCalendar(index);
		}

		if (mpCalendar != null)
			mpCalendar.doing();

		// Claim result: this closes the WaitingShow spinner opened in eventCallback and queues the
		// server's text as a message.
		if (podiumHandler.getPodEnable) {
			podiumHandler.getPodEnable = false;
			WaitingShow.cancel();
			MessageManager.getInstance().addMessageItem(
					new MessageItem(podiumHandler.getPodStr));
		}

		rectList.doing();

		// The gift panel is built once; while giftItem exists, later values of timesAwardEnable
		// are ignored.
		if (giftItem == null) {
			if (podiumHandler.timesAwardEnable) {
				giftItem = new MpSignInGiftItem(this);
			}
		}
		if (giftItem != null) {
			giftItem.doing();
		}
	}

	public void destroy() {
		super.destroy();

		ui_qd_ana.recycle();
		ui_qd_ana = null;
		ui_qd_an.recycle();
		ui_qd_an = null;
		mp_text1.recycle();
		mp_text1 = null;
		mp_bg5.recycle();
		mp_bg5 = null;
		mp_text2.recycle();
		mp_text2 = null;
		ui_qd_yl.recycle();
		ui_qd_yl = null;
		ui_qd_qdc.recycle();
		ui_qd_qdc = null;
		ui_but_cwxb.recycle();
		ui_but_cwxb = null;
		ui_qd_alq.recycle();
		ui_qd_alq = null;
		ui_qd_lq.recycle();
		ui_qd_lq = null;
		ui_qd_byd.recycle();
		ui_qd_byd = null;
		item_bg.recycle();
		item_bg = null;
		ui_qd_qdj.recycle();
		ui_qd_qdj = null;

		btn_img_back.recycle();
		btn_img_back = null;
		ui_hd_upbg.recycle();
		ui_hd_upbg = null;
		mp_bg.recycle();
		mp_bg = null;
		mp_title.recycle();
		mp_title = null;

		if (mpCalendar != null) {
			mpCalendar.destroy();
		}

		btnLayout.removeALl();

		rectList.destroy();
		rectList = null;

		boxes.destroyBoxImg26();
		boxes.destroyBoxImg25();
		boxes.destroyBoxImg21();
		boxes = null;

		ui_qd_byqd.recycle();
		ui_qd_byqd = null;
		ui_qd_number.recycle();
		ui_qd_number = null;

		if(giftItem != null){
			giftItem.destroy();
			giftItem = null;
		}
		
		// After this the handler holds no sign-in data, and the null checks in paint and drawLine
		// then skip the counts and rows.
		if (podiumHandler.mpSignInDatas != null) {
			podiumHandler.mpSignInDatas.mpAllGifItemDatas.clear();
			podiumHandler.mpSignInDatas.mpAllGifItemDatas = null;
			podiumHandler.mpSignInDatas.mpMonthDatas.clear();
			podiumHandler.mpSignInDatas.mpMonthDatas = null;
			podiumHandler.mpSignInDatas = null;
		}
		if (podiumHandler.signTimesAward != null) {
			podiumHandler.signTimesAward.giftItems.clear();
			podiumHandler.signTimesAward.giftItems = null;
			podiumHandler.signTimesAward = null;
		}

	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean b) {
		switch (index) {
		case 0:
			// Frame choice: when pressed (b true) the source x is w, which is the second half of
			// the two-frame image.
			HighGraphics.drawImage(g, btn_img_back, x, y, b ? w : 0, 0, w, h);
			break;

		case 1:
			// When currSigined is true the button and label are drawn normally; otherwise the same
			// frames are drawn with the gray paint. mp_text2 stacks two label frames vertically,
			// and the lower half is used when pressed.
			if (podiumHandler.mpSignInDatas != null
					&& podiumHandler.mpSignInDatas.currSigined) {
				if (b) {
					HighGraphics.drawImage(g, ui_qd_an, x, y, 0, 0, w, h);
				} else {
					HighGraphics.drawImage(g, ui_qd_ana, x, y, 0, 0, w, h);
				}
				HighGraphics.drawImage(g, mp_text2, x + w / 2, y + h / 2, 0,
						b ? mp_text2.getHeight() / 2 : 0, mp_text2.getWidth(),
						mp_text2.getHeight() / 2, 3);
			} else {
				if (b) {
					HighGraphics.drawImage(g, ui_qd_an, x, y, 0, 0, w, h,
							UIUtil.getGrayPaint());
				} else {
					HighGraphics.drawImage(g, ui_qd_ana, x, y, 0, 0, w, h,
							UIUtil.getGrayPaint());
				}
				HighGraphics.drawImage(g, mp_text2, x + w / 2, y + h / 2, 0,
						b ? mp_text2.getHeight() / 2 : 0, mp_text2.getWidth(),
						mp_text2.getHeight() / 2, 3, UIUtil.getGrayPaint());
			}
			break;
		default:
			break;
		}
	}

	public void eventCallback(EventResult result, Object sender) {
		// Reset so a slot highlight from an earlier tap does not carry over to this event.
		area_clicked = -1;
		if (sender == btnLayout) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:// 退出
					this.destroy();
					break;
				case 1:// 签到
					// The request is sent only when currSigined is true, the same state in which
					// the button is drawn in colour. getPodEnable is cleared first so an old flag
					// cannot pass for this reply.
					if (podiumHandler.mpSignInDatas != null
							&& podiumHandler.mpSignInDatas.currSigined) {
						podiumHandler.getPodEnable = false;
						podiumHandler.reqGetSignInPod(true, (byte) 0);
						WaitingShow.show();
					}
					break;
				default:
					break;
				}
			}
		} else if (sender == rectList) {
			if (result.event == 0) {
				pressIndex = rectList.getSelectedIndex();
				if (pressIndex != -1
						&& pressIndex < podiumHandler.mpSignInDatas.mpAllGifItemDatas
								.size()) {
					pressIndex = rectList.getSelectedIndex();
					iv = null;
					int click_x = rectList.click_x;
					int click_y = rectList.click_y;
					int itemX = rectList.getLineX() + 0;
					int itemY = rectList.getLineY() + 32;
					// Column ranges relative to getLineX are slot 0 (0,60), slot 1 (65,135), slot
					// 2 (130,200) and slot 3 (195,265), with edges excluded, and the first match
					// wins. A tap at lineX+132 lands in slot 1. A tap at exactly lineX+65 matches
					// no slot, so iv stays null and no tip opens.
					if (InClickArea(click_x, click_y, itemX, pressIndex * 70
							+ itemY, 60, 30)) {
						area_clicked = 0;
						iv = podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
								pressIndex).giftItemList.get(0);
					} else {
						int click_x1 = rectList.click_x;
						int click_y1 = rectList.click_y;
						int itemX1 = rectList.getLineX() + 65;
						int itemY1 = rectList.getLineY() + 32;
						if (InClickArea(click_x1, click_y1, itemX1, pressIndex
								* 70 + itemY1, 70, 35)) {
							area_clicked = 1;
							iv = podiumHandler.mpSignInDatas.mpAllGifItemDatas
									.get(pressIndex).giftItemList.get(1);
						} else {
							int click_x2 = rectList.click_x;
							int click_y2 = rectList.click_y;
							int itemX2 = rectList.getLineX() + 130;
							int itemY2 = rectList.getLineY() + 32;
							if (InClickArea(click_x2, click_y2, itemX2,
									pressIndex * 70 + itemY2, 70, 35)) {
								area_clicked = 2;
								iv = podiumHandler.mpSignInDatas.mpAllGifItemDatas
										.get(pressIndex).giftItemList.get(2);
							} else {
								int click_x3 = rectList.click_x;
								int click_y3 = rectList.click_y;
								int itemX3 = rectList.getLineX() + 195;
								int itemY3 = rectList.getLineY() + 32;
								if (InClickArea(click_x3, click_y3, itemX3,
										pressIndex * 70 + itemY3, 70, 35)) {
									area_clicked = 3;
									iv = null;
									// Slot 3 claims only rows of type UN_RECEIVED. It sends the
									// row's own index field, not its list position, and leaves iv
									// null so no tip box opens.
									if (podiumHandler.mpSignInDatas.mpAllGifItemDatas
											.get(rectList.getSelectedIndex()) == null) {
										return;
									} else if (podiumHandler.mpSignInDatas.mpAllGifItemDatas
											.get(pressIndex).type == MpSignInData.EReceiveAwardType.UN_RECEIVED) {
										podiumHandler
												.reqGetSignInPod(
														false,
														podiumHandler.mpSignInDatas.mpAllGifItemDatas
																.get(pressIndex).index);
									}
								}
							}
						}
					}
					// An item slot opens an ItemInfoBox wrapped in a TipActivity with this screen
					// as its parent.
					if (iv != null) {
						itemBox = new ItemInfoBox(iv);
						itemBox.setOnlySelfPress(true);
						itemBox.init((byte) 0);
						show(new TipActivity(itemBox, this));
					}
				}
			}
		}
	}

	// only the horizontal range is tested
	private boolean InClickArea(int clickX, int clickY, int rect_x, int rect_y,
			int rect_w, int rect_h) {
		return clickX > rect_x && clickX < rect_x + rect_w;
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean b) {

		// A row whose giftItemList is empty draws nothing at all, including its claim slot.
		if (podiumHandler.mpSignInDatas != null
				&& podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(index).giftItemList
						.size() > 0) {
			// Slots 0–2 draw the giftItemList entries there are; slot 3 shows the row's claim
			// state instead.
			for (int i = 0; i < CONTINUE_SIGN_TEIM_COUNT; i++) {
				int line_w = 65;
				// Slots are 65 px apart, so slot 3 begins at 195, the same offset the hit test
				// uses.
				int offset_x = line_w * i;
				if (i < CONTINUE_SIGN_TEIM_COUNT - 1) {
					if (i >= podiumHandler.mpSignInDatas.mpAllGifItemDatas
							.get(index).giftItemList.size()) {
						continue;
					}
					iv = podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
							index).giftItemList.get(i);
					// item_bg holds two 82x82 frames: the one at source x 0 is the normal
					// backdrop, and the one at x 82 is the highlight drawn over column
					// area_clicked*65.
					HighGraphics.drawImage(g, item_bg, linex + offset_x - 4,
							liney, 0, 0, 82, 82);
					if (area_clicked != -1) {

						// The highlight appears only on the tapped row, only while the list
						// reports the row pressed (b), and never for the claim slot.
						if (pressIndex == index
								&& b
								&& area_clicked != CONTINUE_SIGN_TEIM_COUNT - 1) {
							HighGraphics.drawImage(g, item_bg, area_clicked
									* line_w + linex - 4, liney, 82, 0, 82, 82);
						}
					}
					iv.draw(g, linex + 36 + offset_x, liney + 40, true);
					// A stack count is printed only when it is greater than 1.
					if (iv.getItemBase().getCount() > 1) {
						HighGraphics.drawString(g, iv.getItemBase().getCount()
								+ "", linex + offset_x + 52, liney + 50,
								1, 0xffffff);
					}
				} else if (podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
						index).type == MpSignInData.EReceiveAwardType.RECEIVED) {
					HighGraphics.drawImage(g, ui_qd_yl, linex + offset_x + 9,
							liney + 29);
				} else if (podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
						index).type == MpSignInData.EReceiveAwardType.UN_RECEIVED) {
					// ui_but_cwxb holds two 63x30 frames stacked vertically; the lower one (source
					// y 30) is used while the claim slot is pressed.
					if (b && area_clicked == (CONTINUE_SIGN_TEIM_COUNT - 1)) {
						HighGraphics.drawFillImage(g, ui_but_cwxb, linex
								+ offset_x + 7, liney + 27,
								63, 30, 0, 30, 63, 30);
						HighGraphics.drawImage(g, ui_qd_alq,
								linex + offset_x + 18, liney + 31);

					} else {
						HighGraphics.drawFillImage(g, ui_but_cwxb, linex
								+ offset_x + 7, liney + 27,
								63, 30, 0, 0, 63, 30);
						HighGraphics.drawImage(g, ui_qd_lq, linex + offset_x
								+ 18, liney + 31);
					}
				} else if (podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
						index).type == MpSignInData.EReceiveAwardType.OTHER) {
					HighGraphics.drawImage(g, ui_qd_qdc, linex + offset_x + 9,
							liney + 20);
					// A one-digit count is drawn at +26 and a two-digit count at +17, so a number
					// such as 12 starts 9 px further left than 7.
					if(podiumHandler.mpSignInDatas.mpAllGifItemDatas.get(
							index).times < 10){
						HighGraphics.drawString(g,
								String.valueOf(podiumHandler.mpSignInDatas.mpAllGifItemDatas
										.get(index).times), linex + offset_x +26, liney +43,
								0xffffffff);
					}else{
						HighGraphics.drawString(g,
								String.valueOf(podiumHandler.mpSignInDatas.mpAllGifItemDatas
										.get(index).times), linex + offset_x +17, liney +43,
										0xffffffff);
					}
				}
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		// Drawn back to front: each later call covers earlier ones, so the background comes first
		// and the buttons and labels come last.
		HighGraphics.drawImage(g, ui_hd_upbg, 36, 62);
		HighGraphics.drawImage(g, mp_bg, (800 - mp_bg.getWidth()) / 2, 8);
		HighGraphics.drawImage(g, mp_title, (800 - mp_title.getWidth()) / 2, 55);

		boxes.draw(g, (byte) 50, 36, 103, 732, 350);
		boxes.draw(g, (byte) 46, 50, 92, 704, 348);
		
		if(giftItem != null){
			giftItem.draw(g);
		}

		if (podiumHandler.mpSignInDatas != null) {
			// As with the row counters, two-digit totals start 5 px further left (272 instead of
			// 277).
			if (podiumHandler.mpSignInDatas.totalSignedCount < 10) {
				HighGraphics.drawString(g, String
						.valueOf(podiumHandler.mpSignInDatas.totalSignedCount),
						277, 108, 1, 0xffffffff);
			} else {
				HighGraphics.drawString(g, String
						.valueOf(podiumHandler.mpSignInDatas.totalSignedCount),
						272, 108, 1, 0xffffffff);
			}
		}

		if (mpCalendar != null) {
			// The calendar draws in the smaller font, and SMALL_FONT is set back afterwards
			// because the list, buttons and counters below are drawn after it.
			g.setFont(SimpleUtil.SSMALL_FONT);
			mpCalendar.draw(g);
			g.setFont(SimpleUtil.SMALL_FONT);
		}
		// The frame extends 25 px above the list (y 108 for a list at 133), covering the strip
		// where ui_qd_qdj is drawn at y 113.
		boxes.draw(g, (byte) 51, rectList.getRectArea().x,
				rectList.getRectArea().y - 25, rectList.getRectArea().w,
				rectList.getRectArea().h + 25);
		rectList.draw(g);

		btnLayout.draw(g);
		HighGraphics.drawImage(g, ui_qd_byqd, 157, 110);
		HighGraphics.drawImage(g, ui_qd_byd, 97, 400);
		HighGraphics.drawImage(g, ui_qd_qdj, 460, 113);
		// Shows 0 until the calendar has been created from the handler's reply.
		byte times = 0;
		if (mpCalendar != null) {
			times = mpCalendar.times;
		}
		if (times < 10) {
			HighGraphics.drawString(g, String.valueOf(times), 193, 397,
					0xffffffff);
		} else {
			HighGraphics.drawString(g, String.valueOf(times), 188, 397,
					0xffffffff);
		}
	}
}

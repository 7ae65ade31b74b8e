/*
 * Shows the spin-for-prizes panel: a 582 x 407 box with the prize ring, spin counters, the RP bar
 * and four buttons. Button taps reach eventCallback, which asks the ErnieHandler for a free spin,
 * or for a paid one after a confirm box and a ticket check. The handler's reply with value 22
 * starts the PrizeGrid animation. Spin counts, RP, the item list and the movement flags live in
 * the shared ErnieData singleton, which this class, PrizeGrid and the handler all read or reset.
 * The handler must report back here, so both the constructor and update() set its callback to this
 * view.
 */
package com.evrabex.game.user.ernie;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.ErnieData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ErnieHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.InfoBox;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.uieditor.IDrawImageWidget;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.ImageModule;
import com.evrabex.window.uieditor.ImageWidget;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing runs through three paths: UIEditor calls back into drawUIEditor for keyed areas and
 * drawImageWidget for image widgets, and the button layout calls drawLayoutItem for each button.
 */
public class ErnieView extends InfoBox implements IDrawUIEditor, IDrawImageWidget {

	private Image		imgBgTop;
	private Image		imgBg2;
	private Image       imgTitleBg;
	private Image       imgExpBg;
	private Image       btn_wave;
	private Image       btn_pink;
	private Image		imgBtn4tbg2;
	private Image       imgBtn4tb;
	protected Image     imgTitle;
	private Image imgZhuanZhuanText;
	private Image imgSurplusText;
	private Image imgRPText;
	private Image box_close;
	protected UIEditor ue;

	/**
	 * Owned by this view: created in the constructor, then destroyed and nulled in destroy().
	 */
	protected PrizeGrid prizeGrid;
	protected ErnieHandler handler;
	protected ItemsArray items;

	protected int cellW;
	protected int cellH;

	/**
	 * Paid-spin confirmation; eventCallback tells its answer apart from other events by comparing
	 * the sender with this reference.
	 */
	protected MessageBox box;
	/**
	 * Shown only when the ticket check fails after a paid spin is confirmed; cleared as soon as it
	 * is answered.
	 */
	protected MessageBox quryPayBox;
	protected MultiText mt;

	public ErnieView() {
		activity = getActivity();

		// The grid sits 190, 150 from the box corner and sends its events back to this view.
		prizeGrid = new PrizeGrid(rectX + 190, rectY + 150, this);
		prizeGrid.setEventCallback(this);

		imgBgTop = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
		imgBg2 = ImagesUtil.createImage(R.drawable.smithy_right_bg2);
		imgTitleBg = ImagesUtil.createImage(R.drawable.set_bg5);
		imgExpBg = ImagesUtil.createImage(R.drawable.vip_icos);
		btn_wave = ImagesUtil.createImage(R.drawable.btn_wave);
		btn_pink = ImagesUtil.createImage(R.drawable.btn_pink);
		imgBtn4tbg2 = ImagesUtil.createImage(R.drawable.btn_bg_4t_2);
		imgBtn4tb = ImagesUtil.createImage(R.drawable.btn_4t_b);

		imgTitle = ImagesUtil.createImage(R.drawable.ui_zz_ttzz);

		imgZhuanZhuanText = ImagesUtil.createImage(R.drawable.ui_zz_ff);
		imgSurplusText = ImagesUtil.createImage(R.drawable.ui_zz_syc);
		imgRPText = ImagesUtil.createImage(R.drawable.ui_zz_rp);
		box_close = ImagesUtil.createImage(R.drawable.box_close);

		ue = new UIEditor("/ui/ernie", this);
		ue.setDrawImageWidget(this);
		// These four images are recycled in destroy(), so the editor can draw from them only until
		// then.
		ue.initImages(new Image[] { imgBgTop, imgBg2, imgTitleBg, imgExpBg });
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();

		handler = ConnPool.getErnieHandler();
		// Server replies, including the spin result with value 22, arrive in eventCallback with
		// the handler as sender.
		handler.callback = this;

		// Called last because the overridden initBtn reads both the handler and the editor's
		// widgets, which are only set above.
		init((byte) 0);
	}

	/**
	 * Halts any running spin, takes the handler callback back for this view and clears the shared
	 * movement state.
	 */
	public void update() {
		prizeGrid.stop();
		handler.callback = this;
		ErnieData.getInstance().isMoving = false;
		ErnieData.getInstance().moveDistance = 0;
	}

	protected void initRect() {
		rectW = 582;
		rectH = 407;
		// Centres the box on 400, 240: rectX = 400 - 291 = 109 and rectY = 240 - 203 = 37.
		rectX = 400 - rectW / 2;
		rectY = 240 - rectH / 2;
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
	}

	protected void initBtn() {
		// Requests the prize list; PrizeGrid draws items only after ErnieData.items has been
		// filled.
		handler.reqErnieItems((byte) 0);

		// The order of addItem sets each button's index in drawLayoutItem and eventCallback: 0 RP
		// spin, 1 free spin, 2 paid spin, 3 close.
		Rectangle rect = ue.getRectWidget(16).getRectangle();
		btnLayout.addItem(rect);
		rect = ue.getRectWidget(0).getRectangle();
		btnLayout.addItem(rect);
		rect = ue.getRectWidget(4).getRectangle();
		btnLayout.addItem(rect);
		// The close image holds two frames side by side, so the hit area is half its width; with a
		// 60 px image it spans x 567 to 597 at y 12.
		btnLayout.addItem(rectW - box_close.getWidth() / 2 + 15, 12, box_close.getWidth() / 2, box_close.getHeight());

	}

	/**
	 * Later calls paint over earlier ones: editor background, then buttons, then the prize board,
	 * then the title on top.
	 */
	public void draw(Graphics g) {
		ue.draw(g, rectX, rectY);
		btnLayout.draw(g);

		prizeGrid.draw(g);
		HighGraphics.drawImage(g, imgTitle, rectX + 240, 50);
	}

	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch (key) {
		case 6:
			g.setTextBold(true);
			HighGraphics.drawImage(g, imgSurplusText, x, y);
			int times = ErnieData.getInstance().freeTimes;
			// While a spin is being repeated with flag type 0, the temporary free count is shown
			// instead of freeTimes.
			if (ErnieData.getInstance().isAgain && ErnieData.getInstance().flagType == 0) {
				times = ErnieData.getInstance().tempFreeTimaes;
			}
			UIUtil.drawTraceString(g, String.valueOf(times), 0, x + 50, y - 2, 0x7ae1ff, 0x4479, 1);
			g.setTextBold(false);
			break;
		case 7:
			g.setTextBold(true);
			HighGraphics.drawImage(g, imgSurplusText, x, y);

			UIUtil.drawTraceString(g, String.valueOf(ErnieData.getInstance().payTimes), 0, x + 50, y - 2, 0x7ae1ff,
					0x4479, 1);
			g.setTextBold(false);
			break;
		case 15:
			// The text block is drawn in the small font, and the medium font is set again
			// afterwards for the rest of the frame.
			g.setFont(SimpleUtil.SSMALL_FONT);
			mt = ErnieData.getInstance().mt;
			if (mt != null)
				mt.draw(g, x, y, 28, 0xffffff);
			g.setFont(SimpleUtil.MEDIUM_FONT);
			break;
		case 19:
			g.setTextBold(true);
			HighGraphics.drawImage(g, imgRPText, x, y);
			g.setTextBold(false);

			break;
		case 2:
			// Frames are inset so that they fit inside the widget: 4 px on each side here, 2 px
			// for key 21.
			boxes.draw(g, (byte) 49, x + 4, y, w - 8, h);
			break;
		case 21:
			boxes.draw(g, (byte) 52, x + 2, y, w - 4, h);
			break;

		}
	}

	@Override
	public void drawImageWidget(Graphics g, ImageWidget iw, int sx, int sy) {
		ImageModule module = iw.module;
		if (iw.key == 10) {
			// RP progress bar, clipped to the current RP out of 100
			float per = ErnieData.getInstance().currentRP / 100.0f;
			// Example: with currentRP 40 and clipW 200, only the left 80 px of the bar are drawn.
			iw.draw(g, sx, sy, iw.scale, module.clipX, module.clipY, (int) (module.clipW * per), module.clipH,
					iw.rotate);
			g.setTextBold(true);
			UIUtil.drawTraceString(g, ErnieData.getInstance().currentRP + "/100", 0, sx + module.clipW / 2,
					module.clipH / 2 + sy - 11, 0xffffff, 0x600001, 1);
			g.setTextBold(false);
		} else {
			iw.draw(g, sx, sy, iw.scale, module.clipX, module.clipY, module.clipW, module.clipH, iw.rotate);
		}
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		// Moves x and y to the centre of the button, which matches the centred anchor 3 used
		// below.
		x += w / 2;
		y += h / 2;
		boolean fullOfRP;
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, imgBtn4tbg2, x, y, 3);
			// The RP button is drawn in gray until ErnieData reports that RP is full.
			fullOfRP = ErnieData.getInstance().fullOfRP();
			HighGraphics.drawImage(g, btn_wave, x, y, 0,
					isPressed ? btn_wave.getHeight() / 2 : 0, btn_wave.getWidth(), btn_wave.getHeight() / 2,
					3, fullOfRP ? null : UIUtil.getGrayPaint());
			// The text image holds six label strips stacked vertically: rows 1 and 0 are the RP
			// button at rest and pressed, rows 3 and 2 the free button, rows 4 and 5 the paid
			// button.
			HighGraphics.drawImage(g, imgZhuanZhuanText, x, y, 0, isPressed ? imgZhuanZhuanText.getHeight() / 6
					* 0 : imgZhuanZhuanText.getHeight() / 6 * 1, imgZhuanZhuanText.getWidth(), imgZhuanZhuanText
					.getHeight() / 6, 3, fullOfRP ? null : UIUtil.getGrayPaint());
			break;
		case 1:
			HighGraphics.drawImage(g, imgBtn4tbg2, x, y, 3);
			HighGraphics.drawImage(g, btn_wave, x, y, 0,
					isPressed ? btn_wave.getHeight() / 2 : 0, btn_wave.getWidth(), btn_wave.getHeight() / 2,
					3);
			HighGraphics.drawImage(g, imgZhuanZhuanText, x, y, 0, isPressed ? imgZhuanZhuanText.getHeight() / 6
					* 2 : imgZhuanZhuanText.getHeight() / 6 * 3, imgZhuanZhuanText.getWidth(), imgZhuanZhuanText
					.getHeight() / 6, 3);
			break;
		case 2:
			HighGraphics.drawImage(g, imgBtn4tbg2, x, y, 3);
			// The pink image holds its rest and pressed states side by side, so the source x moves
			// by half the width when pressed.
			HighGraphics.drawImage(g, btn_pink, x, y, isPressed ? btn_pink.getWidth() / 2 : 0, 0,
					btn_pink.getWidth() / 2, btn_pink.getHeight(), 3);
			HighGraphics.drawImage(g, imgZhuanZhuanText, x, y, 0, isPressed ? imgZhuanZhuanText.getHeight() / 6
					* 5 : imgZhuanZhuanText.getHeight() / 6 * 4, imgZhuanZhuanText.getWidth(), imgZhuanZhuanText
					.getHeight() / 6, 3);
			break;
		case 3:
			// Undoes the centring and chooses the pressed frame by moving the source x by one
			// button width.
			HighGraphics.drawImage(g, box_close, x - w / 2, y - h / 2, isPressed ? w : 0, 0, w, h);
			break;
		}
	}

	/**
	 * Advances the grid's own scrolling, intro animation and highlight steps once per tick.
	 */
	public void doing() {
		prizeGrid.doing();
	}

	/**
	 * Pointer events go to the base box, the prize grid and the buttons, so that taps on items and
	 * taps on buttons are both handled.
	 */
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		prizeGrid.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		prizeGrid.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Only the base box's answer is returned; what the grid and the buttons do with the press
		// does not change it.
		boolean res = super.pointerPressed(x, y);
		prizeGrid.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		return res;
	}

	public void eventCallback(EventResult result, Object sender) {
		if (sender == btnLayout) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					// Works only when RP is full: it opens the RP spin view and halts the ring
					// while that view is shown.
					if (ErnieData.getInstance().fullOfRP()) {
						activity.show(new TipActivity(new RPErnieView(this), this));
						prizeGrid.stop();
					}

					break;
				case 1:
					// Ignored while ErnieData reports a spin in progress, so a second request is
					// not sent mid-animation.
					if (!ErnieData.getInstance().isMoving) {
						ConnPool.getErnieHandler().reqErniePlay((byte) 0);// 1=付费，0免费
					}
					break;
				case 2:// 付费转谆转
					if (!ErnieData.getInstance().isMoving) {
						box = new MessageBox();
						// The query text includes the current paid-spin cost from ErnieData.
						box.initQuery(Strings.format(R.string.erniv_tip1, ErnieData.getInstance().cost));
						activity.show(new TipActivity(box, this));
					}
					break;
				case 3:
					closeBox();
					break;
				}
			}
		} else if (sender == handler) {
			switch (result.value) {
			case 22:
				// 转谆转请求返回结果
				if (ErnieData.getInstance().items != null && prizeGrid != null) {
					// The reply has stored the step count in moveDistance; without a loaded item
					// list the board would have nothing to land on, so no animation starts.
					prizeGrid.start(ErnieData.getInstance().moveDistance);
				}
				break;
			}
		} else if (sender == box) {
			if (result.event == 0) {
				// If the ticket check fails, the payment query is opened and no request is sent;
				// otherwise the confirm box is closed and a paid spin is requested.
				if (!ErnieData.getInstance().ticketOk()) {
					quryPayBox = new MessageBox();
					quryPayBox.initQuery(Strings.getString(R.string.wedding_tip8));
					activity.show(new TipActivity(quryPayBox, this));
				} else {
					box.destroy();
					ConnPool.getErnieHandler().reqErniePlay((byte) 1);// 1=付费，0免费

				}
			}

		} else if (sender == quryPayBox) {
			// The query is destroyed and cleared before either answer is acted on; only event 0
			// opens the payment screen.
			quryPayBox.destroy();
			quryPayBox = null;
			if (result.event == 0) {
				FactoryChannel.showPay(activity);
			}
		}
	}

	public void destroy() {
		super.destroy();
		// imgBgTop serves as the marker that resources are still held, so a second destroy() call
		// does nothing.
		if (imgBgTop != null) {
			imgBgTop.recycle();
			imgBgTop = null;
			imgBg2.recycle();
			imgBg2 = null;
			imgTitleBg.recycle();
			imgTitleBg = null;
			imgExpBg.recycle();
			imgExpBg = null;
			btn_wave.recycle();
			btn_wave = null;
			btn_pink.recycle();
			btn_pink = null;
			imgBtn4tbg2.recycle();
			imgBtn4tbg2 = null;
			imgBtn4tb.recycle();
			imgBtn4tb = null;
			box_close.recycle();
			box_close = null;
			imgTitle.recycle();
			imgTitle = null;
			imgSurplusText.recycle();
			imgSurplusText = null;
			imgZhuanZhuanText.recycle();
			imgZhuanZhuanText = null;
			imgRPText.recycle();
			imgRPText = null;
			boxes.destroyBoxImg24();
			boxes.destroyBoxImg27();
			prizeGrid.destroy();
			prizeGrid = null;
			// Clears the shared movement state so that the next view opened does not start out
			// thinking a spin is running.
			ErnieData.getInstance().isMoving = false;
			ErnieData.getInstance().moveDistance = 0;

		}
	}
}

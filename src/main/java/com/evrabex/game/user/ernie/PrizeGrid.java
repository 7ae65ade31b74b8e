/*
 * Draws the 3 x 3 prize board: eight item cells in a ring around a centre spin icon, and a
 * highlight that steps around the ring to land on the won item. ErnieView calls start() with the
 * distance from the spin result. Each doing() tick then moves the highlight at most once per 90 ms
 * until the steps run out, when the result message is posted and the shared ErnieData flags are
 * cleared. Tapping a ring cell opens an info box for the item at that position.
 */
package com.evrabex.game.user.ernie;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.common.Rectangle;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.role.ErnieData;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;
import com.evrabex.window.control.popbox.ItemInfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PrizeGrid extends ScrollGrid implements IEventCallback, IGridDraw {
	/**
	 * Minimum milliseconds between two highlight steps.
	 */
	private final long SPEED = 90;

	private ErnieView activity;
	private int rectX;
	private int rectY;
	private int nextIndex;
	private long startDickTime;
	private boolean isStart;
	private int totalMove;
	private Image imgItemBg;
	private Image imgZhuan;
	private Image imgUIZZ;
	private Point cursorPoint;
	private AnimiInfo animiZhuan;
	private AnimiPlayer zhuanPlayer;
	/**
	 * Counts drawn frames of the intro animation, which plays for 22 frames and then stays hidden.
	 */
	private int loopFrame;
	private Boxes boxes;
	private Image imgItemqBg;

	/**
	 * Ring positions clockwise from the top-left cell, 75 px apart; position i shows item i of
	 * ErnieData.items.
	 */
	private Point[] cursorArray;

	public PrizeGrid(int rectX, int rectY, ErnieView activity) {
		super(rectX, rectY, 225, 225, 9, 75, 3, false);
		this.activity = activity;
		this.rectX = rectX;
		this.rectY = rectY;
		imgItemBg = ImagesUtil.createImage(R.drawable.ui_zz_zxk);
		imgItemqBg = ImagesUtil.createImage(R.drawable.ui_zz_glk);
		imgZhuan = ImagesUtil.createImage(R.drawable.ui_zz_z);
		imgUIZZ = ImagesUtil.createImage("user/ernie", "tx_ui_zz");

		animiZhuan = new AnimiInfo("/user/ernie/tx_ui_zz");
		zhuanPlayer = new AnimiPlayer(animiZhuan);
		zhuanPlayer.setImage(imgUIZZ);
		zhuanPlayer.setCurrentFrame(3);
		zhuanPlayer.setDuration(3);
		gridDraw = this;
		boxes = new Boxes();
		boxes.loadBoxImg71();
		cursorArray = new Point[] { new Point(190, 150), new Point(265, 150), new Point(340, 150),
				new Point(340, 225), new Point(340, 300), new Point(265, 300), new Point(190, 300),
				new Point(190, 225) };
	}

	public void start(int _totalMove) {
		// One extra step is added because the first step only puts the highlight on position 0.
		// Example: distance 10 gives 11 steps through positions 0..7, 0, 1, 2, so it stops on item
		// 2, which is distance mod 8.
		totalMove = _totalMove + 1;
		nextIndex = 0;
		startDickTime = System.currentTimeMillis();
		isStart = true;
	}

	public void doing() {
		super.doing();
		// loopFrame is counted up in drawChangeAni, so frames stop advancing once the animation
		// has been drawn 22 times.
		if (loopFrame < 22) {
			zhuanPlayer.nextFrame();
		}
		if (isStart) {
			nextFrame();
		}
	}

	private void drawChangeAni(Graphics g) {
		if (loopFrame < 22) {
			zhuanPlayer.draw(g, 265, 223);
			loopFrame++;
		}

	}

	@Override
	public void drawGrid(Graphics g, boolean selected, int index, int x, int y) {
		// The highlight is drawn at the cursor position, not at the cell passed in; after stop()
		// the cursor is null and no highlight is drawn.
		if (cursorPoint != null) {
			HighGraphics.drawImage(g, imgItemqBg, cursorPoint.x, cursorPoint.y, 0, 0, 78, 78, 3);
		}
	}

	@Override
	public void draw(Graphics g) {
		// The frame extends 48 px beyond the grid on every side, so the grid is centred inside it.
		boxes.draw(g, (byte) 71, rectX - 48, rectY - 48, 245, 245);
		super.draw(g);
		drawChangeAni(g);
	}

	@Override
	public void drawGridBackground(Graphics g, boolean pressed, int index, int x, int y) {
		HighGraphics.drawImage(g, imgItemBg, x, y, 0, 0, 72, 72, 3, null);
		// Cell 4, the centre of the row-major 3 x 3 grid, always shows the spin icon instead of an
		// item.
		if (index == 4) {
			HighGraphics.drawImage(g, imgZhuan, x, y, 0, 0, 60, 60, 3, null);
		} else if (ErnieData.getInstance().items != null && ErnieData.getInstance().items.getSize() > 0) {
			// Converts the row-major cell number to the clockwise ring order of cursorArray, for
			// example cell 5 (middle right) becomes item 3 and cell 3 (middle left) becomes item
			// 7; cells 0, 1, 2 and 6 keep their number.
			int itemsIndex = index;
			if (index == 3) {
				itemsIndex = 7;
			} else if (index == 5) {
				itemsIndex = 3;
			} else if (index == 7) {
				itemsIndex = 5;
			} else if (index == 8) {
				itemsIndex = 4;
			}
			ErnieData.getInstance().items.getByIndex(itemsIndex).draw(g, x, y, true);
		}

	}

	public void stop() {
		// Ends any spin at once and clears both the shared movement flags and the highlight.
		isStart = false;
		ErnieData.getInstance().isMoving = false;
		ErnieData.getInstance().moveDistance = 0;
		cursorPoint = null;
	}

	public void nextFrame() {
		// Steps only when more than SPEED ms have passed, so the pace does not depend on how often
		// doing() is called.
		if (System.currentTimeMillis() - startDickTime > SPEED) {
			startDickTime = System.currentTimeMillis();
			cursorPoint = cursorArray[nextIndex];
			++nextIndex;
			if (nextIndex >= 8) {
				nextIndex = 0;
			}
			--totalMove;
			// On the last step the highlight stays on the won item, the flags are reset and the
			// server's result message is queued for display.
			if (totalMove == 0) {
				ErnieData.getInstance().isMoving = false;
				ErnieData.getInstance().moveDistance = 0;
				isStart = false;
				String message = ErnieData.getInstance().message;
				MessageManager.getInstance().addMessageItem(new MessageItem(message));
				ErnieData.getInstance().isAgain = false;

			}
		}
	}

	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		// Tests the eight ring positions in order and opens the first one hit; the centre cell
		// never opens a box.
		for (int i = 0; i < cursorArray.length; i++) {
			if (Rectangle.isIn(cursorArray[i].x + 32, cursorArray[i].y + 32, x, y, 72, 72)) {
				showItemBox(i);
				return;
			}
		}
	}

	private void showItemBox(int selectID) {
		// Nothing opens until the item list has been loaded.
		ItemValue iv = ErnieData.getInstance().items == null ? null : ErnieData.getInstance().items.getByIndex(selectID);
		if (iv != null) {
			ItemInfoBox itemBox = new ItemInfoBox(iv);
			itemBox.init((byte) 0);
			activity.getActivity().show(new TipActivity(itemBox, this));
		}
	}

	public void eventCallback(EventResult result, Object sender) {

	}

	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void destroy() {
		super.destroy();
		imgItemBg.recycle();
		imgItemBg = null;
		imgItemqBg.recycle();
		imgItemqBg = null;
		imgZhuan.recycle();
		imgZhuan = null;
		imgUIZZ.recycle();
		imgUIZZ = null;
		boxes.destroyBoxImg71();
		// Calling stop() here also clears the shared movement state in ErnieData.
		stop();
	}
}

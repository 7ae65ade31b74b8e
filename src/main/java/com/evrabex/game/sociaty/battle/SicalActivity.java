/*
 * Shows a pop-up box with the guild activity text that is fetched from the server. The constructor
 * sends the request through the shared guild handler and builds a scrolling list. Each frame,
 * doing checks whether the reply has arrived. If it has, doing wraps the text into lines once and
 * sizes the list to that line count, and drawLine then paints one wrapped line per row. Pointer
 * events go to the base box, its button layout and the list, and the close button's event closes
 * the box.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.InfoBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SicalActivity extends InfoBox implements IListDrawLine{
	/**
	 * Wrapped activity text. It stays null until the server reply is parsed, and it is built at
	 * most once.
	 */
	private MultiText text;
	private Image imgBgTop = ImagesUtil.createImage(R.drawable.vip_re_bg_top);
	private Image box_close=ImagesUtil.createImage(R.drawable.box_close	);
	private SociatyHandler socialtyHandler;
	RectList rectList;
	@SuppressWarnings("static-access")
	public SicalActivity() {
		boxes.loadBoxImg24();
		btnLayout.setIEventCallback(this);
		init((byte)0);
		socialtyHandler=ConnPool.getSociatyHandler();
		// The reply arrives later, and doing picks it up from the handler's socialtyActivity
		// field.
		socialtyHandler.reqSocialtyActivity();
		rectList=new RectList(rectX+40, rectY+65, 480, 308, 0, SimpleUtil.SMALL_FONT_HEIGHT,true);
		rectList.setListDrawLine(this);
	}
	
	
	@Override
	protected void initRect() {
		rectW=582;
		rectH=407;
		rectX=400-rectW/2;
		// This centres the box on the point (400, 240): 400 - 582/2 = 109 and 240 - 407/2 = 37.
		rectY=240-rectH/2;
		btnLayout.setDrawRect(rectX, rectY, rectW, rectH);
	}

	@Override
	protected void initBtn() {
		// The close image holds two frames side by side, so the hit area is half its width.
		// drawLayoutItem takes the right half while the button is pressed.
		btnLayout.addItem(rectW - box_close.getWidth() / 2 +15, 12, box_close.getWidth() / 2, box_close.getHeight());
	}

	@Override
	public void draw(Graphics g) {
		boxes.draw(g, (byte) 49, rectX+4, rectY+35, rectW-8, rectH-35);
		HighGraphics.drawImage(g, imgBgTop, rectX, rectY);
    	btnLayout.draw(g);
    	rectList.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
			int h, boolean isPressed) {
		int centerX = x + w / 2;
		int centerY = y + h / 2;
		switch (index) {
		case 0:
			HighGraphics.drawImage(g, box_close, x, y, isPressed ? w : 0, 0, w, h);
			break;
		}
	}

	@Override
	public void doing() {
		// The null check on text makes the parse happen only once. 505 is the wrap width handed to
		// MultiText.
		if(socialtyHandler.socialtyActivity!=null&&text==null){
			text=MultiText.parse(socialtyHandler.socialtyActivity, SimpleUtil.SMALL_FONT, 505);
			rectList.resumeCount(text.getLineCount());
		}
		rectList.doing();
	}
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		super.pointerDragged(x, y);
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	public boolean pointerPressed(int x, int y) {
		boolean res=super.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		return res;
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		super.eventCallback(result, sender);
		if (sender == btnLayout && result.event == 0){
			switch (result.value) {
			case 0:
				closeBox();
				break;
			}
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		text.drawLine(g, index, linex, liney, 0xffffff);
	}
	@Override
	public void destroy() {
		super.destroy();
		if (imgBgTop != null) {
			imgBgTop.recycle();
			imgBgTop = null;
			// These frees sit inside the imgBgTop check, so a second destroy call skips images
			// that are already recycled.
			box_close.recycle();
			box_close=null;
			boxes.destroyBoxImg24();
		}
		if(text!=null){
			text.dispose();
			text=null;
		}
		rectList.destroy();
	}
}

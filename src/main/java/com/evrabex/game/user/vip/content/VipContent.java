/*
 * Base for the VIP view's panels. It keeps the view and its drawing rectangle, loads a divider
 * image, and holds the MessageBox field that subclasses use for confirmations. It gives them empty
 * event and draw hooks to override.
 */
package com.evrabex.game.user.vip.content;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.user.vip.VipView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VipContent extends Control implements IEventCallback {

	protected Rectangle drawRect;
	protected VipView vipView;
	protected Image imgVipLine1;
	protected MessageBox mb;

	public VipContent(VipView vipView) {
		this.vipView = vipView;
		this.drawRect = vipView.getRect();
		imgVipLine1 = ImagesUtil.createImage(R.drawable.vip_line_1);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
	}

	public void eventCall(int flag) {
	}
	
	@Override
	public void draw(Graphics g) {
	}

	@Override
	public void destroy() {
		super.destroy();
		// The image field is nulled after recycling, so destroy must run only once per panel.
		imgVipLine1.recycle();
		imgVipLine1 = null;
	}
}

/*
 * Scrollable pay-instruction box: init() turns two string arrays into wrapped text, and a RectList
 * scrolls their combined lines, drawing each one through drawLine.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.BoxDraw;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 充值说明界面
 * 
 * 
 */
public class PayInsturctionView extends BoxDraw implements IListDrawLine {

	private Image line;
	private MultiText mt;
	private MultiText mt1;
	private Boxes boxes = new Boxes();
	private RectList rectList;

	public PayInsturctionView() {
		super(null);
		boxes.loadBoxImgAs();
		boxes.loadBoxImg26();
		// The box size matches the RectList built in init(), which replaces the list created here.
		rect.w = 553;
		rect.h = 335;
		rectList = new RectList();
		rectList.setListDrawLine(this);
	}

	@Override
	protected void init() {
		line = ImagesUtil.createImage(R.drawable.role_w_line);
		String[] datas = Strings.getStringArray(R.array.pay_tips1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datas.length; i++) {
			sb.append(datas[i]);
			sb.append("/m");
		}
		// One more /m follows the first block, after each entry's own.
		sb.append("/m");
		mt = MultiText.parse(sb.toString(), SimpleUtil.SSMALL_FONT, 530);
		datas = Strings.getStringArray(R.array.pay_tips2);
		StringBuffer sb1 = new StringBuffer();
		for (int i = 0; i < datas.length; i++) {
			// Each entry goes through String.format with an empty argument before joining; this
			// block wraps at 680 pixels against 530 for the first.
			sb1.append(String.format(datas[i], ""));
			sb1.append("/m");
		}

		mt1 = MultiText.parse(sb1.toString(), SimpleUtil.SSMALL_FONT, 680);
		rectList = new RectList(142, 60, 553, 335, mt.getLineCount()
				+ mt1.getLineCount(), SimpleUtil.SSMALL_FONT_HEIGHT);
		rectList.setListDrawLine(this);

	}

	@Override
	public void draw(Graphics g) {
		rectList.draw(g);
		HighGraphics.drawImage(g, line, 350, 120);

	}

	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		if(index<mt.getLineCount()){
			mt.drawLine(g, index, linex, liney, 0xffffffff);
 		}else{
 			mt1.drawLine(g,index-mt.getLineCount(), linex, liney, 0x02F6FF);
 		}
	}

}

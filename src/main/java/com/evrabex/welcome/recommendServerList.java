/*
 * Server picker panel with a button for the server last logged into and a scrolling list of
 * recommended servers, built once from the login handler's server groups. Touches go to both the
 * button layout and the list, and their callbacks come back to eventCallback. There, a first tap
 * on an entry selects it and reports (0, 0) to the owner, and a second tap on the same entry
 * reports (0, 1). The button and list selections exclude each other, and the owner reads the
 * result through btnIsPressed, getPressIndex, getBtnServerVo and getRecommendList.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class recommendServerList extends Control implements IEventCallback, IAbsoluteLayoutItem, IListDrawLine {
	private Image ui_fwq_word04 = ImagesUtil.createImage(R.drawable.ui_fwq_word04);
	private Image ui_fwq_dw03 = ImagesUtil.createImage(R.drawable.ui_fwq_dw03);
	private Image ui_fwq_button01 = ImagesUtil.createImage(R.drawable.ui_fwq_button01);
	private Image ui_fwq_button02 = ImagesUtil.createImage(R.drawable.ui_fwq_button02);
	private Image ui_fwqxz_frame02 = ImagesUtil.createImage(R.drawable.ui_fwqxz_frame02);

	private ButtonLayout btnLayout = new ButtonLayout(null, this);
	private boolean btnIsSelected;
	private LoginHandler loginHandler;
	private ArrayList<ServerVo> serverVos;
	private RectList rectList;
	/**
	 * Index of the selected recommended server, or -1 when no row is selected or the button holds
	 * the selection.
	 */
	private int pressIndex;
	/**
	 * Stays null when no server ID equals lastServerId; drawLayoutItem then draws nothing in the
	 * button cell.
	 */
	private ServerVo recentServervo;

	public recommendServerList() {
		// 最近登录背景//最近登录按钮
		// 推荐背景//最近和推荐的字//列表

		// 最近登录按钮
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);

		// 先find 最近登录的服务器
		loginHandler = ConnPool.getLoginHandler();
		serverVos = new ArrayList<ServerVo>();
		// Scans serverCount entries per group; if several entries match lastServerId the last one
		// wins, and every entry with lable 1 is added in scan order.
		for (int i = 0; i < loginHandler.serverListVos.size(); i++) {
			for (int j = 0; j < loginHandler.serverListVos.get(i).serverCount; j++) {
				// 找到最近登录的服务器
				if (loginHandler.serverListVos.get(i).serverVos.get(j).serverID == loginHandler.lastServerId) {
					recentServervo = loginHandler.serverListVos.get(i).serverVos.get(j);
				}
				// 找到推荐
				if (loginHandler.serverListVos.get(i).serverVos.get(j).lable == 1) {
					serverVos.add(loginHandler.serverListVos.get(i).serverVos.get(j));
				}
			}
		}
		// The row count is fixed here from serverVos, and drawLine reads entries by the index the
		// list passes in.
		rectList = new RectList(543, 216, 178, 170, serverVos.size(), 56, false);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);

		pressIndex = -1;
		btnLayout.addItem(543, 116, 178, 57, recentServervo != null);// 只有有最近登录的服务器，才加上这个按钮

	}

	/**
	 * 设置dowing事件
	 */
	@Override
	public void doing() {
		rectList.doing();
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}

	/**
	 * 设置渲染
	 */
	@Override
	public void draw(Graphics g) {
		// 先画最近登录按钮
		btnLayout.draw(g);
		HighGraphics.drawImage(g, ui_fwq_dw03, 632, 78, 1);
		HighGraphics.drawImage(g, ui_fwq_dw03, 632, 176, 1);
		// word04 holds two 30-pixel rows: the top row labels the recent-login area and the row
		// starting at 30 labels the recommended list.
		HighGraphics.drawImage(g, ui_fwq_word04, 632, 81, 0, 0, ui_fwq_word04.getWidth(), 30, 1);
		HighGraphics.drawImage(g, ui_fwq_word04, 632, 179, 0, 30, ui_fwq_word04.getWidth(), 30, 1);
		rectList.draw(g);
	}

	/**
	 * 资源回收
	 */
	@Override
	public void destroy() {
		ui_fwq_word04.recycle();
		ui_fwq_word04 = null;
		ui_fwq_dw03.recycle();
		ui_fwq_dw03 = null;
		ui_fwq_button01.recycle();
		ui_fwq_button01 = null;
		ui_fwq_button02.recycle();
		ui_fwq_button02 = null;
		ui_fwqxz_frame02.recycle();
		ui_fwqxz_frame02 = null;

		btnLayout.removeALl();
		rectList.destroy();
		// getRecommendList hands out this same list, so callers holding it see it emptied here.
		serverVos.clear();

	}

	@Override
	public void eventCallback(EventResult event, Object target) {
		if (target == btnLayout) { // 最近登录按钮点击事件
			if (event.event == 0) {
				// A first press on the button selects it and drops any list selection; a press
				// while it is already selected reports (0, 1) instead.
				if (!btnIsSelected) {
					btnIsSelected = true;
					pressIndex = -1;
					if (eventCallback != null)
						eventCallback.eventCallback(new EventResult(0, 0), this);
				} else {
					if (eventCallback != null)
						eventCallback.eventCallback(new EventResult(0, 1), this);
				}
			}
		} else if (target == rectList) { // 推荐列表的点击事件
			if (event.event == 0) {
				if (rectList.getSelectedIndex() != -1) {
					if (eventCallback != null) {
						// Tapping a new row moves the selection off the button and reports (0, 0);
						// tapping the row already selected reports (0, 1). With no owner callback
						// set, a tap changes no selection.
						if (pressIndex != rectList.getSelectedIndex()) {
							btnIsSelected = false;
							pressIndex = rectList.getSelectedIndex();
							eventCallback.eventCallback(new EventResult(0, 0), this);
						} else {
							eventCallback.eventCallback(new EventResult(0, 1), this);
						}
					}
				}
			}
		}
	}

	/**
	 * 画最近登录的按钮服务器
	 */
	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean isPressed) {
		if (recentServervo != null) {
			drawServer(g, recentServervo, x, y, w, h, btnIsSelected);
		}

	}

	/**
	 * 画一个服务器按钮，维护中的服务器显示为灰色
	 */
	private void drawServer(Graphics g, ServerVo serverVo, int x, int y, int w, int h, boolean heighlight) {
		// Frame and button are centred in the cell. State 0 grays the button and draws the name
		// flat in dark gray. Any other state draws the name outlined, yellow on brown when
		// highlighted and pale blue on dark blue otherwise.
		HighGraphics.drawImage(g, ui_fwqxz_frame02, w / 2 + x, h / 2 + y, Graphics.HCENTER | Graphics.VCENTER);
		if (heighlight) {
			HighGraphics.drawImage(g, ui_fwq_button02, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER,
					serverVo.state == 0 ? UIUtil.getGrayPaint() : null);
		} else {
			HighGraphics.drawImage(g, ui_fwq_button01, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER,
					serverVo.state == 0 ? UIUtil.getGrayPaint() : null);
		}
		if (serverVo.state != 0) {
			UIUtil.drawTraceString(g, serverVo.name, 0, x + w / 2, y
					+ (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, heighlight ? 0xFDFB47 : 0xE0F1FE,
					heighlight ? 0x593516 : 0x004C73, Graphics.HCENTER);
		} else {
			HighGraphics.drawString(g, serverVo.name, x + w / 2, y
					+ (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, 0x313131);
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean clicked) {
		// Each row uses the list width and row height as its cell and is highlighted only when its
		// index equals pressIndex.
		drawServer(g, serverVos.get(index), x, y, rectList.getRectArea().w, rectList.getLineHeight(), pressIndex == index);
	}

	/**
	 * Clears both selections without notifying the owner.
	 */
	public void resetPress() {
		btnIsSelected = false;
		pressIndex = -1;
	}

	public void setIEventCallback(IEventCallback iEventCallback) {
		this.eventCallback = iEventCallback;
	}

	public boolean btnIsPressed() {
		return btnIsSelected;
	}

	public int getPressIndex() {
		return pressIndex;
	}

	public ServerVo getBtnServerVo() {
		return recentServervo;
	}

	public ArrayList<ServerVo> getRecommendList() {
		return serverVos;
	}
}

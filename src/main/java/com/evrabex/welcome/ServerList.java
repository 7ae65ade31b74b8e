/*
 * Shows the servers of one server group as a scrolling grid, painting each cell with a status
 * light, the server name and an optional badge, and reports taps to a listener. The constructor
 * takes the group from the login handler's list and registers this object as both the grid's event
 * callback and its cell painter. Ticks, pointer input and drawing go straight to the grid. A first
 * tap on a cell selects it and reports event (0,0); a tap on the already selected cell reports
 * (0,1). After destroy the images are recycled and set to null, so no drawing may follow.
 */
package com.evrabex.welcome;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerListVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.grid.IGridDraw;
import com.evrabex.window.control.list.ScrollGrid;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ServerList extends Control implements IEventCallback, IGridDraw {
 private Image ui_fwq_button01 = ImagesUtil.createImage(R.drawable.ui_fwq_button01);
 private Image ui_fwq_button02 = ImagesUtil.createImage(R.drawable.ui_fwq_button02);
 private Image ui_fwq_frame03 = ImagesUtil.createImage(R.drawable.ui_fwq_frame03);
 private Image ui_fwq_light01 = ImagesUtil.createImage(R.drawable.ui_fwq_light01);
 private Image ui_fwq_word05 = ImagesUtil.createImage(R.drawable.ui_fwq_word05);
 private Image ui_fwqxz_frame02 = ImagesUtil.createImage(R.drawable.ui_fwqxz_frame02);

 private LoginHandler loginHandler = ConnPool.getLoginHandler();
 private ServerListVo serverListVo;
 private ScrollGrid scrollGrid;
 private AnimiModules animiServerState;
 private int pressIndex;

 public ServerList(byte index) {
  serverListVo = loginHandler.serverListVos.get(index);

  // The cell count comes from serverCount, while the drawing methods look servers up in serverVos
  // by cell id, so serverCount must not exceed that list's size.
  scrollGrid = new ScrollGrid(84, 111, 450, 228, serverListVo.serverCount, 57, 2, true);
  scrollGrid.setEventCallback(this);
  scrollGrid.setGridDraw(this);
  animiServerState = new AnimiModules();
  animiServerState.img = ui_fwq_light01;
  // Four 24x24 regions of the light image. drawGrid picks among them using each server's state.
  animiServerState.module = new short[][]{
    {0, 101, 24, 24},
    {0, 66, 24, 24},
    {0, 34, 24, 24},
    {0, 0, 24, 24}
  };
  // -1 means no cell is selected.
  pressIndex = -1;
 }

 @Override
 public void doing() {
  scrollGrid.doing();
 }

 @Override
 public boolean pointerPressed(int x, int y) {
  scrollGrid.pointerPressed(x, y);
  // The grid sees the press first; the base class decides the return value.
  return super.pointerPressed(x, y);
 }

 @Override
 public void pointerDragged(int x, int y) {
  scrollGrid.pointerDragged(x, y);
 }

 @Override
 public void pointerReleased(int x, int y) {
  scrollGrid.pointerReleased(x, y);
 }

 @Override
 public void draw(Graphics g) {
  scrollGrid.draw(g);
 }

 @Override
 public void destroy() {
  ui_fwq_button01.recycle();
  ui_fwq_button01 = null;
  ui_fwq_button02.recycle();
  ui_fwq_button02 = null;
  ui_fwq_frame03.recycle();
  ui_fwq_frame03 = null;
  ui_fwq_light01.recycle();
  ui_fwq_light01 = null;
  ui_fwq_word05.recycle();
  ui_fwq_word05 = null;
  ui_fwqxz_frame02.recycle();
  ui_fwqxz_frame02 = null;
  scrollGrid.destroy();
 }

 @Override
 public void eventCallback(EventResult result, Object sender) {
  // Only event 0 from this grid with a real selection counts. Example: tap cell 2 gives (0,0), tap
  // 2 again gives (0,1), then tap 5 gives (0,0). With no listener set, pressIndex stays unchanged.
  if (sender == scrollGrid && result.event == 0) {
   if (scrollGrid.getSelectedIndex() != -1) {
    if (eventCallback != null) {
     if (pressIndex != scrollGrid.getSelectedIndex()) {
      pressIndex = scrollGrid.getSelectedIndex();
      eventCallback.eventCallback(new EventResult(0, 0), this);
     } else {
      eventCallback.eventCallback(new EventResult(0, 1), this);
     }
    }
   }
  }
 }

 @Override
 public void drawGrid(Graphics g, boolean pressed, int gid, int x, int y) {
  // The light sits 59 px left of the cell centre, the same offset as the frame drawn in
  // drawGridBackground, so it lands inside that frame.
  animiServerState.drawModule(g, x + scrollGrid.getGridRect(gid).w / 2 - 59, y + scrollGrid.getGridRect(gid).h / 2, serverListVo.serverVos.get(gid).state, 3);

  // Servers with state 0 get plain text in a fixed colour. Any other state gets traced text, with
  // a second pair of colours for the selected cell.
  if (serverListVo.serverVos.get(gid).state != 0) {
   UIUtil.drawTraceString(g, serverListVo.serverVos.get(gid).name, 0, x + scrollGrid.getGridRect(gid).w / 2 + 13, y + (scrollGrid.getGridRect(gid).h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, (pressIndex == gid ? 16644935 : 14742014), (pressIndex == gid ? 5846294 : 19571), 1);
  } else {
   HighGraphics.drawString(g, serverListVo.serverVos.get(gid).name, x + scrollGrid.getGridRect(gid).w / 2 + 13, y + (scrollGrid.getGridRect(gid).h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 1, 3223857);
  }

  // A server with lable 2 gets a badge 74 px right of the cell centre.
  if (serverListVo.serverVos.get(gid).lable == 2) {
   HighGraphics.drawImage(g, ui_fwq_word05, x + scrollGrid.getGridRect(gid).w / 2 + 74, y + scrollGrid.getGridRect(gid).h / 2 + 5, Graphics.BOTTOM | Graphics.HCENTER);
  }
 }

 @Override
 public void drawGridBackground(Graphics g, boolean pressed, int gid, int x, int y) {
  // Layers go from back to front: cell frame, then the button (the pressed image for the selected
  // cell), then the light frame. The last two are greyed when state is 0.
  HighGraphics.drawImage(g, ui_fwqxz_frame02, x + scrollGrid.getGridRect(gid).w / 2, y + scrollGrid.getGridRect(gid).h / 2, Graphics.VCENTER | Graphics.HCENTER);
  if (gid == pressIndex) {
   HighGraphics.drawImage(g, ui_fwq_button02, x + scrollGrid.getGridRect(gid).w / 2, y + scrollGrid.getGridRect(gid).h / 2, Graphics.VCENTER | Graphics.HCENTER, (serverListVo.serverVos.get(gid).state == 0 ? UIUtil.getGrayPaint() : null));
  } else {
   HighGraphics.drawImage(g, ui_fwq_button01, x + scrollGrid.getGridRect(gid).w / 2, y + scrollGrid.getGridRect(gid).h / 2, Graphics.VCENTER | Graphics.HCENTER, (serverListVo.serverVos.get(gid).state == 0 ? UIUtil.getGrayPaint() : null));
  }
  HighGraphics.drawImage(g, ui_fwq_frame03, x + scrollGrid.getGridRect(gid).w / 2 - 59, y + scrollGrid.getGridRect(gid).h / 2, Graphics.VCENTER | Graphics.HCENTER, (serverListVo.serverVos.get(gid).state == 0 ? UIUtil.getGrayPaint() : null));
 }

 public void setIEventCallback(IEventCallback eventCallback) {
  this.eventCallback = eventCallback;
 }

 public int getServerCount() {
  // Counts server groups, not the servers in this group; gives 0 when the list is null.
  return loginHandler.serverListVos != null ? loginHandler.serverListVos.size() : 0;
 }

 public int getPressIndex() {
  return pressIndex;
 }

 public void resetPressIndex() {
  // After a reset, the next tap on any cell reports (0,0) again.
  pressIndex = -1;
 }
}

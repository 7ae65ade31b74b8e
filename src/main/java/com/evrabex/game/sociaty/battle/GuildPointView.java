/*
 * Shows the guild's territory points on a full-screen 800x480 button layout and lets the player
 * open a bid dialog for one of them. init asks the shared SociatyHandler for the point list and
 * shows a wait spinner. doing then polls the handler's flags each frame: it adds one layout item
 * per point once the list arrives, opens a bidding or bid-result box when a bid status arrives,
 * and records the newly won point after a bid. Layout items 0 and 1 are the chat and back buttons,
 * and item n from 2 up is point n-2; eventCallback and drawLayoutItem both rely on this mapping.
 */
package com.evrabex.game.sociaty.battle;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.sociaty.battle.EGuildStatus;
import com.evrabex.data.sociaty.battle.GuildPoint;
import com.evrabex.data.sociaty.battle.GuildPointList;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildPointView extends Activity implements IEventCallback,
        IAbsoluteLayoutItem {
    /**
     * Scratch reference that drawLayoutItem reuses for the point it is drawing, so it holds
     * whichever point was painted last.
     */
    GuildPoint point = null;
    /**
     * The back button image holds two frames side by side. drawLayoutItem shows the left half
     * normally and the right half while pressed, so the layout item is half the image wide.
     */
    private Image as_back_btn = ImagesUtil
            .createImage(R.drawable.as_back_btn);
    private Image bg = ImagesUtil.createImage(R.drawable.guild_point);
    private Image guild_vs = ImagesUtil.createImage(R.drawable.guild_vs);
    private Image guild_point_name_bg = ImagesUtil
            .createImage(R.drawable.guild_point_name_bg);
    private Image guild_ghz_zdz = ImagesUtil
            .createImage(R.drawable.guild_ghz_zdz);

    /**
     * Shared network handler. Its flags (point, hasBidStatus, bided) are set when replies arrive,
     * and doing polls and clears them.
     */
    private SociatyHandler sociatyHandler;

    /**
     * The layout covers the whole 800x480 screen, and this view both draws its items and receives
     * its taps.
     */
    public GuildPointView() {
        sociatyHandler = ConnPool.getSociatyHandler();
        btnLayout = new ButtonLayout(null, this);
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
    }

    public void init() {
        // Clearing the flag before sending makes doing wait for this reply instead of acting on a
        // list from an earlier request.
        sociatyHandler.point = false;
        sociatyHandler.reqGetPoint();
        WaitingShow.show();
        // Added first and second, the chat and back buttons become indices 0 and 1; the chat item
        // is half the chat image's height tall.
        btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(),
                ImagesUtil.imgChatButton.getHeight() / 2);
        // Pinned to the top-right corner: x is 800 minus one frame width, so a 120-wide sheet
        // gives a 60-wide button at x 740.
        btnLayout
                .addItem(800 - as_back_btn.getWidth() / 2, 0,
                        as_back_btn.getWidth() / 2, as_back_btn.getHeight());
    }

    private ButtonLayout btnLayout;
    /**
     * Becomes true once the point items have been added, so the list reply is turned into buttons
     * only once.
     */
    private boolean inited;

    /**
     * Chat opens the chat room, back destroys this view and opens GuildVieView, and a point tap
     * requests that point's bid status.
     */
    public void eventCallback(EventResult result, Object sender) {
        if (sender.equals(btnLayout)) {
            if (result.event == 0) {
                switch (result.value) {
                    case 0:
                        show(new ChatRoom());
                        break;
                    case 1:
                        destroy();
                        show(new GuildVieView());
                        break;

                    default:
                        break;
                }
                // Values from 2 to size+1 are point taps; with 5 points, value 4 selects pointList
                // index 2.
                if (result.value >= 2
                        && result.value < sociatyHandler.pointList.pointList
                        .size() + 2) {
                    currentPointID = (byte) (result.value - 2);
                    // A bid status is requested only when the guild holds no point yet (curPoint
                    // 0) or the tapped point is the one it already holds; other point taps do
                    // nothing.
                    if (sociatyHandler.pointList.curPoint == 0
                            || sociatyHandler.pointList.pointList
                            .get(currentPointID).pointID == sociatyHandler.pointList.curPoint) {
                        sociatyHandler.reqBidStatus(sociatyHandler.pointList.pointList
                                .get(currentPointID).pointID);
                        WaitingShow.show();
                    }
                }
            }
        }
    }

    /**
     * Index into pointList of the last tapped point, kept so doing can build the dialog when the
     * bid status reply arrives; as a byte it holds indexes up to 127.
     */
    private byte currentPointID;

    @Override
    public void doing() {
        // Waits for the point list reply. Each point becomes a layout item at its given position,
        // made taller by the name plate plus 2 pixels so that a tap on the name also counts.
        if (!inited) {
            if (sociatyHandler.point) {
                WaitingShow.cancel();
                GuildPointList pointList = sociatyHandler.pointList;
                for (int i = 0; i < pointList.pointList.size(); i++) {
                    GuildPoint point = pointList.pointList.get(i);
                    btnLayout.addItem(point.xPos, point.yPos, point.width,
                            point.height + 2 + guild_point_name_bg.getHeight());
                }
                inited = true;
            }
        }
        // Each bid status reply is handled once: the flag is cleared and the spinner hidden. Opt 1
        // opens a bidding box, opt 0, 2, 3 and 4 open the result box, and any other opt shows
        // nothing.
        if (sociatyHandler.hasBidStatus) {
            sociatyHandler.hasBidStatus = false;
            WaitingShow.cancel();
            if (sociatyHandler.guildBidStatus.opt == 1) {
                show(new TipActivity(new BiddingBox(currentPointID,
                        sociatyHandler.pointList.pointList.get(currentPointID).icon
                                .getImg(),
                        sociatyHandler.pointList.pointList.get(currentPointID).iconName
                                .getImg()), this));
            } else if (sociatyHandler.guildBidStatus.opt == 2) {
                show(new TipActivity(new BiddingSuccessBox(currentPointID,
                        sociatyHandler.pointList.pointList.get(currentPointID).icon
                                .getImg(),
                        sociatyHandler.pointList.pointList.get(currentPointID).iconName
                                .getImg()), this));
            } else if (sociatyHandler.guildBidStatus.opt == 3) {
                show(new TipActivity(new BiddingSuccessBox(currentPointID,
                        sociatyHandler.pointList.pointList.get(currentPointID).icon
                                .getImg(),
                        sociatyHandler.pointList.pointList.get(currentPointID).iconName
                                .getImg()), this));
            } else if (sociatyHandler.guildBidStatus.opt == 4) {
                show(new TipActivity(new BiddingSuccessBox(currentPointID,
                        sociatyHandler.pointList.pointList.get(currentPointID).icon
                                .getImg(),
                        sociatyHandler.pointList.pointList.get(currentPointID).iconName
                                .getImg()), this));
            } else if (sociatyHandler.guildBidStatus.opt == 0) {
                show(new TipActivity(new BiddingSuccessBox(currentPointID,
                        sociatyHandler.pointList.pointList.get(currentPointID).icon
                                .getImg(),
                        sociatyHandler.pointList.pointList.get(currentPointID).iconName
                                .getImg()), this));
            }
        }
        // After a successful bid the won point becomes curPoint. Once the battle has started, this
        // grays out the other open points and limits later taps to that point.
        if (sociatyHandler.bided) {
            sociatyHandler.bided = false;
            sociatyHandler.pointList.curPoint = sociatyHandler.bidSuccessPointID;
        }
    }

    @Override
    public void paint(Graphics g) {
        // Background first, then the layout, which calls drawLayoutItem for each item.
        HighGraphics.drawImage(g, bg, 0, 0);
        btnLayout.draw(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

    /**
     * Point items are skipped entirely until both their icon and name images have loaded.
     */
    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
                               int h, boolean isPressed) {
        switch (index) {
            case 0: {
                ImagesUtil.drawChatBtn(g);
                break;
            }
            case 1: {
                // Source x selects the frame: 0 for normal, w for the pressed half.
                HighGraphics.drawImage(g, as_back_btn, x, y, (isPressed) ? w : 0,
                        0, w, h);
                break;
            }
            default:
                break;
        }
        if (index >= 2
                && index < sociatyHandler.pointList.pointList.size() + 2) {
            if (sociatyHandler.pointList.pointList.get(index - 2).icon.getImg() != null
                    && sociatyHandler.pointList.pointList.get(index - 2).iconName
                    .getImg() != null) {
                point = sociatyHandler.pointList.pointList.get(index - 2);
                // Open points draw in colour when no point is held yet or the battle state is
                // NOT_START. Otherwise only the held point is in colour and the rest are gray.
                // Closed points are always gray.
                if (point.open) {
                    if (sociatyHandler.pointList.curPoint == 0
                            || sociatyHandler.pointList.state == EGuildStatus.NOT_START) {
                        HighGraphics.drawImage(g, point.icon.getImg(), x, y);
                        // The name plate is centred under the icon and overlaps its bottom by 8
                        // pixels: a 100-wide icon at x 200 with an 80-wide plate puts the plate at
                        // x 210.
                        HighGraphics.drawImage(g, guild_point_name_bg, (point.icon
                                        .getImg().getWidth() - guild_point_name_bg.getWidth())
                                / 2 + x, point.icon.getImg().getHeight() + y - 8);
                        // The name image is centred the same way, 2 pixels lower than the plate.
                        HighGraphics.drawImage(g, point.iconName.getImg(),
                                (point.icon.getImg().getWidth() - point.iconName
                                        .getImg().getWidth())
                                        / 2 + x, point.icon.getImg().getHeight() + y
                                        - 6);
                    } else {
                        if (sociatyHandler.pointList.curPoint == point.pointID) {
                            HighGraphics.drawImage(g, point.icon.getImg(), x, y);
                            HighGraphics.drawImage(g, guild_point_name_bg, (point.icon.getImg()
                                                    .getWidth() - guild_point_name_bg.getWidth())
                                            / 2 + x,
                                    point.icon.getImg().getHeight() + y - 8);
                            HighGraphics.drawImage(g, point.iconName.getImg(),
                                    (point.icon.getImg().getWidth() - point.iconName
                                            .getImg().getWidth())
                                            / 2 + x, point.icon.getImg().getHeight() + y
                                            - 6);
                        } else {
                            HighGraphics.drawImage(g, point.icon.getImg(),
                                    x, y, 20, UIUtil
                                            .getGrayPaint());
                            HighGraphics.drawImage(g, guild_point_name_bg, x + (point.icon
                                                    .getImg().getWidth() - guild_point_name_bg
                                                    .getWidth()) / 2,
                                    point.icon.getImg().getHeight() + y - 8, 20,
                                    UIUtil.getGrayPaint());

                            HighGraphics.drawImage(g, point.iconName.getImg(),
                                    x + (point.icon.getImg().getWidth() - point.iconName
                                            .getImg().getWidth()) / 2,
                                    point.icon.getImg().getHeight() + y - 6, 20,
                                    UIUtil.getGrayPaint());
                        }
                    }

                    // Points with state 1 get an extra marker 5 pixels right of the name image and
                    // 20 pixels above the icon's bottom edge.
                    if (point.state == 1) {
                        HighGraphics.drawImage(g, guild_ghz_zdz,
                                (point.icon.getImg().getWidth() - point.iconName
                                        .getImg().getWidth()) / 2
                                        + x + point.iconName.getImg().getWidth() + 5,
                                point.icon.getImg().getHeight() + y - 20);
                    }
                } else {
                    HighGraphics.drawImage(g, point.icon.getImg(), x, y, 20,
                            UIUtil.getGrayPaint());
                    HighGraphics.drawImage(g, guild_point_name_bg, x
                                    + (point.icon.getImg().getWidth() - guild_point_name_bg
                                    .getWidth()) / 2,
                            point.icon.getImg().getHeight() + y - 8, 20,
                            UIUtil.getGrayPaint());
                    HighGraphics.drawImage(g, point.iconName.getImg(), x
                                    + (point.icon.getImg().getWidth() - point.iconName.getImg()
                                    .getWidth()) / 2,
                            point.icon.getImg().getHeight() + y - 6, 20,
                            UIUtil.getGrayPaint());
                }
            }
        }
    }

    /**
     * Frees battle data cached on the shared handler, then this view's images. multBattleVo is
     * released only together with multRole, when multRole is set.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (sociatyHandler.multRole != null) {
            sociatyHandler.multRole.destroy();
            sociatyHandler.multRole = null;
            sociatyHandler.multBattleVo.destroy();
            sociatyHandler.multBattleVo = null;
        }

        if (sociatyHandler.singleBattleVo != null) {
            sociatyHandler.singleBattleVo.destroy();
            sociatyHandler.singleBattleVo = null;
        }
        clear();
    }

    /**
     * as_back_btn acts as the guard: after the first call it is null, so a second call through
     * destroy or back does nothing.
     */
    public void clear() {
        if (as_back_btn != null) {
            as_back_btn.recycle();
            as_back_btn = null;
            bg.recycle();
            bg = null;
            guild_vs.recycle();
            guild_point_name_bg.recycle();
            guild_vs = null;
            guild_point_name_bg = null;
            btnLayout.removeALl();
            guild_ghz_zdz.recycle();
            guild_ghz_zdz = null;
        }
    }

    /**
     * The back key only tears the view down, whereas the on-screen back button also opens
     * GuildVieView.
     */
    @Override
    public void back() {
        destroy();
    }

    @Override
    public void resume() {
        super.resume();
    }
}

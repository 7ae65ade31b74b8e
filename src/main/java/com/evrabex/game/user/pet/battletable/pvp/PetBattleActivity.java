/*
 * Pet battle waiting screen for an 800x480 canvas: it paints a background, a title panel and a
 * center panel, a VS image, a looping wait animation and one button. The constructor fixes the
 * panel rectangles and loads the wait animation, and init adds the single button to btnLayout.
 * Pointer input is passed to btnLayout, which paints its items back through drawLayoutItem. doing
 * advances the wait animation and then calls the parent's doing. destroy recycles and nulls every
 * image, so paint and drawLayoutItem must not run after it.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBattleActivity extends Activity implements IAbsoluteLayoutItem, IEventCallback {

    private Image reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);
    private Image ui_cz_guang = ImagesUtil.createImage(R.drawable.ui_cz_guang);
    private Image btn_2t_wave = ImagesUtil.createImage(R.drawable.btn_2t_wave);
    private Image ui_cz_tg = ImagesUtil.createImage(R.drawable.ui_cz_tg);
    private Image room_battle_vs = ImagesUtil.createImage(R.drawable.room_battle_vs);
    private Image s_bg15 = ImagesUtil.createImage(R.drawable.s_bg15);
    private Image s_bg16 = ImagesUtil.createImage(R.drawable.s_bg16);

    /**
     * While true, drawLayoutItem draws nothing for button 0.
     */
    protected boolean gameOver;
    protected PetHandler petHandler = ConnPool.getPetHandler();

    /**
     * This instance is handed to the layout here and again through setIEventCallback, so the
     * layout paints its items through drawLayoutItem below.
     */
    protected ButtonLayout btnLayout = new ButtonLayout(null, this);

    protected Rectangle titleRect;
    protected Rectangle centerRect;

    private BattleWaitAnim battleWaitAnim;

    protected Boxes boxes;

    public PetBattleActivity() {
        super();
        // The layout covers the whole 800x480 screen, so item coordinates are screen coordinates.
        btnLayout.setDrawRect(0, 0, 800, 480);
        btnLayout.setIEventCallback(this);
        // The title panel spans y 25 to 124; the center panel starts at 135 and ends at 465,
        // leaving a gap between them.
        titleRect = new Rectangle(22, 25, 758, 99);
        centerRect = new Rectangle(22, 135, 758, 330);

        // Static resources are loaded before the instance is built; destroy releases them with
        // BattleWaitAnim.clean.
        BattleWaitAnim.load();
        battleWaitAnim = new BattleWaitAnim();
        battleWaitAnim.init();

        boxes = new Boxes();
    }

    @Override
    public void doing() {
        battleWaitAnim.doing();

        parent.doing();
    }

    public void pointerPressed(int x, int y) {
        btnLayout.pointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        btnLayout.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        btnLayout.pointerReleased(x, y);
    }

    @Override
    public void init() {
        // The first item added is drawn as index 0, centered on x = 400 (an image 200 wide gives x
        // = 300). Its height is half the image because the image stacks two button states that
        // drawLayoutItem picks between.
        btnLayout.addItem(400 - btn_2t_wave.getWidth() / 2, 380, btn_2t_wave.getWidth(), btn_2t_wave.getHeight() / 2);
    }

    @Override
    public void paint(Graphics g) {
        HighGraphics.drawImage(g, reg_bg, 0, 0);

        // Three slices of s_bg15 build the title panel: a 19 px left cap, a middle fill
        // titleRect.w - 40 wide (718 for w = 758) and a 21 px right cap at the right edge, which
        // add up to 758.
        HighGraphics.drawFillImage(g, s_bg15, titleRect.x, titleRect.y, 19, titleRect.h, 0 + 1, 0, 19, 127);
        HighGraphics.drawFillImage(g, s_bg15, titleRect.x + 19, titleRect.y, titleRect.w - 40, titleRect.h, 0 + 21, 0, 24, 99);
        HighGraphics.drawFillImage(g, s_bg15, titleRect.x + titleRect.w - 21, titleRect.y, 21, titleRect.h, 45 + 1, 0, 21, 99);

        // Same three-slice scheme for the center panel from s_bg16: 15 + (758 - 30 = 728) + 15 =
        // 758.
        HighGraphics.drawFillImage(g, s_bg16, centerRect.x, centerRect.y, 15, centerRect.h, 0 + 1, 0, 15, 330);
        HighGraphics.drawFillImage(g, s_bg16, centerRect.x + 15, centerRect.y, centerRect.w - 30, centerRect.h, 15 + 2, 0, 15, 330);
        HighGraphics.drawFillImage(g, s_bg16, centerRect.x + centerRect.w - 15, centerRect.y, 15, centerRect.h, 30 + 3, 0, 15, 330);

        // Draw order sets stacking, so the glow, the VS image, the animation and the buttons lie
        // over the panels.
        HighGraphics.drawImage(g, ui_cz_guang, 220, 0);

        HighGraphics.drawImage(g, room_battle_vs, 334, 34);

        battleWaitAnim.draw(g, 400, 30);

        btnLayout.draw(g);
    }

    @Override
    public void destroy() {
        // Every image is recycled and set to null, so any later paint would dereference null.
        super.destroy();
        ui_cz_guang.recycle();
        ui_cz_guang = null;
        reg_bg.recycle();
        reg_bg = null;
        btn_2t_wave.recycle();
        btn_2t_wave = null;
        ui_cz_tg.recycle();
        ui_cz_tg = null;
        room_battle_vs.recycle();
        room_battle_vs = null;
        s_bg15.recycle();
        s_bg15 = null;
        s_bg16.recycle();
        s_bg16 = null;

        BattleWaitAnim.clean();

        // Boxes is built in the constructor and its images are freed here.
        boxes.destroyBoxImg27();

        // Clears the item added in init, so init must run again before the layout is used.
        btnLayout.removeALl();
    }

    @Override
    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
        switch (index) {
            case 0:
                if (!gameOver) {
                    // The source row is 0 when pressed and h when released, so the upper half of
                    // btn_2t_wave is the pressed look.
                    HighGraphics.drawImage(g, btn_2t_wave, x, y, 0, isPressed ? 0 : h, w, h);
                    // The label is centered on the button with anchor 3 (HCENTER | VCENTER in MIDP
                    // Graphics). Unlike the button, it uses its lower half when pressed.
                    HighGraphics.drawImage(g, ui_cz_tg, x + w / 2, y + h / 2, 0, isPressed ? ui_cz_tg.getHeight() / 2 : 0, ui_cz_tg.getWidth(), ui_cz_tg.getHeight() / 2, 3);
                }
                break;
        }
    }

    @Override
    public void eventCallback(EventResult result, Object sender) {
    }
}

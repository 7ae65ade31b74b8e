/*
 * Shows the wait before a PvP pet battle: a 60-second countdown on a spinning dial while the six
 * pet slots from the handler's battle info load, one per tick. When all six are loaded, it waits
 * one more second and destroys itself. It then turns the handler's attack list into a
 * PetBattleAnimiScript and opens PetBattlePvp with the loaded cards. If the countdown reaches zero
 * first, the cards are freed and the screen is destroyed.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.Rectangle;
import com.evrabex.data.pet.PetBattleAttackPo;
import com.evrabex.data.pet.PetBattleInfo;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.BattleWaitAnim;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.ILayoutBackground;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBattlePvpWait extends Activity implements IAbsoluteLayoutItem, ILayoutBackground, IDrawUIEditor {
    private Image imgWaitNumBg;
    private Image room_wait_vs;
    private Image ui_cz_fd;
    private Image reg_bg;
    private static final short MAX_COUNT = 60;
    private short currentCount;
    private long beginTime;
    private float degree = 0;
    private Boxes boxes;
    private List<Rectangle> recList;
    private Map<Integer, PetCard> petCardMap;//存放要播放宠物信息
    private PetHandler petHandler;
    private UIEditor ue;
    /**
     * Next slot to load; 6 means every slot has a card.
     */
    private int loadIndex;
    private PetBattleInfo battleInfoPo;
    private boolean loadOver;
    /**
     * Time when loading finished; the battle opens more than 1000 ms later.
     */
    private long durationDick;

    public PetBattlePvpWait() {
        imgWaitNumBg = ImagesUtil.createImage(R.drawable.waiting_num_bg);
        room_wait_vs = ImagesUtil.createImage(R.drawable.room_wait_vs);
        ui_cz_fd = ImagesUtil.createImage(R.drawable.ui_cz_fd);
        reg_bg = ImagesUtil.createImage(R.drawable.reg_bg);
        Numbers.loadImgRoomWaitNumber();
        boxes = new Boxes();
        boxes.loadBoxPop();
        boxes.loadListBg();
        boxes.loadBoxImg25();
        recList = new ArrayList<Rectangle>();
        // Three slots across the top (0–2) and three across the bottom (3–5). PetBattlePvp
        // replaces these rectangles with its own.
        recList.add(new Rectangle(36, 38, 168, 151));
        recList.add(new Rectangle(219, 38, 168, 151));
        recList.add(new Rectangle(402, 38, 168, 151));
        recList.add(new Rectangle(219, 295, 168, 151));
        recList.add(new Rectangle(402, 295, 168, 151));
        recList.add(new Rectangle(586, 295, 168, 151));
        petCardMap = new HashMap<Integer, PetCard>();
        petHandler = ConnPool.getPetHandler();
        ue = new UIEditor("/ui/pet/pet_battle_wait", this);
        ue.initImages(new Image[]{reg_bg, room_wait_vs});

        //加载的战斗信息
        battleInfoPo = petHandler.petBattlePo;
    }

    /**
     * Must run before doing. currentCount otherwise starts at 0, which checkTimeOut treats as
     * expired, so the screen would be torn down on the first tick.
     */
    public void init() {

        currentCount = MAX_COUNT;
        beginTime = System.currentTimeMillis();
    }

    public void doing() {
        // Decrements at most once per tick and restarts the timer from now, so counting 60 down to
        // 0 takes at least 60 s, and the count never goes below 0.
        if (System.currentTimeMillis() - beginTime >= 1000) {
            if (currentCount > 0) {
                beginTime = System.currentTimeMillis();
                currentCount--;
            }
        }
        loadRes();
        for (int key : petCardMap.keySet()) {
            PetCard petCard = petCardMap.get(key);
            petCard.nextFrame();
        }
    }

    /**
     * 加载资源
     */
    private void loadRes() {
        //加载宠物资源
        loadPetInfo();
        //加载完毕
        checkLoadOver();
        //检测倒计时
        checkTimeOut();

    }

    /**
     * 加载宠物信息资源
     */
    private void loadPetInfo() {
        if (battleInfoPo != null) {
            // Handles at most one slot per tick and stays on it until it is ready. A missing entry
            // becomes an empty card at once. A present entry waits until its animation image,
            // animation info and icon have all downloaded.
            PetBattleInfo.PetExPo petExPo = battleInfoPo.getExPoMap().get(loadIndex);
            if (loadIndex < 6) {
                if (petExPo == null) {
                    PetCard petCard = new PetCard(petExPo);
                    petCard.setRec(recList.get(loadIndex));
                    petCardMap.put(loadIndex, petCard);
                    loadIndex++;
                } else if (petExPo.petAnimImage.isDownloaded() && petExPo.petAnimInfo.isDownloaded() && petExPo.petIconImage.isDownloaded()) {
                    PetCard petCard = new PetCard(petExPo);
                    petCard.setRec(recList.get(loadIndex));
                    petCardMap.put(loadIndex, petCard);
                    loadIndex++;
                }
            }
        }
    }

    /**
     * 加载完毕 动画效果播放1秒，然后跳转到战斗场景
     */
    private void checkLoadOver() {
        // The loadOver flag starts the 1000 ms timer only once. After that, this screen's
        // resources are released before the battle screen is built.
        if (!loadOver && loadIndex == 6) {
            durationDick = System.currentTimeMillis();//加载完毕开始计时
            loadOver = true;
        }
        if (loadOver && System.currentTimeMillis() - durationDick > 1000) {
            destroy();
            List<PetBattleAttackPo> attackList = petHandler.petAttackList;
            PetBattleAnimiScript script = new PetBattleAnimiScript();
            // Each attack record becomes one action in list order; the script's string form is
            // what PetBattlePvp plays.
            for (PetBattleAttackPo petAtt : attackList) {
                script.addAction(petAtt);
            }
            PetBattlePvp battlePvp = new PetBattlePvp(petCardMap, battleInfoPo, script.toString());
            PetView.getInstance().show(battlePvp);
        }

    }

    /**
     * 检测倒计时
     */
    private void checkTimeOut() {
        // Skipped once loading has finished, because the cards then belong to the battle screen.
        // Otherwise each card with an icon has the icon recycled and is destroyed, and the map is
        // emptied.
        if (currentCount == 0 && !loadOver) {
            for (int key : petCardMap.keySet()) {
                PetCard petCard = petCardMap.get(key);
                if (petCard.getPetIconImage() != null) {
                    petCard.getPetIconImage().recycle();
                    petCard.destory();
                }
            }
            petCardMap.clear();
            destroy();
        }
    }

    private void drawDuplicate(Graphics g) {
        // Spins the dial 5 degrees per paint about (400, 415) and wraps after passing 360. The
        // count is drawn after restore, so it stays upright.
        if (degree > 360)
            degree = 0;
        Canvas cav = g.getCanvas();
        cav.save();
        cav.rotate(degree, 400, 415);
        HighGraphics.drawImage(g, imgWaitNumBg, 400, 415, 0, 0, imgWaitNumBg.getWidth(),
                imgWaitNumBg.getHeight(), Graphics.HCENTER | Graphics.VCENTER);
        cav.restore();
        degree += 5;
        Numbers.draw(g, (byte) 2, currentCount, 400, 415, Graphics.HCENTER | Graphics.VCENTER, 2, null);
    }

    public void paint(Graphics g) {
        ue.draw(g);
        drawDuplicate(g);
    }

    public void destroy() {
        super.destroy();
        clean();
    }

    /**
     * Releases this screen's images and editor plus the shared number, box and wait-animation
     * resources, then shows the channel menu bar again.
     */
    private void clean() {
        reg_bg.recycle();
        reg_bg = null;
        imgWaitNumBg.recycle();
        imgWaitNumBg = null;
        room_wait_vs.recycle();
        room_wait_vs = null;
        ui_cz_fd.recycle();
        ui_cz_fd = null;
        ue.recycle();
        ue = null;
        Numbers.destroyRoom();
        BattleWaitAnim.clean();
        boxes.destroyBoxPop();
        boxes.destroyListBg();
        boxes.destroyBoxImg25();

        FactoryChannel.setMenuBarVisible(true);
    }

    public void drawBackground(Graphics g, int x, int y, int w, int h) {
    }

    public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
    }

    public void drawUIEditor(Graphics g, short key, int x, int y, short w,
                             short h) {
        switch (key) {
            case 8://宠物1
            case 9://宠物2
            case 10://宠物3
            case 11://宠物4
            case 12://宠物5
            case 13://宠物6
                // Keys 8–13 map to slots 0–5. A slot with battle data draws its card, as the
                // defending side from slot 3 on. An empty or not-yet-loaded slot draws the
                // placeholder in gray.
                int index = key - 8;
                if (petCardMap != null) {
                    PetCard pet = petCardMap.get(index);
                    if (pet != null && pet.getPetExPo() != null) {
                        boolean dfb = index >= 3;
                        petCardMap.get(index).draw(g, dfb);
                    } else {
                        HighGraphics.drawImage(g, ui_cz_fd, x, y, 0, 0, ui_cz_fd.getWidth(),
                                ui_cz_fd.getHeight(), UIUtil.getGrayPaint());
                    }
                }
                break;
        }
    }
}

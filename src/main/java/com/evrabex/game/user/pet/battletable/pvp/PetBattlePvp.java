/*
 * Plays a recorded PvP pet battle between three attacking slots (keys 0–2) and three defending
 * slots (keys 3–5) of a pet card map. The constructor lays out the header and the six card
 * rectangles. It then hands the battle script to a PetBattleAnimiPlayer, which is given this
 * object as its DrawFrame for drawFrame and doFrame. Each doing tick advances the player and every
 * card. Two seconds after the script's last frame has stopped playing, gameOver releases images
 * and shows a result screen built from the same battle info and cards.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import com.evrabex.common.EventResult;
import com.evrabex.common.Rectangle;
import com.evrabex.data.pet.PetBattleInfo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.AbsoluteLayout;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBattlePvp extends PetBattleActivity implements DrawFrame {
    /**
     * Pet cards keyed by slot. The same key indexes recList, the button layout and the script's
     * actor, so the constructor fails on any key outside 0–5.
     */
    private Map<Integer, PetCard> petCardMap;
    private Image role_icos;
    private Image ui_cw_cwdikuang;
    private Image ui_cz_djf;
    private Image ui_cz_dpm;
    private AbsoluteLayout layout;
    private List<Rectangle> recList;
    private ButtonLayout btnLayout;
    private PetBattleInfo battleInfo;
    private PetBattleAnimiPlayer player;
    /**
     * Time in milliseconds when the player was first seen on its last frame; 0 means not reached
     * yet.
     */
    private long durationDick;
    /**
     * Header avatars: the icon of the lowest-numbered slot on each side that has one. If there is
     * none, only the frame is drawn.
     */
    private Image afkPetIcon;
    private Image defPetIcon;

    public PetBattlePvp(Map<Integer, PetCard> petCardMap, PetBattleInfo battleInfo, String script) {
        this.petCardMap = petCardMap;
        this.battleInfo = battleInfo;
        role_icos = ImagesUtil.createImage(R.drawable.role_icos);
        ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
        ui_cz_djf = ImagesUtil.createImage(R.drawable.ui_cz_djf);
        ui_cz_dpm = ImagesUtil.createImage(R.drawable.ui_cz_dpm);
        //头像取初始值
        int i = 0;
        // Scans slots 0, 1 and 2 and stops at the first card with an icon. For example, if slot 0
        // is missing and slot 1 has an icon, slot 1's icon is used.
        for (; i < 3; i++) {
            PetCard petCard = petCardMap.get(i);
            if (petCard != null && petCard.getPetIconImage() != null) {
                afkPetIcon = petCard.getPetIconImage();
                break;
            }
        }
        // Same scan for the defending side: i = 0..2 reads keys 3..5.
        for (i = 0; i < 3; i++) {
            PetCard petCard = petCardMap.get(i + 3);
            if (petCard != null && petCard.getPetIconImage() != null) {
                defPetIcon = petCard.getPetIconImage();
                break;
            }
        }
        // layoutItem is already set here because Java runs field initializers before the
        // constructor body. The order of the ten addItem calls fixes each rectangle's index in
        // drawLayoutItem.
        layout = new AbsoluteLayout(null, layoutItem);// 名字，和排名
        layout.addItem(new Rectangle(56, 38, 144, 32)); // 攻击名字
        layout.addItem(new Rectangle(581, 38, 144, 32)); // 防守名字
        layout.addItem(new Rectangle(245, 45, 72, 71)); // 攻击头像
        layout.addItem(new Rectangle(471, 45, 72, 71)); // 防守头像
        layout.addItem(new Rectangle(55, 60, 64, 18)); // 攻击玩家申誉
        layout.addItem(new Rectangle(581, 60, 64, 18)); // 防守玩家申誉
        layout.addItem(new Rectangle(55, 82, 64, 18)); // 攻击玩家排名
        layout.addItem(new Rectangle(581, 82, 64, 18)); // 防守玩家排名
        layout.addItem(new Rectangle(53, 100, 54, 20));
        layout.addItem(new Rectangle(580, 100, 54, 20));

        recList = new ArrayList<Rectangle>();
        recList.add(new Rectangle(200, 205, 168, 151));
        recList.add(new Rectangle(28, 139, 168, 151));
        recList.add(new Rectangle(28, 297, 168, 151));
        recList.add(new Rectangle(431, 205, 168, 151));
        recList.add(new Rectangle(605, 139, 168, 151));
        recList.add(new Rectangle(605, 297, 168, 151));
        // Items are added in recList order, so the button index that reaches petLayout equals the
        // pet card key.
        btnLayout = new ButtonLayout(null, petLayout); //宠物按钮
        btnLayout.addItem(recList.get(0));
        btnLayout.addItem(recList.get(1));
        btnLayout.addItem(recList.get(2));
        btnLayout.addItem(recList.get(3));
        btnLayout.addItem(recList.get(4));
        btnLayout.addItem(recList.get(5));

        Numbers.loadImgDamage();
        // Replaces each card's rectangle from the waiting screen with this screen's rectangle for
        // the same key.
        for (int key : petCardMap.keySet()) {
            PetCard petCard = petCardMap.get(key);
            petCard.setRec(recList.get(key));
        }

        player = new PetBattleAnimiPlayer(script, this);
        player.setDuration(600);

    }


    /**
     * Draws the header first, then the cards, then whatever the player draws, so the player's
     * output lands on top.
     */
    public void paint(Graphics g) {
        super.paint(g);
        layout.draw(g);
        btnLayout.draw(g);
        player.draw(g);
    }

    /**
     * durationDick is stamped only on the first tick the player reports its last frame, since it
     * is checked for 0. The end needs the last frame, playback stopped, and more than 2000 ms
     * since that stamp.
     */
    public void doing() {
        super.doing();
        player.nextFrame();
        if (durationDick == 0 && player.isLastFrame()) {
            durationDick = System.currentTimeMillis();
        }
        for (int key : petCardMap.keySet()) {
            PetCard petCard = petCardMap.get(key);
            if (petCard != null)
                petCard.nextFrame();
        }
        if (player.isLastFrame() && !player.isPlaying() && System.currentTimeMillis() - durationDick > 2000) {
            gameOver();
        }
    }

    /**
     * Draws each header item by layout index, with even indices for the attacker and odd for the
     * defender. 0 and 1 are the names (the attacker is the hero's own name). 2 and 3 are the
     * avatar frames with the icon 3 px in. 4 and 5 are points, 6 and 7 ranks, and 8 and 9 fighting
     * values beside a 58x20 region of role_icos taken at (98, 73).
     */
    private IAbsoluteLayoutItem layoutItem = new IAbsoluteLayoutItem() {
        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
            switch (index) {
                case 0:
                    UIUtil.drawTraceString(g, HeroData.getInstance().name, 1, x, y, 0xDFC140, 0x864900);
                    break;
                case 1:
                    UIUtil.drawTraceString(g, battleInfo.getDefRoleName(), 1, x, y, 0xDFC140, 0x864900);
                    break;
                case 2:
                    HighGraphics.drawImage(g, ui_cw_cwdikuang, x, y);
                    if (afkPetIcon != null)
                        HighGraphics.drawImage(g, afkPetIcon, x + 3, y);
                    break;
                case 3:
                    HighGraphics.drawImage(g, ui_cw_cwdikuang, x, y + 2);
                    if (defPetIcon != null)
                        HighGraphics.drawImage(g, defPetIcon, x + 3, y + 2);
                    break;
                case 4:
                    HighGraphics.drawImage(g, ui_cz_djf, x, y);
                    Numbers.draw(g, (byte) 32, battleInfo.getAtkPoint(), x + 65, y + 2);
                    break;
                case 5:
                    HighGraphics.drawImage(g, ui_cz_djf, x, y);
                    Numbers.draw(g, (byte) 32, battleInfo.getDefPoint(), x + 65, y + 2);
                    break;
                case 6:
                    HighGraphics.drawImage(g, ui_cz_dpm, x, y);
                    Numbers.draw(g, (byte) 32, battleInfo.getAtkRank(), x + 65, y + 3);
                    break;
                case 7:
                    HighGraphics.drawImage(g, ui_cz_dpm, x, y);
                    Numbers.draw(g, (byte) 32, battleInfo.getDefRank(), x + 65, y + 3);
                    break;
                case 8:
                    HighGraphics.drawImage(g, role_icos, x, y, 98, 73, 58, 20);
                    Numbers.draw(g, (byte) 32, battleInfo.getAtkFighting(), x + 58, y + 3);
                    break;
                case 9:
                    HighGraphics.drawImage(g, role_icos, x, y, 98, 73, 58, 20);
                    Numbers.draw(g, (byte) 32, battleInfo.getDefFighting(), x + 58, y + 3);
                    break;
            }
        }
    };

    /**
     * The button index equals the card key; keys 3 and up are drawn as the defending side.
     */
    private IAbsoluteLayoutItem petLayout = new IAbsoluteLayoutItem() {

        public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
            PetCard petCard = petCardMap.get(index);
            boolean isDef = false;
            if (index >= 3) {
                isDef = true;
            }
            petCard.draw(g, isDef);
        }
    };

    /**
     * Drawing callback for one step, where actor is the slot key as a decimal string. "攻击" draws
     * the attack, "暴击-N" a critical hit of N, "-N" damage of N, "闪避" a dodge, and "死亡" marks the
     * card dead. Other effects draw nothing.
     */
    public void drawFrame(Graphics g, String actor, String effect) {
        int index = Integer.valueOf(actor).intValue();
        PetCard petCard = petCardMap.get(index);
        if ("攻击".equals(effect) && petCard != null) {
            petCard.drawAttack(g);
        } else if (effect.startsWith("暴击" + "-")) {
            int attack = Integer.parseInt(effect.substring("暴击-".length(), effect.length()));
            petCard.drawCrit(g, attack);
        } else if (effect.startsWith("-")) {
            int attack = Integer.parseInt(effect.substring("-".length(), effect.length()));
            petCard.drawHarm(g, attack);
        } else if ("闪避".equals(effect)) {
            petCard.drawDodge(g);
        } else if ("死亡".equals(effect)) {
            petCard.setPetDie();
        }
    }

    /**
     * State callback, applied only when the card has battle data and an animation. It clears the
     * harm flag and resets to action 0; an attack then sets action 1. Damage lowers currentLife
     * clamped at 0, restarts the hurt animation and sets action 2. For example, life 30 with
     * "暴击-12" leaves 18, and with "-45" leaves 0.
     */
    public void doFrame(String actor, String effect) {
        int index = Integer.valueOf(actor).intValue();
        PetCard petCard = petCardMap.get(index);
        if (petCard.getPetExPo() != null && petCard.getPetAni() != null) {
            petCard.setHarm(false);
            petCard.getPetAni().setCurrentAction(0);
            if ("攻击".equals(effect) && petCard != null) {
                petCard.getPetAni().setCurrentAction(1);
            } else if (effect.startsWith("暴击" + "-")) {
                int attack = Integer.parseInt(effect.substring("暴击-".length(), effect.length()));
                petCard.getPetExPo().currentLife = petCard.getPetExPo().currentLife - attack < 0 ? 0 : petCard.getPetExPo().currentLife - attack;
                petCard.getHurtAni().setCurrentFrame(0);
                petCard.getPetAni().setCurrentAction(2);
            } else if (effect.startsWith("-")) {
                int attack = Integer.parseInt(effect.substring("-".length(), effect.length()));
                petCard.getPetExPo().currentLife = petCard.getPetExPo().currentLife - attack < 0 ? 0 : petCard.getPetExPo().currentLife - attack;
                petCard.getHurtAni().setCurrentFrame(0);
                petCard.getPetAni().setCurrentAction(2);
            } else if ("死亡".equals(effect)) {
                petCard.setPetDie();
            }
        }
    }

    /**
     * Only event 0 with value 0 from a button layout is handled. If the battle info allows
     * skipping, it ends the battle at once; otherwise the skip message is queued and play
     * continues.
     */
    public void eventCallback(EventResult result, Object sender) {
        super.eventCallback(result, sender);
        if (sender instanceof ButtonLayout && result.event == 0) {
            switch (result.value) {
                case 0:
                    if (battleInfo.isSkipable()) {
                        gameOver();
                    } else
                        MessageManager.getInstance().addMessageItem(new MessageItem(battleInfo.getSkipMsg()));
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Releases this screen's images first, then passes the same pet cards on to the result screen.
     */
    public void gameOver() {
        destroy();
        PetBattleGameResult gameResult = new PetBattleGameResult(battleInfo);
        gameResult.setWin(battleInfo.isWin());
        gameResult.setPetCardMap(petCardMap);
        gameResult.setAtkFighting(battleInfo.getAtkFighting());
        gameResult.setDefFighting(battleInfo.getDefFighting());
        PetView.getInstance().show(gameResult);
    }

    int perFrmae = -1;

    /**
     * Recycles and nulls the four images loaded in the constructor. The avatar icons belong to the
     * pet cards and are not recycled here.
     */
    @Override
    public void destroy() {
        super.destroy();
        role_icos.recycle();
        role_icos = null;
        ui_cw_cwdikuang.recycle();
        ui_cw_cwdikuang = null;
        ui_cz_djf.recycle();
        ui_cz_djf = null;
        ui_cz_dpm.recycle();
        ui_cz_dpm = null;
    }


}

/*
 * Holds one pet's slot in a PvP battle table: the constructor loads the frame, tomb and effect
 * images and builds players for the ghost fire, the hurt stars and, when exPo has animation data,
 * the pet itself. setRec must be called before any draw method that reads rec, because rec starts
 * null. While alive, the card draws the pet scaled up with a health bar. After setPetDie it draws
 * a tomb with ghost fire instead. nextFrame steps whichever players the current state shows, the
 * draw* effect methods rewind a finished pet action, and destory recycles the images.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import android.graphics.Canvas;

import com.evrabex.common.Rectangle;
import com.evrabex.data.pet.PetBattleInfo;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.animi.BaseAnimiInfo;
import com.evrabex.tool.HighGraphics;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetCard {
    private Image ui_cz_fd, ui_cw_light;// 背景图
    private Image tomb;// 墓碑剪影
    public static final byte Wait = 0;// 绘制状态 静置
    public static final byte Attack = 1;// 绘制状态 攻击
    public static final byte Hurt = 2;// 绘制状态 被打
    private PetBattleInfo.PetExPo exPo;// 宠物信息
    private Image role_icos;// 宠物头像
    private Rectangle rec;// 绘制区域
    /**
     * Only setPetDie writes this field, so once it is true the card stays a tomb.
     */
    private boolean isDie;// 已死亡
    private Image imgGuihuo, rolecrit, dodge, imgBloodLine;// 贴图
    private AnimiInfo animiGuihuo;// 鬼火动画,原型
    private AnimiPlayer animiGuihuoPlayer;// 鬼火动画
    private Image ailumaoxingxing;// 受伤星星
    private AnimiInfo tx_cwdz_ailumaoxingxing;// 受伤星星,原型
    private AnimiPlayer hurtPlay;// 受伤星星,动画
    private AnimiPlayer petAni;// 宠物动画
    private Image petIconImage;
    /**
     * drawHarm sets this flag and only setHarm clears it; while it is true, nextFrame keeps
     * stepping the hurt stars.
     */
    private boolean isHarm;

    public PetCard(PetBattleInfo.PetExPo exPo) {
        this.exPo = exPo;
        ui_cz_fd = ImagesUtil.createImage(R.drawable.ui_cz_fd);
        ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);
        tomb = ImagesUtil.createImage(R.drawable.tomb);
        imgGuihuo = ImagesUtil.createImage("", "guihuo");
        role_icos = ImagesUtil.createImage(R.drawable.role_icos);
        rolecrit = ImagesUtil.createImage(R.drawable.rolecrit);
        dodge = ImagesUtil.createImage("battle", "dodge");
        imgBloodLine = ImagesUtil.createImage("battle", "bloodline");
        animiGuihuo = new AnimiInfo("/guihuo");
        animiGuihuoPlayer = new AnimiPlayer(animiGuihuo);
        animiGuihuoPlayer.setImage(imgGuihuo);
        animiGuihuoPlayer.setDuration(5);
        ailumaoxingxing = ImagesUtil.createImage("battle", "tx_cwdz_ailumaoxingxing");
        tx_cwdz_ailumaoxingxing = new AnimiInfo("/battle/tx_cwdz_ailumaoxingxing");
        hurtPlay = new AnimiPlayer(tx_cwdz_ailumaoxingxing);
        hurtPlay.setImage(ailumaoxingxing);
        hurtPlay.setDuration(2);
        // With a null exPo, petAni and petIconImage stay null, and both draw methods and nextFrame
        // skip the pet.
        if (exPo != null) {
            BaseAnimiInfo baseinfo = exPo.petAnimInfo.getAnimi();
            if (baseinfo != null) {
                petAni = new AnimiPlayer(baseinfo);
                petAni.setImage(exPo.petAnimImage.getImg());
                petAni.setDuration(1);
            }
            petIconImage = exPo.petIconImage.getImg();
        }
    }

    /**
     * 绘制不带地面背景帧
     */
    public void draw(Graphics g, int x, int y) {
        if (exPo != null && petAni != null) {
            petAni.draw(g, x, y);
        }
    }

    /**
     * 绘制站立宠物/宠物墓地
     */
    public void draw(Graphics g, boolean mirror) {
        HighGraphics.drawImage(g, ui_cz_fd, rec.x, rec.y);// 站牌外框
        if (exPo != null) {
            if (!isDie) {
                if (petAni != null) {
                    Canvas cav = g.getCanvas();
                    cav.save();
                    // Scaling about (rec.x, rec.y) keeps the card's top-left corner fixed while
                    // the pet grows by 20%. save/restore limits the scale to this one draw, so the
                    // health bar that follows is not scaled.
                    cav.scale(1.2f, 1.2f, rec.x, rec.y);
                    // The anchor sits 10 px left of the frame's centre in pre-scale coordinates,
                    // so on screen its offset from the corner is multiplied by 1.2.
                    petAni.draw(g, rec.x + ui_cz_fd.getWidth() / 2 - 10,
                            rec.y + ui_cz_fd.getHeight() / 2, mirror);// 宠物小人
                    cav.restore();
                }
                drawBlood(g);
            } else {
                drawTomb(g);// 绘制坟墓和灵魂图标
            }
        }
    }

    /**
     * 血条
     */
    private void drawBlood(Graphics g) {
        int x = rec.x + 39;
        int y = rec.y + rec.h;
        // A full bar is 89 px. For example, 30 life out of 100 health gives 30*89/100 = 26 px.
        // Integer division truncates, so petHealth must be nonzero.
        int bloodwidth = (exPo.currentLife * 89) / exPo.petHealth;
        // Any life above zero shows at least 2 px, so 1 out of 100 (which truncates to 0) is drawn
        // as 2 px. At zero life the fill stays empty.
        if (exPo.currentLife > 0) {
            bloodwidth = Math.max(bloodwidth, 2);
        }
        // The first draw lays the full 89-px strip from source row 1. The second overlays the
        // strip from source row 10, cut to bloodwidth.
        HighGraphics.drawImage(g, imgBloodLine, x, y, 1, 1, 89, 8);
        HighGraphics.drawImage(g, imgBloodLine, x, y, 1, 10, bloodwidth, 8);
        HighGraphics.clipGame(g);
    }

    /**
     * 绘制常规攻击帧
     */
    public void drawAttack(Graphics g) {
        // Draws nothing itself. It only rewinds the pet to action 0, frame 0 once the current
        // action reaches its last frame.
        if (petAni != null && petAni.isLastFrame()) {
            petAni.setCurrentAction(0);
            petAni.setCurrentFrame(0);
        }
    }

    /**
     * 绘制暴击伤害
     */
    public void drawCrit(Graphics g, int attack) {
        if (petAni != null && petAni.isLastFrame()) {
            petAni.setCurrentAction(0);
            petAni.setCurrentFrame(0);
        }
        int x = rec.x + rec.w / 2;
        int y = rec.y + rec.h / 2;
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.scale(1.0f, 1.0f, x, y);
        // The crit image and the damage number share the card centre.
        HighGraphics.drawImage(g, rolecrit, x, y, 3);
        Numbers.draw(g, (byte) 1, attack, x, y, 3);
        canvas.restore();
    }

    /**
     * 绘制伤害血量飘雪效果.
     */
    public void drawHarm(Graphics g, int attack) {
        if (petAni != null && petAni.isLastFrame()) {
            petAni.setCurrentAction(0);
            petAni.setCurrentFrame(0);
        }
        int x = rec.x + rec.w / 2;
        int y = rec.y + rec.h / 2;
        // Once set, nextFrame starts stepping the hurt stars. The caller must clear the flag with
        // setHarm(false) to stop them.
        isHarm = true;
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.scale(1.0f, 1.0f, x, y);
        // The stars go 35 px below the card centre, under the damage number.
        hurtPlay.draw(g, x, y + 35);
        Numbers.draw(g, (byte) 1, attack, x, y, 3);
        canvas.restore();
    }

    /**
     * 绘制闪避效果
     */
    public void drawDodge(Graphics g) {
        // 绘制闪避
        int x = rec.x + 30;
        // The dodge image has a fixed offset from the card's top-left corner, independent of rec's
        // size.
        int y = rec.y + 50;
        HighGraphics.drawImage(g, dodge, x, y);
    }

    /**
     * 绘制被击杀效果
     */
    public void drawTomb(Graphics g) {
        int x = rec.x + rec.w / 2;
        int y = rec.y + rec.h / 2;
        // The ghost fire is placed from the tomb image's half-size plus fixed offsets. The tomb
        // itself is centred 30 px below the card centre.
        animiGuihuoPlayer.draw(g, rec.x + tomb.getWidth() / 2 + 50, rec.y
                + tomb.getHeight() / 2 + 5);
        HighGraphics.drawImage(g, tomb, x, y + 30, 3);
    }

    /**
     * 设置角色死亡
     */
    public void setPetDie() {
        isDie = true;
    }

    /**
     * 下一帧
     */
    public void nextFrame() {
        if (exPo != null) {
            if (isDie) {
                // When dead, only the ghost fire advances, with true, and the pet animation is
                // frozen.
                animiGuihuoPlayer.nextFrame(true);
            }
            if (!isDie) {
                if (petAni != null) {
                    // Idle action 0 is stepped with true, like the ghost fire. Any other action is
                    // stepped with false until drawAttack, drawCrit or drawHarm rewinds it at its
                    // last frame.
                    petAni.nextFrame(petAni.getCurrentAction() == 0);
                }
            }
            if (isHarm) {
                hurtPlay.nextFrame(false);
            }
        }
    }

    /**
     * 获取PetExPo
     */
    public PetBattleInfo.PetExPo getPetExPo() {
        return exPo;
    }

    /**
     * Rebuilds petAni only when the new exPo has animation info; otherwise the previous player is
     * kept. Duration and petIconImage are not touched here.
     */
    public void setPetExPo(PetBattleInfo.PetExPo exPo) {
        this.exPo = exPo;
        if (exPo != null) {
            BaseAnimiInfo baseinfo = exPo.petAnimInfo.getAnimi();
            if (baseinfo != null) {
                petAni = new AnimiPlayer(baseinfo);
                petAni.setImage(exPo.petAnimImage.getImg());
            }
        }
    }

    public Rectangle getRec() {
        return rec;
    }

    public void setRec(Rectangle rec) {
        this.rec = rec;
    }

    public Image getPetIconImage() {
        return petIconImage;
    }

    public void setPetIconImage(Image petIconImage) {
        this.petIconImage = petIconImage;
    }

    public AnimiPlayer getPetAni() {
        return petAni;
    }

    public AnimiPlayer getHurtAni() {
        return hurtPlay;
    }

    public boolean isHarm() {
        return isHarm;
    }

    public void setHarm(boolean isHarm) {
        this.isHarm = isHarm;
    }

    /**
     * Recycles and nulls the nine images loaded in the constructor. No draw method may run
     * afterwards, since they dereference these fields.
     */
    public void destory() {
        ui_cz_fd.recycle();
        ui_cz_fd = null;
        ui_cw_light.recycle();
        ui_cw_light = null;
        tomb.recycle();
        tomb = null;
        role_icos.recycle();
        role_icos = null;
        rolecrit.recycle();
        rolecrit = null;
        dodge.recycle();
        dodge = null;
        imgGuihuo.recycle();
        imgGuihuo = null;
        imgBloodLine.recycle();
        imgBloodLine = null;
        ailumaoxingxing.recycle();
        ailumaoxingxing = null;
    }

}

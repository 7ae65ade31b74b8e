/*
 * Plays a battle script built by PetBattleAnimiScript. The constructor splits the script into a
 * flat list of (actor, effect) frames. Each draw call renders the current frame through DrawFrame
 * and then calls nextFrame. Once the frame interval has passed, nextFrame fires doFrame for that
 * frame and moves on. Playback stops after the last frame has been advanced past.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

public class PetBattleAnimiPlayer {

    /**
     * These separators must match PetBattleAnimiScript's; as regexes passed to split they match
     * literally.
     */
    public static final String BEHAVIOR_ATTACK = ">";
    public static final String BEHAVIOR_EFFECT = "=";

    private DrawFrame draw;

    /** 每帧间隔时长 */
    private long duration;
    /** 上一次切换帧的时间 */
    private long durationDick;

    /** 当前动作行 */
    private int currentAction;
    /** 当前帧 */
    private int currentFrame;

    /** 已经分割的每帧可以渲染的信息 */
    private List<AnimInfo> frameList;

    private boolean playing;
    private boolean pausing;

    /**
     * The script "0=攻击>1=-5\n" gives two frames, (0, 攻击) and (1, -5). A null or empty script gives
     * none, so playing starts false and draw does nothing.
     */
    PetBattleAnimiPlayer(String script, DrawFrame draw) {
        this.draw = draw;
        String[] actionArray = new String[0];
        frameList = new ArrayList<AnimInfo>();
        if (script != null && !"".equals(script)) {
            actionArray = script.split("\n");
        }
        for (int i = 0; i < actionArray.length; i++) {
            decomposeFrames(actionArray[i]);
        }
        durationDick = System.currentTimeMillis();
        playing = !frameList.isEmpty();
        pausing = false;
    }

    public void draw(Graphics g) {
        if (playing) {
            // The index is clamped to the last frame. While playing the list is non-empty, because
            // playing only starts true when frames exist.
            AnimInfo act = frameList.get(currentFrame >= frameList.size() ? frameList.size() - 1 : currentFrame);
            if (draw != null) {
                draw.drawFrame(g, act.actor, act.effect);
            }
            // Advancing happens after drawing. With 2 frames: frame 0 is drawn and advanced to 1,
            // then frame 1 is drawn and advanced to 2, and playback stops.
            nextFrame();
            if (isLastFrame()) {
                stop();
            }
        }
    }

    public void pause() {
        // Toggles. While paused, draw repeats the current frame. The timer keeps running, so
        // resuming can advance at once.
        pausing = !pausing;
    }

    public void stop() {
        playing = false;
    }

    /**
     * 按 > 分割出各行动者，再按 = 分割出该行动者的每帧效果.
     */
    private void decomposeFrames(String action) {
        // A segment with no "=" adds no frames. The text before the first "=" names the actor for
        // each effect after it.
        String[] actorArray = action.split(BEHAVIOR_ATTACK);
        for (int i = 0; i < actorArray.length; i++) {
            String[] frameArray = actorArray[i].split(BEHAVIOR_EFFECT);
            String actor = frameArray[0];
            for (int j = 1; j < frameArray.length; j++) {
                AnimInfo info = new AnimInfo();
                info.actor = actor;
                info.effect = frameArray[j];
                frameList.add(info);
            }
        }
    }

    public void nextFrame() {
        // The check is strictly greater than, so with the default duration of 0 each step still
        // needs at least 1 ms to pass. doFrame fires exactly once per step, before the index
        // moves.
        if (System.currentTimeMillis() - durationDick > duration && !pausing && playing) {
            AnimInfo act = frameList.get(currentFrame >= frameList.size() ? frameList.size() - 1 : currentFrame);
            draw.doFrame(act.actor, act.effect);
            durationDick = System.currentTimeMillis();
            currentFrame++;
        }
    }

    /**
     * 设置每帧间隔时长.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 返回每帧间隔时长.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * 返回当前执行行.
     */
    public int getCurrentAction() {
        return currentAction;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    /**
     * 设置动作.
     */
    public void setCurrentAction(int currentAction) {
        this.currentAction = currentAction;
        // Setting durationDick to 0 makes the next nextFrame step immediately. playing is not
        // changed, so stopped playback stays stopped.
        currentFrame = 0;
        durationDick = 0;
    }

    /**
     * 返回当前动作总帧.
     */
    public int getCurrentFrameCount() {
        return frameList.size();
    }

    public boolean isLastFrame() {
        // Checked right after nextFrame, so playback stops once currentFrame reaches the frame
        // count.
        return currentFrame >= getCurrentFrameCount();
    }

    /**
     * 是否仍旧在执行脚本.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * One renderable frame: the acting pet's index text and one effect token.
     */
    private class AnimInfo {
        String actor;
        String effect;
    }
}

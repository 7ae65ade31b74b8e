/*
 * Callback used by the animation player to draw one frame and apply its effect.
 */
package com.evrabex.game.user.pet.battletable.pvp;

import javax.microedition.lcdui.Graphics;

interface DrawFrame {

    public void drawFrame(Graphics g, String actor, String effect);

    public void doFrame(String actor, String effect);

}

/*
 * Keeps its place as action, frame and tick. nextFrame counts ticks and moves the frame only when
 * tick reaches duration, while setCurrentAction and setCurrentFrame reset the count. draw reads
 * the current frame's module triples from info and draws each one, through drawRegion or, with a
 * paint, the Android canvas. With the one-argument constructor, setImage must run before draw.
 */
package com.evrabex.resource.animi;

import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays one action of a BaseAnimiInfo over its image: each frame is held for duration calls of
 * nextFrame; draw paints the current frame around (x, y), mirrored if asked.
 */
public class AnimiPlayer {
	private BaseAnimiInfo info;
	private Image img;
	/**
	 * duration starts at 1, so each call advances a frame; tick counts the calls since the last
	 * step.
	 */
	private int action, frame, duration = 1, tick;

	public AnimiPlayer(BaseAnimiInfo info) {
		this.info = info;
	}

	public AnimiPlayer(BaseAnimiInfo info, Image img) {
		this.info = info;
		this.img = img;
	}

	public void setImage(Image img) {
		this.img = img;
	}

	/** How many nextFrame calls each frame stays. */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getCurrentAction() {
		return action;
	}

	/** Starts the action from its first frame. */
	public void setCurrentAction(int action) {
		this.action = action;
		frame = 0;
		tick = 0;
	}

	public void setCurrentFrame(int frame) {
		this.frame = frame;
		tick = 0;
	}

	public boolean isLastFrame() {
		// A frame past the end also counts as last, so nextFrame never raises it further.
		return frame >= info.actions[action].length - 1;
	}

	/** Advances one step, starting the action over after its last frame. */
	public void nextFrame() {
		nextFrame(true);
	}

	/** Advances one step; after the last frame, loop starts the action over, else it stays there. */
	public void nextFrame(boolean loop) {
		// E.g. with duration 3 the first two calls only raise tick to 1 and 2; the third reaches
		// 3, resets tick and steps. A duration of 0 or 1 steps on every call.
		if (++tick < duration) {
			return;
		}
		tick = 0;
		if (!isLastFrame()) {
			frame++;
		} else if (loop) {
			// Without loop the frame stays on the last one, which isLastFrame keeps reporting.
			frame = 0;
		}
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, false, null);
	}

	public void draw(Graphics g, int x, int y, boolean mirror) {
		draw(g, x, y, mirror, null);
	}

	/** Draws the current frame at (x, y), mirrored left-right if mirror; a paint (may be null) filters it. */
	public void draw(Graphics g, int x, int y, boolean mirror, Paint paint) {
		short[] f = info.frames[info.actions[action][frame]];
		// Frame data is triples of {module, dx, dy}; an incomplete triple at the end is skipped.
		for (int i = 0; i + 2 < f.length; i += 3) {
			short[] m = info.modules[f[i]];
			// Mirroring reflects the module's box about x: a module at dx 5 and 20 px wide,
			// covering x+5..x+25, moves to x-25..x-5.
			int dx = mirror ? -f[i + 1] - m[2] : f[i + 1];
			if (paint == null) {
				// Transform 2 is TRANS_MIRROR, which flips the pixels inside the reflected box.
				g.drawRegion(img, m[0], m[1], m[2], m[3], mirror ? 2 : 0, x + dx, y + f[i + 2],
						Graphics.TOP | Graphics.LEFT);
			} else {
				Rect dst = new Rect(x + dx, y + f[i + 2], x + dx + m[2], y + f[i + 2] + m[3]);
				g.getCanvas().save();
				if (mirror) {
					// Flips about the destination's centre, so the module stays in its reflected
					// box while its pixels flip; save and restore undo the scale afterwards.
					g.getCanvas().scale(-1, 1, dst.exactCenterX(), 0);
				}
				g.getCanvas().drawBitmap(img.getBitmap(), new Rect(m[0], m[1], m[0] + m[2], m[1] + m[3]), dst, paint);
				g.getCanvas().restore();
			}
		}
	}
}

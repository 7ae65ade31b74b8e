/*
 * Scrolls content along one axis inside a fixed rectangle. The axis is chosen in the constructor,
 * and offset, beginY and setOffsetY all work on whichever axis is active. initScroll records the
 * content size, decides whether the bar shows, loads its image and re-clamps the offset. A press
 * inside the area arms a drag, each drag moves the offset by the pointer delta, and release turns
 * the last delta into a speed. Each doing() call then decays that speed by one toward zero,
 * applies it through the same clamp and recomputes where draw places the bar.
 */
package com.evrabex.game.sociaty.basetool;

import com.evrabex.common.Rectangle;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollControl extends Control {
    /**
     * Content extent; only the field matching the active axis is read.
     */
    public int contentHeight;
    public int contentWidth;
    public Rectangle scrollArea;
    public boolean hasScrollBar;
    /**
     * Last pointer coordinate on the active axis (x when horizontal), so each drag applies only
     * the movement since the previous event.
     */
    public int beginY;
    /**
     * Content shift, kept within [area size - content size, 0], so it is zero or negative.
     */
    public int offset;
    public int scrollBarOffset;
    /**
     * Fling velocity in pixels per doing() call, limited to ±MAX_SPEED by setSpeed.
     */
    public int speed;
    /**
     * Static and non-final, so changing it affects every instance.
     */
    public static int MAX_SPEED = 30;
    public Image imgScrollBar;
    public boolean isBarVisible;
    /**
     * Last drag delta, kept so pointerReleased can use it as the fling speed.
     */
    public int gap;
    /**
     * Set only when a press lands inside the area while the content overflows, so drags and
     * releases elsewhere are ignored.
     */
    private boolean isPressed;
    public boolean horizontalEnable;

    public ScrollControl(int x, int y, int w, int h, boolean hasScrollBar, boolean horizontalRatherVertical) {
        this.scrollArea = new Rectangle(x, y, w, h);
        this.hasScrollBar = hasScrollBar;
        this.scrollBarOffset = 0;
        this.horizontalEnable = horizontalRatherVertical;
    }

    /**
     * Must run before the bar is drawn, because the bar image is loaded here once and then reused.
     * The final setOffsetY(0) pulls an old offset into the new range: with h=200, content
     * shrinking from 500 to 300 turns offset -290 into -100.
     */
    public void initScroll(int initContentSize) {
        if (this.horizontalEnable) {
            this.contentWidth = initContentSize;
            if (this.contentWidth <= this.scrollArea.w) {
                this.isBarVisible = false;
            } else {
                this.isBarVisible = true;
            }
        } else {
            this.contentHeight = initContentSize;
            if (this.contentHeight <= this.scrollArea.h) {
                this.isBarVisible = false;
            } else {
                this.isBarVisible = true;
            }
        }
        if (this.hasScrollBar && this.isBarVisible && this.imgScrollBar == null) {
            this.imgScrollBar = ImagesUtil.createImage(R.drawable.scroll_bar);
        }
        setOffsetY(0);
    }

    public void draw(Graphics g) {
        if (this.hasScrollBar && this.isBarVisible) {
            if (this.horizontalEnable) {
                // The horizontal bar goes along the top edge, shifted right by scrollBarOffset.
                HighGraphics.drawImageRotate(g, this.imgScrollBar, this.scrollArea.x + this.scrollBarOffset, this.scrollArea.y, this.imgScrollBar.getWidth(), this.imgScrollBar.getHeight(), 0, 0, 5);
                return;
            }
            // The vertical bar sits at the right edge, starting half its height below the top and
            // shifted down by scrollBarOffset.
            HighGraphics.drawImage(g, this.imgScrollBar, this.scrollArea.x + this.scrollArea.w, (this.scrollArea.y + (this.imgScrollBar.getHeight() / 2)) + this.scrollBarOffset, 0, 0, this.imgScrollBar.getWidth(), this.imgScrollBar.getHeight(), 2);
        }
    }

    /**
     * Speed is decremented before it is applied, so a release speed of 30 moves the content
     * 29+28+...+1 = 435 px over later calls, unless the clamp stops it sooner.
     */
    public void doing() {
        if (this.speed > 0) {
            this.speed--;
        } else if (this.speed < 0) {
            this.speed++;
        }
        setOffsetY(this.speed);
        calcScrollBarOffset();
    }

    /**
     * Zeroing speed stops any running fling the moment the user touches. The press is always
     * forwarded to super, and its result is returned whether or not a drag was armed.
     */
    public boolean pointerPressed(int x, int y) {
        if (this.horizontalEnable) {
            if (this.scrollArea.w < this.contentWidth && isCanPressed(x, y)) {
                this.beginY = x;
                this.speed = 0;
                this.isPressed = true;
            }
        } else if (this.scrollArea.h < this.contentHeight && isCanPressed(x, y)) {
            this.beginY = y;
            this.speed = 0;
            this.isPressed = true;
        }
        return super.pointerPressed(x, y);
    }

    /**
     * beginY is updated after each step, so offsets add up incrementally instead of from the
     * original press point.
     */
    public void pointerDragged(int x, int y) {
        if (this.isPressed) {
            if (this.horizontalEnable) {
                this.gap = x - this.beginY;
                setOffsetY(this.gap);
                this.beginY = x;
                return;
            }
            this.gap = y - this.beginY;
            setOffsetY(this.gap);
            this.beginY = y;
        }
    }

    /**
     * If the release point equals the last drag point, gap keeps the previous drag's delta.
     * Dragging -12 px and then releasing in place therefore gives speed -12. A tap with no drag
     * gives 0, because setSpeed clears gap after every release.
     */
    public void pointerReleased(int x, int y) {
        if (this.isPressed) {
            if (this.horizontalEnable) {
                if (x != this.beginY) {
                    this.gap = x - this.beginY;
                }
                setSpeed(this.gap);
                this.isPressed = false;
                return;
            }
            if (y != this.beginY) {
                this.gap = y - this.beginY;
            }
            setSpeed(this.gap);
            this.isPressed = false;
        }
    }

    /**
     * Clamps offset into [area - content, 0] and sets it to 0 when the content fits. Example:
     * h=200, content=500 gives a range of [-300, 0]; offset -290 with delta -20 becomes -300.
     */
    protected void setOffsetY(int delta) {
        if (this.horizontalEnable) {
            if (this.scrollArea.w < this.contentWidth) {
                if (this.offset + delta < this.scrollArea.w - this.contentWidth) {
                    this.offset = this.scrollArea.w - this.contentWidth;
                } else if (this.offset + delta > 0) {
                    this.offset = 0;
                } else {
                    this.offset += delta;
                }
            } else {
                this.offset = 0;
            }
        } else if (this.scrollArea.h < this.contentHeight) {
            if (this.offset + delta < this.scrollArea.h - this.contentHeight) {
                this.offset = this.scrollArea.h - this.contentHeight;
            } else if (this.offset + delta > 0) {
                this.offset = 0;
            } else {
                this.offset += delta;
            }
        } else {
            this.offset = 0;
        }
    }

    public boolean isCanPressed(int x, int y) {
        return Rectangle.isIn(x, y, this.scrollArea);
    }

    /**
     * True only when the content overflows and has been scrolled to its far end. With h=200 and
     * content 500, that means offset has reached -300.
     */
    public boolean isStartDownload() {
        if (this.horizontalEnable) {
            if (this.offset <= this.scrollArea.w - this.contentWidth && this.scrollArea.w < this.contentWidth) {
                return true;
            }
            return false;
        } else if (this.offset <= this.scrollArea.h - this.contentHeight && this.scrollArea.h < this.contentHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clamps, for example 45 to 30 and -50 to -30. Clearing gap stops the next release from
     * reusing an old delta.
     */
    protected void setSpeed(int delta) {
        if (delta > MAX_SPEED) {
            delta = MAX_SPEED;
        } else if (delta < (-MAX_SPEED)) {
            delta = -MAX_SPEED;
        }
        this.speed = delta;
        this.gap = 0;
    }

    /**
     * Maps the scrolled fraction |offset| / (content - area) onto a track of length area minus the
     * bar image height; the horizontal case also subtracts the image height. Example: h=200,
     * content 500, bar height 40, offset -150 gives 160 * 0.5 = 80. The bar is visible only when
     * content exceeds the area, so the divisor is positive here.
     */
    protected void calcScrollBarOffset() {
        if (this.hasScrollBar && this.isBarVisible) {
            if (this.horizontalEnable) {
                this.scrollBarOffset = (int) (((float) (this.scrollArea.w - this.imgScrollBar.getHeight())) * (((float) Math.abs(this.offset)) / ((float) (this.contentWidth - this.scrollArea.w))));
                return;
            }
            this.scrollBarOffset = (int) (((float) (this.scrollArea.h - this.imgScrollBar.getHeight())) * (((float) Math.abs(this.offset)) / ((float) (this.contentHeight - this.scrollArea.h))));
        }
    }

    /**
     * Nulls the image after recycling it, so a later initScroll loads it again.
     */
    public void clean() {
        if (this.imgScrollBar != null) {
            this.imgScrollBar.getBitmap().recycle();
            this.imgScrollBar = null;
        }
    }
}

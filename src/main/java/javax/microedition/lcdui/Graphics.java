/*
 * Draws MIDP shapes, text and images onto an android Canvas while keeping MIDP's own state: an
 * ARGB colour, a translation added by hand to every coordinate, and a clip rectangle tracked in
 * canvas coordinates next to the canvas's own clip. Anchors become top-left positions through
 * anchorX and anchorY before anything is drawn. Each kind of drawing (shapes, text, images) reuses
 * one Paint and sets it up again on every call.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP Graphics drawing on an android Canvas: colour, font, clip and translation state, anchors
 * for text and images, and drawRegion with the eight MIDP transforms.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint();
	private int color = 0xFF000000;
	private Font font;
	private boolean textBold;
	private int tx, ty;
	private int clipX, clipY, clipW, clipH;
	/**
	 * Holds the save count from canvas.save(). Restoring to it drops every clip set since, which
	 * is how setClip replaces the clip instead of narrowing it.
	 */
	private int clipSave;

	public Graphics(Bitmap bitmap) {
		this(new Canvas(bitmap));
	}

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
		clipSave = canvas.save();
		setFont(Font.getDefaultFont());
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * MIDP colour: the alpha byte is ignored, so the colour is opaque.
	 */
	public void setColor(int rgb) {
		color = 0xFF000000 | rgb;
	}

	public void setAlphaColor(int alpha, int rgb) {
		// The alpha lands in the top byte and rgb's own top byte is masked off. For example, alpha
		// 0x80 with 0x123456 gives 0x80123456.
		color = (alpha << 24) | (rgb & 0xFFFFFF);
	}

	public void setFont(Font font) {
		this.font = font;
		// Copying the font's paint also overwrites colour and bold, so drawString sets both again
		// on every call.
		textPaint.set(font.getPaint());
	}

	public Font getFont() {
		return font;
	}

	public void setTextBold(boolean bold) {
		textBold = bold;
	}

	public void setImageAntiAlias() {
		imagePaint.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	/**
	 * Replaces the clip; the android clip is reset by restoring the canvas to this object's save.
	 */
	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(clipSave);
		clipSave = canvas.save();
		clipX = x + tx;
		clipY = y + ty;
		clipW = w;
		clipH = h;
		canvas.clipRect(clipX, clipY, clipX + w, clipY + h);
	}

	/**
	 * Intersects the clip with the rectangle.
	 */
	public void clipRect(int x, int y, int w, int h) {
		// Intersects in tracked coordinates. For example, a 0,0 240x320 clip with
		// clipRect(200,300,100,100) and no translation gives 200,300 to 240,320, a 40x20 clip.
		// With no overlap x2 falls below x1, so the width is clamped to 0.
		int x1 = Math.max(clipX, x + tx), y1 = Math.max(clipY, y + ty);
		int x2 = Math.min(clipX + clipW, x + tx + w), y2 = Math.min(clipY + clipH, y + ty + h);
		clipX = x1;
		clipY = y1;
		clipW = Math.max(0, x2 - x1);
		clipH = Math.max(0, y2 - y1);
		canvas.clipRect(x + tx, y + ty, x + tx + w, y + ty + h);
	}

	public int getClipX() {
		// The clip is stored in canvas coordinates, so subtracting the current translation returns
		// it in the caller's.
		return clipX - tx;
	}

	public int getClipY() {
		return clipY - ty;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, shapePaint(Paint.Style.FILL));
	}

	public void drawRect(int x, int y, int w, int h) {
		canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, shapePaint(Paint.Style.STROKE));
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty, shapePaint(Paint.Style.STROKE));
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
		// MIDP gives the corner's full arc width and height, but Android takes radii, hence the
		// halving.
		canvas.drawRoundRect(new RectF(x + tx, y + ty, x + tx + w, y + ty + h), arcWidth / 2f, arcHeight / 2f,
				shapePaint(Paint.Style.FILL));
	}

	/**
	 * Text anchors: LEFT/HCENTER/RIGHT and TOP/VCENTER/BOTTOM/BASELINE; 0 means TOP|LEFT.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		textPaint.setColor(color);
		textPaint.setFakeBoldText(textBold);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		int w = (int) textPaint.measureText(s);
		// With BASELINE, y already is the baseline. Otherwise the box runs from ascent to descent,
		// and ascent is negative. For example, ascent -12, descent 3, VCENTER at y 100 gives a box
		// 15 high with top 93 and baseline 105.
		int baseline = (anchor & BASELINE) != 0 ? y : anchorY(y, fm.descent - fm.ascent, anchor) - fm.ascent;
		canvas.drawText(s, anchorX(x, w, anchor) + tx, baseline + ty, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor) + tx, anchorY(y, b.getHeight(), anchor) + ty, imagePaint);
	}

	/**
	 * Draws part of an image turned by a MIDP transform (0 none, 1 mirror+rot180, 2 mirror,
	 * 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90; rotations clockwise).
	 */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		// Transforms 4 to 7 turn by 90 or 270 degrees, so the drawn box swaps width and height.
		boolean turned = transform >= 4;
		int dw = turned ? h : w, dh = turned ? w : h;
		int dx = anchorX(x, dw, anchor) + tx, dy = anchorY(y, dh, anchor) + ty;
		if (transform == 0) {
			canvas.drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + w, sy + h), new Rect(dx, dy, dx + w, dy + h), imagePaint);
			return;
		}
		boolean mirror = transform == 1 || transform == 2 || transform == 4 || transform == 7;
		int rotate = new int[] { 0, 180, 0, 180, 270, 90, 270, 90 }[transform];
		Matrix m = new Matrix();
		m.setTranslate(-sx, -sy);
		if (mirror) {
			m.postScale(-1, 1);
			m.postTranslate(w, 0);
		}
		m.postRotate(rotate);
		// Rotating leaves the region outside the positive quadrant, and this shift brings it back
		// to dx,dy. For example, with w 30, h 20 and transform 5, rotating 90 puts x in -20..0 and
		// y in 0..30. Adding h to x fills dx..dx+20 by dy..dy+30.
		m.postTranslate(dx + (rotate == 90 ? h : rotate == 180 ? w : 0), dy + (rotate == 180 ? h : rotate == 270 ? w : 0));
		canvas.save();
		// The whole bitmap goes through the matrix, so this clip alone keeps pixels outside the
		// region from showing. The save and restore undo the clip afterwards.
		canvas.clipRect(dx, dy, dx + dw, dy + dh);
		canvas.drawBitmap(img.getBitmap(), m, imagePaint);
		canvas.restore();
	}

	private Paint shapePaint(Paint.Style style) {
		paint.setColor(color);
		paint.setStyle(style);
		return paint;
	}

	private static int anchorX(int x, int w, int anchor) {
		// HCENTER wins over RIGHT. For example, width 50 at x 100 gives 75 when centred and 50
		// when right-aligned.
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}

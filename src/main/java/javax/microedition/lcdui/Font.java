/*
 * Each Font owns a Paint configured from its size and style. The measuring methods round the
 * Paint's float widths up to whole pixels, and Graphics reads the Paint so it draws text in the
 * same font.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP Font backed by an android Paint, in the game's 800x480 pixels: SIZE_SMALL is 18 px,
 * SIZE_MEDIUM 22 px and SIZE_LARGE 26 px; any other size is taken as a pixel size.
 */
public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	/**
	 * The codes 0, 8 and 16 are always read as these named sizes, so those three pixel sizes
	 * cannot be requested directly. For example, size 8 gives 18 px and size 30 gives 30 px.
	 */
	public static final int SIZE_LARGE = 16;

	private static Font defaultFont;

	private final int size;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int face, int style, int size) {
		this.size = size;
		paint.setTextSize(size == SIZE_SMALL ? 18 : size == SIZE_MEDIUM ? 22 : size == SIZE_LARGE ? 26 : size);
		paint.setTypeface((style & STYLE_BOLD) != 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	public static Font getFont(int face, int style, int size) {
		// Builds a new Font and Paint on every call.
		return new Font(face, style, size);
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// ascent is negative above the baseline, so ascent -20 with descent 5 gives a height of
		// 25.
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int substringWidth(String s, int offset, int length) {
		// measureText takes an end index, hence offset + length.
		return (int) Math.ceil(paint.measureText(s, offset, offset + length));
	}

	public int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	/**
	 * The Paint that measures this font; Graphics copies its text settings from it.
	 */
	public Paint getPaint() {
		return paint;
	}
}

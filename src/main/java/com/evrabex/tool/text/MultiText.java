/*
 * parse splits a marked-up string into runs (PartInfo), and layout then breaks the runs into lines
 * of pieces no wider than the given width, measured with the font. drawLine walks one line's
 * pieces left to right, drawing text runs and skipping label runs while still advancing x by their
 * width. The lines are built once in parse and emptied by dispose, after which nothing is left to
 * draw.
 */
package com.evrabex.tool.text;

import com.evrabex.tool.HighGraphics;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped into lines of a given width in one font. Markup: "/m" breaks the line,
 * "<COL=0xRRGGBB|text>" colours a run, "<IMG=id|000>" keeps the width of its text free for a label
 * image (no image table is loaded, so the space stays empty).
 */
public class MultiText {

	/** One run of the text with its own markup. */
	public static class PartInfo {
		public String partText;
		/** Colour from COL markup, or -1 for the colour given when drawing. */
		public int color = -1;
		/** Label image id from IMG markup, or -1 for plain text. */
		public int imgId = -1;
		/** Badges that chat lines keep on their first run. */
		public int vipLevel;
		public int loveLevel;
	}

	/** A piece of one run that lies on one line. */
	private static class Piece {
		PartInfo part;
		String text;
	}

	public PartInfo[] partsInfo;
	private Font font;
	private ArrayList<ArrayList<Piece>> lines = new ArrayList<ArrayList<Piece>>();

	public static String getColorString(int color, String s) {
		// Builds markup that parse reads back, e.g. red 0xff0000 with "hi" gives
		// <COL=0xff0000|hi>, and Long.decode accepts the lowercase hex.
		return "<COL=0x" + Integer.toHexString(color) + "|" + s + ">";
	}

	public static MultiText parse(String s, Font font, int width) {
		MultiText mt = new MultiText();
		mt.font = font;
		ArrayList<PartInfo> parts = new ArrayList<PartInfo>();
		int i = 0;
		while (i < s.length()) {
			PartInfo part = new PartInfo();
			int tag = nextTag(s, i);
			// A tag counts only if it starts exactly here and is followed by a '|' and then a '>';
			// otherwise the text up to the next tag is plain.
			int bar = tag == i ? s.indexOf('|', i) : -1;
			int end = bar > 0 ? s.indexOf('>', bar) : -1;
			if (end > 0) {
				if (s.startsWith("<COL=", i)) {
					// Decoding as a long lets values above int range through; the mask keeps 24
					// colour bits, so the result never equals the -1 default.
					part.color = (int) (Long.decode(s.substring(i + 5, bar)) & 0xFFFFFF);
				} else {
					// Only COL and IMG tags are found, so anything that is not COL here is IMG,
					// and both prefixes are five characters long.
					part.imgId = Integer.parseInt(s.substring(i + 5, bar));
				}
				part.partText = s.substring(bar + 1, end);
				i = end + 1;
			} else {
				// Searching from i + 1 steps past an incomplete tag at i, so it becomes plain text
				// and the loop still moves forward.
				int next = nextTag(s, i + 1);
				part.partText = s.substring(i, next);
				i = next;
			}
			parts.add(part);
		}
		mt.partsInfo = parts.toArray(new PartInfo[parts.size()]);
		mt.layout(width);
		return mt;
	}

	/** Index of the next COL or IMG tag at or after from, or the text's length. */
	private static int nextTag(String s, int from) {
		int col = s.indexOf("<COL=", from);
		int img = s.indexOf("<IMG=", from);
		if (col < 0) {
			return img < 0 ? s.length() : img;
		}
		return img < 0 ? col : Math.min(col, img);
	}

	private void layout(int width) {
		ArrayList<Piece> line = new ArrayList<Piece>();
		int lineW = 0;
		for (PartInfo part : partsInfo) {
			String t = part.partText;
			int i = 0;
			while (i < t.length()) {
				int j = i;
				// "/m" consumes two characters and is never drawn.
				if (t.startsWith("/m", i)) {
					j = i + 2;
				} else if (part.imgId >= 0) {
					// A label run is never split: when it does not fit after other content it
					// moves whole to a new line, and its text width is reserved there.
					j = t.length();
					if (lineW > 0 && lineW + font.stringWidth(t) > width) {
						lines.add(line);
						line = new ArrayList<Piece>();
						lineW = 0;
					}
					lineW += font.stringWidth(t);
				} else {
					// Characters are added while they fit, and lineW == 0 lets an empty line take
					// one character even if it is wider than width; e.g. width 50 with 10-pixel
					// characters takes five per line.
					while (j < t.length() && !t.startsWith("/m", j)
							&& (lineW == 0 || lineW + font.charWidth(t.charAt(j)) <= width)) {
						lineW += font.charWidth(t.charAt(j));
						j++;
					}
				}
				// A "/m" or an empty range adds no piece.
				if (j > i && !t.startsWith("/m", i)) {
					Piece p = new Piece();
					p.part = part;
					p.text = t.substring(i, j);
					line.add(p);
				}
				// A line ends at "/m" and where the next character does not fit.
				if (t.startsWith("/m", i) || (j < t.length() && !t.startsWith("/m", j))) {
					lines.add(line);
					line = new ArrayList<Piece>();
					lineW = 0;
				}
				i = j;
			}
		}
		// The last line is kept only if it has pieces, so text ending in "/m" adds no empty line.
		if (!line.isEmpty()) {
			lines.add(line);
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	/** Draws line i with its top-left corner at (x, y); runs without COL markup take color. */
	public void drawLine(Graphics g, int i, int x, int y, int color) {
		g.setFont(font);
		for (Piece p : lines.get(i)) {
			if (p.part.imgId < 0) {
				HighGraphics.drawString(g, p.text, x, y, p.part.color == -1 ? color : p.part.color);
			}
			// x advances for label runs too, which leaves their width blank.
			x += font.stringWidth(p.text);
		}
	}

	/** Draws every line, lineHeight apart. */
	public void draw(Graphics g, int x, int y, int lineHeight, int color) {
		draw(g, x, y, 0, lines.size(), lineHeight, color);
	}

	/** Draws a chat message's lines; the chat channel does not change the drawing. */
	public void draw(Graphics g, int x, int y, int lineHeight, int color, byte channel) {
		draw(g, x, y, lineHeight, color);
	}

	/** Draws lines from (inclusive) to to (exclusive), the first at y. */
	public void draw(Graphics g, int x, int y, int from, int to, int lineHeight, int color) {
		for (int i = from; i < to; i++) {
			// Line i is drawn (i - from) line heights below y, so the first line drawn sits at y.
			drawLine(g, i, x, y + (i - from) * lineHeight, color);
		}
	}

	public void dispose() {
		lines.clear();
		partsInfo = null;
	}
}

/*
 * Each constructor parses a layout once into widgets, one RectWidget or ImageWidget per line, kept
 * in file order for drawing and for lookup by key. Rect widgets are drawn by the IDrawUIEditor
 * given to the constructor. Image widgets need initImages before they show; they go to the
 * IDrawImageWidget when one is set and otherwise draw themselves. recycle undoes initImages.
 */
package com.evrabex.window.uieditor;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen layout read from a text file: the asset at the given path without its leading "/"
 * (e.g. "/ui/vip" is assets/ui/vip), or a raw resource. One widget per line, drawn in file
 * order; blank lines and lines starting with "#" are skipped:
 * <pre>
 * key x y w h                       a rect widget: drawUIEditor(g, key, x, y, w, h) draws it
 * key x y w h image clipX clipY     an image widget: region (clipX, clipY, w, h) of
 *                                   initImages()[image], drawn by the IDrawImageWidget if set
 * </pre>
 * Keys are unique in a file; coordinates are relative to the offset given to draw.
 */
public class UIEditor {

	private ArrayList<RectWidget> widgets = new ArrayList<RectWidget>();
	private IDrawUIEditor drawUIEditor;
	private IDrawImageWidget drawImageWidget;

	public UIEditor(String path, IDrawUIEditor drawUIEditor) {
		this.drawUIEditor = drawUIEditor;
		// A missing or unreadable layout makes the constructor fail, rethrown as an unchecked
		// exception that names the path.
		try {
			read(J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open(path.substring(1)));
		} catch (IOException e) {
			throw new RuntimeException("UIEditor layout " + path, e);
		}
	}

	public UIEditor(int rawId, IDrawUIEditor drawUIEditor) {
		this.drawUIEditor = drawUIEditor;
		try {
			read(J2ABMIDletActivity.DEFAULT_ACTIVITY.getResources().openRawResource(rawId));
		} catch (IOException e) {
			throw new RuntimeException("UIEditor layout " + rawId, e);
		}
	}

	private void read(InputStream in) throws IOException {
		// Always decoded as UTF-8, whatever the platform default is.
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			line = line.trim();
			// The line is trimmed first, so indented comments and lines of only spaces are skipped
			// too.
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			// Fields may be separated by any run of spaces or tabs.
			String[] f = line.split("\\s+");
			// Any line with more than five fields becomes an image widget. A line that is too
			// short, or a number that does not parse, throws an unchecked exception out of the
			// constructor.
			RectWidget w = f.length > 5 ? new ImageWidget() : new RectWidget();
			w.key = Short.parseShort(f[0]);
			w.x = Integer.parseInt(f[1]);
			w.y = Integer.parseInt(f[2]);
			w.w = Short.parseShort(f[3]);
			w.h = Short.parseShort(f[4]);
			if (w instanceof ImageWidget) {
				ImageWidget iw = (ImageWidget) w;
				iw.image = Integer.parseInt(f[5]);
				iw.module.clipX = Integer.parseInt(f[6]);
				iw.module.clipY = Integer.parseInt(f[7]);
				// The clip size is the widget's own size, so an image widget shows exactly w by h
				// pixels of its image.
				iw.module.clipW = w.w;
				iw.module.clipH = w.h;
			}
			widgets.add(w);
		}
		r.close();
	}

	/** The images that image widgets show, by their image index. */
	public void initImages(Image[] images) {
		// images must have an entry at every index the layout names, or this throws.
		for (RectWidget w : widgets) {
			if (w instanceof ImageWidget) {
				((ImageWidget) w).img = images[((ImageWidget) w).image];
			}
		}
	}

	public void setDrawImageWidget(IDrawImageWidget drawImageWidget) {
		this.drawImageWidget = drawImageWidget;
	}

	public RectWidget getRectWidget(int key) {
		for (RectWidget w : widgets) {
			// Linear scan: the first widget with the key is returned, and null means no widget has
			// that key.
			if (w.key == key) {
				return w;
			}
		}
		return null;
	}

	public ImageWidget getImageWidget(int key) {
		// Casts whatever getRectWidget finds; a null result stays null.
		return (ImageWidget) getRectWidget(key);
	}

	public void draw(Graphics g) {
		draw(g, 0, 0);
	}

	public void draw(Graphics g, int ox, int oy) {
		for (RectWidget w : widgets) {
			// Each widget is drawn once, in file order, so later lines draw over earlier ones.
			if (!(w instanceof ImageWidget)) {
				drawUIEditor.drawUIEditor(g, w.key, ox + w.x, oy + w.y, w.w, w.h);
			} else if (drawImageWidget != null) {
				drawImageWidget.drawImageWidget(g, (ImageWidget) w, ox + w.x, oy + w.y);
			} else {
				ImageWidget iw = (ImageWidget) w;
				// Passes the widget's w and h as the clip size, which read set equal to
				// module.clipW and clipH.
				iw.draw(g, ox + w.x, oy + w.y, iw.scale, iw.module.clipX, iw.module.clipY, iw.w, iw.h, iw.rotate);
			}
		}
	}

	/** Drops the layout's images; the caller recycles the images it passed. */
	public void recycle() {
		// After this, image widgets draw nothing until initImages is called again, since
		// ImageWidget.draw skips a null img.
		for (RectWidget w : widgets) {
			if (w instanceof ImageWidget) {
				((ImageWidget) w).img = null;
			}
		}
	}
}

/*
 * Wraps a BitmapInfo obtained from the Bitmaps singleton, with each factory passing its arguments
 * to a Bitmaps create method and wrapping the result. recycle hands the info back to Bitmaps and
 * clears the field. After that, getBitmap and getCopy return null, while getWidth, getHeight and
 * getGraphics read the field directly.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;

import com.evrabex.resource.Bitmaps;
import com.evrabex.resource.Bitmaps.BitmapInfo;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    private BitmapInfo bitmapInfo;

    public static Image createImage(byte type, String file, InputStream is) throws IOException {
        BitmapInfo info = Bitmaps.getInstance().create(type, file, is);
        // A null result from Bitmaps gives a null Image rather than one wrapping null.
        return info == null ? null : new Image(info);
    }

    public static Image createImage(String key, int width, int height) {
        // The key handed to Bitmaps gets a fixed prefix, so it differs from the caller's key.
        key = "XXXXXX/" + key;
        BitmapInfo info = Bitmaps.getInstance().create(key, width, height);
        return new Image(info);
    }

    public static Image createImage(String res, String file) {
        // The name is given without extension, so "logo" is looked up as "logo.png".
        BitmapInfo info = Bitmaps.getInstance().create(true, res, file + ".png");
        return info == null ? null : Image.createImage(info);
    }

    public static Image createSrcImage(String path) {
        BitmapInfo info = Bitmaps.getInstance().create(false, null, path);
        return info != null ? Image.createImage(info) : null;
    }

    public static Image createImage(int resId) {
        BitmapInfo info = Bitmaps.getInstance().create(resId);
        return info == null ? null : Image.createImage(info);
    }

    public static Image createImage(BitmapInfo info) {
        return new Image(info);
    }

    protected Image(BitmapInfo info) {
        bitmapInfo = info;
    }

    public Image getCopy() {
        // A recycled Image has no info to copy, so it yields null.
        if (bitmapInfo != null)
            return new Image(bitmapInfo.copy());
        return null;
    }

    public Bitmap getBitmap() {
        return bitmapInfo == null ? null : bitmapInfo.bitmap;
    }

    public String getDebugInfo() {
        StringBuffer s = new StringBuffer();
        if (bitmapInfo != null) {
            int refCount = bitmapInfo.getRefCount();

            s.append("refCount = ").append(refCount);
            s.append(", key = ").append(bitmapInfo.key);
        } else {
            s.append("null");
        }

        return s.toString();
    }

    public int getWidth() {
        return bitmapInfo.bitmap.getWidth();
    }

    public int getHeight() {
        return bitmapInfo.bitmap.getHeight();
    }

    public Graphics getGraphics() {
        return new Graphics(bitmapInfo.bitmap);
    }

    public void recycle() {
        if (bitmapInfo != null) {
            Bitmaps.getInstance().recycle(bitmapInfo);
            // Clearing the field makes a second recycle call do nothing, so the info is handed
            // back once.
            bitmapInfo = null;
        }
    }
}

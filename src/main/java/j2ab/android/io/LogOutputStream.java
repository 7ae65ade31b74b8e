/*
 * Bytes collect in line until a newline arrives. flush then logs them at info level and resets the
 * buffer; the newline itself is never logged.
 */
package j2ab.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * An OutputStream that writes each line it receives to android.util.Log under the given tag.
 */
public class LogOutputStream extends OutputStream {
	private final String tag;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			flush();
		} else {
			line.write(b);
		}
	}

	@Override
	public synchronized void flush() {
		if (line.size() > 0) {
			// Decoded with the platform default charset. An empty line is not logged.
			Log.i(tag, new String(line.toByteArray()));
			line.reset();
		}
	}
}

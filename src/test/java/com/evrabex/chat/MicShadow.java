/*
 * Robolectric shadow for MediaRecorder that writes a playable-looking AMR file on stop(), sized by
 * how long the recording ran, so the voice upload has bytes to send.
 */
package com.evrabex.chat;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone for tests: Robolectric's MediaRecorder, which also writes the output file on
 * stop(), an AMR-NB header and one silent 20 ms frame per 20 ms recorded, as a device would.
 */
@Implements(MediaRecorder.class)
public class MicShadow extends ShadowMediaRecorder {

	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		// The time is taken after super.start(), so the frame count measures from the shadow's own
		// start.
		started = System.currentTimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes());
			// One 32-byte frame is written for each started 20 ms. A 100 ms recording gives 5
			// frames (166 bytes with the header), 101 ms gives 6, and a stop at once gives the
			// header alone.
			for (long t = started; t < System.currentTimeMillis(); t += 20) {
				byte[] frame = new byte[32];
				frame[0] = 0x3C;
				out.write(frame);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

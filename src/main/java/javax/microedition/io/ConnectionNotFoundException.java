/*
 * A checked IOException carrying only a message, caught like any other I/O failure.
 */
package javax.microedition.io;

import java.io.IOException;

/**
 * Thrown when a requested connection or URL cannot be opened on this device.
 */
public class ConnectionNotFoundException extends IOException {

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}

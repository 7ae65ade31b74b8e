/*
 * Thrown when a named store has no file, and can be caught apart from other failures.
 */
package javax.microedition.rms;

/**
 * The named record store does not exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}

/*
 * Keeps MIDP records as a list of byte arrays, loaded from the store's file when opened and
 * written back in full after every add or set. Opened stores are cached by name, so repeated opens
 * return the same object and share its list. The file holds a record count, then each record's
 * length and bytes, as DataOutputStream writes them.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP record store kept in one file per store in the activity's files dir
 * ("applicationName.storeName.rms"); records are numbered from 1 and the file is rewritten on
 * every change.
 */
public class RecordStore {
	private static String applicationName = "";
	private static final HashMap<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	public static void setApplicationName(String name) {
		applicationName = name;
	}

	private RecordStore(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// Reads the count-then-length layout that save writes. A file shorter than its
				// counts claim ends in an IOException.
				for (int n = in.readInt(); n > 0; n--) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.add(data);
				}
			} finally {
				in.close();
			}
		}
	}

	private static File fileOf(String name) {
		return new File(MIDlet.getActivity().getFilesDir(), applicationName + "." + name + ".rms");
	}

	public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore rs = open.get(name);
		if (rs == null) {
			File f = fileOf(name);
			if (!f.exists() && !createIfNecessary) {
				throw new RecordStoreNotFoundException(name);
			}
			try {
				rs = new RecordStore(f);
				// Saving at once creates the file for a new store, so it exists at the next open
				// even with no records.
				rs.save();
			} catch (IOException e) {
				throw new RecordStoreException(e.toString());
			}
			open.put(name, rs);
		}
		return rs;
	}

	public static synchronized void deleteRecordStore(String name) throws RecordStoreException {
		open.remove(name);
		// The cached object is dropped first, so a later open reads from disk. A failed delete is
		// reported as a missing store.
		if (!fileOf(name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	/**
	 * Every change is already saved, so closing keeps the store for the next open.
	 */
	public void closeRecordStore() {
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		// Hands out a copy, so callers cannot change the stored bytes.
		return records.get(index(recordId)).clone();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(copy(data, offset, numBytes));
		save();
		// Records are never removed, so ids stay dense and the new id equals the new size. For
		// example, the third add returns 3.
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		records.set(index(recordId), copy(data, offset, numBytes));
		save();
	}

	private int index(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id " + recordId);
		}
		// Record ids start at 1, while list indices start at 0.
		return recordId - 1;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] b = new byte[numBytes];
		System.arraycopy(data, offset, b, 0, numBytes);
		return b;
	}

	private void save() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (byte[] r : records) {
					out.writeInt(r.length);
					out.write(r);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}

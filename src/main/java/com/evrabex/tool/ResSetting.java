/*
 * Holds the local settings in one shared instance and moves them to and from record stores through
 * load and save, which keep each item as record 1 of a store named after it. A read fills the
 * fields and leaves the defaults when the store is empty; getters and setters change only memory,
 * and a write stores the current values. Booleans take one byte each, 1 for true, and help values
 * two bytes each, high byte first. ResController uses the same load and save.
 */
package com.evrabex.tool;

import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.newhand.NewHandHelp;

import javax.microedition.rms.RecordStore;

/**
 * Local settings kept in the MIDlet's record stores, one store per item holding one record:
 * performance level, music and sound switches, shake, the saved account, and the new-player guide
 * and help records. Each item is read with readX and stored with writeX.
 */
public class ResSetting {

	private static ResSetting instance;

	/** 0 = not chosen yet, 1 = best look .. 3 = fastest. */
	private byte performance;
	private boolean bgMusicOpen = true;
	private boolean soundEffectOpen = true;
	private boolean shake = true;
	private String account;
	/** [guide type][0 = finished, 1 = shown]. */
	private boolean[][] guideRecord = new boolean[FristGuide.SIZE][2];
	private boolean[] smithyGuideRecord = new boolean[FristGuide.SIZE];
	/** [0 = shown, 1 = stored value][help type]. */
	private short[][] helpRecord = new short[2][NewHandHelp.SIZE];

	public static ResSetting getInstance() {
		if (instance == null) {
			instance = new ResSetting();
		}
		return instance;
	}

	/** The record stored under name, or null if there is none. */
	static byte[] load(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// Record ids in a new store start at 1, so a store with any record holds the single
			// one under id 1.
			byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			rs.closeRecordStore();
			return data;
		} catch (Exception e) {
			// Any failure, such as a store that cannot be opened, is printed and treated as no
			// record.
			e.printStackTrace();
			return null;
		}
	}

	static void save(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// Overwriting record 1 keeps a single record per store instead of adding another one
			// on each save.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readPerformance() {
		byte[] b = load("performance");
		// An empty store gives 0, the not-chosen value.
		performance = b == null ? 0 : b[0];
	}

	public byte getPerformance() {
		return performance;
	}

	public void setPerformance(byte performance) {
		this.performance = performance;
	}

	public void writePerformance() {
		save("performance", new byte[] { performance });
	}

	public void readMusic() {
		byte[] b = load("music");
		if (b != null) {
			// Byte 0 is background music and byte 1 sound effects; with no record both stay on.
			bgMusicOpen = b[0] == 1;
			soundEffectOpen = b[1] == 1;
		}
	}

	public boolean isBGMusicOpen() {
		return bgMusicOpen;
	}

	public boolean isSoundEffectOpen() {
		return soundEffectOpen;
	}

	public void writeMusic(boolean bgMusicOpen, boolean soundEffectOpen) {
		this.bgMusicOpen = bgMusicOpen;
		this.soundEffectOpen = soundEffectOpen;
		save("music", new byte[] { (byte) (bgMusicOpen ? 1 : 0), (byte) (soundEffectOpen ? 1 : 0) });
	}

	public void writeShakeState(boolean shake) {
		this.shake = shake;
		save("shake", new byte[] { (byte) (shake ? 1 : 0) });
	}

	public void readShakeState() {
		byte[] b = load("shake");
		if (b != null) {
			shake = b[0] == 1;
		}
	}

	public boolean shakeEnable() {
		return shake;
	}

	/** Reads the saved account: account and password, separated by a newline. */
	public void readAccount() {
		byte[] b = load("account");
		// With no record the text is a single newline, so getAccount and getPass both return empty
		// strings.
		account = b == null ? "\n" : new String(b);
	}

	public String getAccount() {
		// The account is the text before the first newline and the password is the rest, e.g.
		// "abc\n123" gives abc and 123.
		return account.substring(0, account.indexOf('\n'));
	}

	public String getPass() {
		return account.substring(account.indexOf('\n') + 1);
	}

	public void writeAccount(String account, String pass) {
		this.account = account + "\n" + pass;
		save("account", this.account.getBytes());
	}

	public void readGuideRecord() {
		byte[] b = load("guide");
		// Guide type i uses byte 2i for finished and byte 2i+1 for shown; with no record every
		// flag keeps its false default.
		for (int i = 0; b != null && i < guideRecord.length; i++) {
			guideRecord[i][0] = b[i * 2] == 1;
			guideRecord[i][1] = b[i * 2 + 1] == 1;
		}
	}

	/**
	 * Callers change the returned array in place and then call writeGuideRecord to store it.
	 */
	public boolean[][] getGuideRecord() {
		return guideRecord;
	}

	public void writeGuideRecord() {
		// Two bytes per guide type, e.g. 3 types give 6 bytes.
		byte[] b = new byte[guideRecord.length * 2];
		for (int i = 0; i < guideRecord.length; i++) {
			b[i * 2] = (byte) (guideRecord[i][0] ? 1 : 0);
			b[i * 2 + 1] = (byte) (guideRecord[i][1] ? 1 : 0);
		}
		save("guide", b);
	}

	public void readSmithyGuideRecord() {
		byte[] b = load("smithy");
		for (int i = 0; b != null && i < smithyGuideRecord.length; i++) {
			smithyGuideRecord[i] = b[i] == 1;
		}
	}

	public boolean[] getSimthyGuideRecord() {
		// The live array is returned, so changes made through it are stored by the next
		// writeSmithyGuideRecord.
		return smithyGuideRecord;
	}

	public void setSimthyGuideRecord(boolean[] record) {
		// The given array replaces the field without a copy, so later changes through the caller's
		// reference are stored too.
		smithyGuideRecord = record;
	}

	public void writeSmithyGuideRecord() {
		byte[] b = new byte[smithyGuideRecord.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (smithyGuideRecord[i] ? 1 : 0);
		}
		save("smithy", b);
	}

	public void readHelpRecord() {
		byte[] b = load("help");
		for (int i = 0; b != null && i < helpRecord.length; i++) {
			for (int j = 0; j < helpRecord[i].length; j++) {
				// Value (i, j) sits at byte 2*(i*n + j), where n is the number of help types; e.g.
				// the bytes 0x01 and 0x2C give 300.
				int k = (i * helpRecord[i].length + j) * 2;
				// Masking the low byte stops its sign bit from spreading into the high byte.
				helpRecord[i][j] = (short) ((b[k] << 8) | (b[k + 1] & 0xFF));
			}
		}
	}

	public short[][] getHelpRecord() {
		return helpRecord;
	}

	public void writeHelpRecord() {
		int n = helpRecord[0].length;
		byte[] b = new byte[helpRecord.length * n * 2];
		for (int i = 0; i < helpRecord.length; i++) {
			for (int j = 0; j < n; j++) {
				// The casts keep the low 8 bits, so each short splits into its high and low byte
				// in the order readHelpRecord expects.
				b[(i * n + j) * 2] = (byte) (helpRecord[i][j] >> 8);
				b[(i * n + j) * 2 + 1] = (byte) helpRecord[i][j];
			}
		}
		save("help", b);
	}
}

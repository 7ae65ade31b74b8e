/*
 * Frames messages for the server connection: a sender fills the body through the enter methods,
 * and write puts the length and header in front of it. read takes one whole frame off the stream
 * and leaves the decode methods at the start of its body. Outgoing packets use body and out,
 * incoming ones use in.
 */
package com.evrabex.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message to or from the server: a header (type = module << 8 | sub, option, id) and a body
 * of big-endian values, strings as UTF. On the wire a frame is an int length of what follows,
 * then int type, byte option, int id and the body.
 */
public class Packet {
	private int type;
	private byte option;
	/**
	 * Only read sets this, so a packet built by a constructor is always written with id 0.
	 */
	private int id;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(body);
	private DataInputStream in;

	public Packet() {
	}

	public Packet(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getOption() {
		return option;
	}

	public void setOption(byte option) {
		this.option = option;
	}

	public int getId() {
		return id;
	}

	public void enter(byte v) {
		try {
			out.writeByte(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void enter(short v) {
		try {
			out.writeShort(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void enter(int v) {
		try {
			out.writeInt(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void enter(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void enter(String v) {
		try {
			out.writeUTF(v);
		} catch (IOException e) {
			// writeUTF puts a two-byte length before the modified UTF-8 bytes and throws when
			// those bytes exceed 65535; that failure surfaces here as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** Reading past the end of the body throws, as a misread reply would. */
	public byte decodeByte() {
		try {
			return in.readByte();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public short decodeShort() {
		try {
			return in.readShort();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int decodeInt() {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean decodeBoolean() {
		try {
			return in.readBoolean();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decodeString() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes this packet as one frame. */
	public void write(DataOutputStream o) throws IOException {
		// The length counts the 9 header bytes (int type 4, byte option 1, int id 4) plus the
		// body: a body holding one int gives 13, so 17 bytes go on the wire.
		o.writeInt(9 + body.size());
		o.writeInt(type);
		o.writeByte(option);
		o.writeInt(id);
		body.writeTo(o);
	}

	/** Reads one frame; its body is then read with the decode methods. */
	public static Packet read(DataInputStream i) throws IOException {
		// The length read first sizes the buffer, and readFully blocks until the whole frame has
		// arrived, or throws EOFException if the stream ends first.
		byte[] frame = new byte[i.readInt()];
		i.readFully(frame);
		Packet p = new Packet();
		p.in = new DataInputStream(new ByteArrayInputStream(frame));
		// Header fields are read in the order write emits them; a frame shorter than 9 bytes
		// throws EOFException here.
		p.type = p.in.readInt();
		p.option = p.in.readByte();
		p.id = p.in.readInt();
		return p;
	}
}

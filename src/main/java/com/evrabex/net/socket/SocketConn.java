/*
 * Connects to the server and runs the traffic on two threads per connection. openDirect starts a
 * writer thread, which connects, starts a reader thread and then drains this connection's send
 * queue. The reader puts each frame in received, and the game loop takes them out with receive().
 * Each connection's threads keep their own socket and queue, and lost() acts only while that
 * socket is still current. So an old thread failing after close() or a reconnect does not raise
 * the net timeout. send() stamps sendTime, any incoming frame clears it, and checkTimeout() reads
 * it.
 */
package com.evrabex.net.socket;

import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.window.WaitingShow;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The game's socket to the login or game server. A writer thread connects and sends the queued
 * requests, a reader thread queues each received frame for ConnPool to dispatch on the game loop.
 * A failed connect or a lost connection marks the net timeout, and so does a request that is
 * still unanswered after TIMEOUT while the waiting indicator shows or the splash waits for its tips.
 */
public class SocketConn {
	/**
	 * Milliseconds. It is both the connect timeout and the reply wait used by checkTimeout.
	 */
	private static final int TIMEOUT = 20000;

	private Socket socket;
	private Thread writer;
	private LinkedBlockingQueue<Packet> sendQueue = new LinkedBlockingQueue<Packet>();
	/**
	 * The reader thread fills it and the game loop drains it; the concurrent queue needs no lock.
	 */
	private final ConcurrentLinkedQueue<Packet> received = new ConcurrentLinkedQueue<Packet>();
	/**
	 * 0 means no reply is pending. It is volatile because send, the reader and checkTimeout run on
	 * different threads.
	 */
	private volatile long sendTime;

	public static String getTimeDesc() {
		return "网络连接超时，请检查网络后重试！";
	}

	/** Connects to "host:port" in the background; requests sent meanwhile wait for the connection. */
	public synchronized void openDirect(String address, boolean unused) {
		// Closing first interrupts the previous writer and closes its socket. Their threads then
		// end, and their lost() calls see a different socket and do nothing.
		close();
		final int colon = address.lastIndexOf(':');
		final String host = address.substring(0, colon).trim();
		final int port = Integer.parseInt(address.substring(colon + 1).trim());
		final Socket s = new Socket();
		// Each connection gets a fresh queue, captured by its writer, so requests left in an old
		// queue are never sent on the new socket.
		final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();
		socket = s;
		sendQueue = queue;
		writer = new Thread("SocketConn-writer") {
			@Override
			public void run() {
				try {
					s.connect(new InetSocketAddress(host, port), TIMEOUT);
					// The reader starts only after the connect succeeds, so it never reads from an
					// unconnected socket.
					new Thread("SocketConn-reader") {
						@Override
						public void run() {
							read(s);
						}
					}.start();
					DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
					while (true) {
						// take() blocks until a request arrives; an interrupt from close() makes
						// it throw and ends the loop through the catch.
						queue.take().write(out);
						out.flush();
					}
				} catch (Exception e) {
					lost(s);
				}
			}
		};
		writer.start();
	}

	private void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			while (true) {
				Packet p = Packet.read(in);
				// Any frame counts as the reply, so the pending request's clock stops.
				sendTime = 0;
				received.add(p);
			}
		} catch (IOException e) {
			lost(s);
		}
	}

	/** Only the current connection's failure counts; one closed on purpose is not current. */
	private synchronized void lost(Socket s) {
		if (s == socket) {
			// close() runs first and nulls socket, so a second failure of the same socket, from
			// its other thread, is ignored.
			close();
			ConnPool.setNetTimeout(true);
		}
	}

	public synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
			// Wakes the writer out of take(); the lost() call that follows finds socket changed
			// and does nothing.
			writer.interrupt();
		}
	}

	/** Queues a request; after close() requests are dropped until the next openDirect. */
	public void send(Packet p) {
		// Stamped even when no connection is open, so a request that gets no reply can still time
		// out.
		sendTime = System.currentTimeMillis();
		sendQueue.add(p);
	}

	/** The next received packet, or null. */
	public Packet receive() {
		return received.poll();
	}

	/**
	 * True once when a request has waited TIMEOUT for a reply while the waiting indicator shows or
	 * the splash waits for its tips (tipsEnable 1).
	 */
	public boolean checkTimeout() {
		long t = sendTime;
		boolean waiting = WaitingShow.isShowing || ConnPool.getLoginHandler().tipsEnable == 1;
		// E.g. sent at 1000 ms and checked at 21001 ms with the indicator up: 20001 > 20000 gives
		// true. Clearing sendTime makes later checks false until the next send.
		if (t != 0 && waiting && System.currentTimeMillis() - t > TIMEOUT) {
			sendTime = 0;
			return true;
		}
		return false;
	}
}

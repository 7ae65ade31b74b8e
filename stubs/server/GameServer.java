package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's login and game server (not a rebuilt server). It listens on a loopback
 * port, speaks the client's framing (int length of what follows, int type, byte option, int id,
 * body), logs every request it gets to stdout, to the file named by the system property
 * server.log (default target/server.log) and to getLog(), and answers each request type with the
 * frames that the replies files (a comma-separated list; a later file's lines for a request
 * replace the earlier ones) list for it, plus the frames listed for "connect" when a client
 * connects. Requests with no listed reply get none.
 * The files' format is described at the top of stubs/server/replies.txt.
 * Run: java server.GameServer [port] [replies file] (defaults: server.port or 9000,
 * server.replies or stubs/server/replies.txt).
 */
public class GameServer {
	private static final Pattern LINE = Pattern.compile("(\\S+)\\s*->\\s*(\\S+)(?:\\s+opt=(-?\\w+))?(?:\\s+id=(-?\\w+))?\\s*(?::(.*))?");
	private static final Pattern VALUE = Pattern.compile("\\s*(byte|short|int|long|bool|str)\\s+(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,\\s]+)\\s*(?:,|$)");

	private final int port;
	private final String repliesFile;
	private final Map<String, List<byte[]>> replies = new HashMap<String, List<byte[]>>();
	private final List<String> log = new ArrayList<String>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private ServerSocket serverSocket;
	private PrintWriter logFile;

	public GameServer(int port, String repliesFile) {
		this.port = port;
		this.repliesFile = repliesFile;
	}

	/** Binds the port (0 picks a free one), reads the replies file and starts accepting. */
	public void start() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		readReplies();
		File file = new File(System.getProperty("server.log", "target/server.log"));
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		logFile = new PrintWriter(new FileWriter(file, true), true);
		log("listening on port " + getPort() + " with " + repliesFile);
		new Thread("GameServer-accept") {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket s = serverSocket.accept();
						synchronized (clients) {
							clients.add(s);
						}
						new Thread("GameServer-client") {
							@Override
							public void run() {
								serve(s);
							}
						}.start();
					}
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() throws IOException {
		serverSocket.close();
		synchronized (clients) {
			for (Socket s : clients) {
				s.close();
			}
		}
		logFile.close();
	}

	/** The lines logged so far: "listening ...", "connect" per client, "request 0xTTTT opt=N id=N body=[hex bytes]" per request. */
	public List<String> getLog() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private void log(String line) {
		synchronized (log) {
			log.add(line);
		}
		System.out.println("GameServer: " + line);
		if (logFile != null) {
			logFile.println(line);
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			log("connect");
			answer(out, "connect");
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
				int type = f.readInt();
				byte option = f.readByte();
				int id = f.readInt();
				StringBuilder body = new StringBuilder();
				for (int i = 9; i < frame.length; i++) {
					body.append(String.format(i > 9 ? " %02x" : "%02x", frame[i]));
				}
				log(String.format("request 0x%04X opt=%d id=%d body=[%s]", type, option, id, body));
				answer(out, String.format("0x%04X", type));
			}
		} catch (IOException e) {
			// client gone
		}
	}

	private void answer(DataOutputStream out, String key) throws IOException {
		List<byte[]> frames = replies.get(key);
		if (frames != null) {
			for (byte[] frame : frames) {
				out.write(frame);
			}
			out.flush();
		}
	}

	private void readReplies() throws IOException {
		for (String file : repliesFile.split(",")) {
			readReplies(Files.readAllLines(Paths.get(file.trim()), StandardCharsets.UTF_8));
		}
	}

	/** Reads one file; its lines for a request replace those of the files before it. */
	private void readReplies(List<String> all) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : all) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			if (Character.isWhitespace(line.charAt(0)) && !lines.isEmpty()) {
				String before = lines.get(lines.size() - 1).trim();
				lines.set(lines.size() - 1, before + (before.endsWith(",") || before.endsWith(":") ? " " : ", ") + line.trim());
			} else {
				lines.add(line);
			}
		}
		Map<String, List<byte[]>> read = new HashMap<String, List<byte[]>>();
		for (String line : lines) {
			Matcher m = LINE.matcher(line.trim());
			if (!m.matches()) {
				throw new IOException("bad replies line: " + line);
			}
			String key = m.group(1).equals("connect") ? "connect" : String.format("0x%04X", Integer.decode(m.group(1)));
			List<byte[]> frames = read.get(key);
			if (frames == null) {
				read.put(key, frames = new ArrayList<byte[]>());
			}
			frames.add(frame(Integer.decode(m.group(2)), m.group(3), m.group(4), m.group(5) == null ? "" : m.group(5)));
		}
		replies.putAll(read);
	}

	private byte[] frame(int type, String option, String id, String values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(bytes);
		Matcher m = VALUE.matcher(values);
		int end = 0;
		while (end < values.length() && m.region(end, values.length()).lookingAt()) {
			String kind = m.group(1);
			String v = m.group(2).equals("$port") ? String.valueOf(getPort()) : m.group(2);
			if (kind.equals("byte")) {
				body.writeByte(Integer.decode(v));
			} else if (kind.equals("short")) {
				body.writeShort(Integer.decode(v));
			} else if (kind.equals("int")) {
				body.writeInt(Integer.decode(v));
			} else if (kind.equals("long")) {
				body.writeLong(Long.decode(v));
			} else if (kind.equals("bool")) {
				body.writeBoolean(Boolean.parseBoolean(v));
			} else {
				body.writeUTF(m.group(3).replaceAll("\\\\(.)", "$1"));
			}
			end = m.end();
		}
		if (!values.substring(end).trim().isEmpty()) {
			throw new IOException("bad value in replies file: " + values.substring(end));
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(frame);
		out.writeInt(9 + bytes.size());
		out.writeInt(type);
		out.writeByte(option == null ? 0 : Integer.decode(option));
		out.writeInt(id == null ? 0 : Integer.decode(id));
		bytes.writeTo(out);
		return frame.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 9000);
		String replies = args.length > 1 ? args[1] : System.getProperty("server.replies", "stubs/server/replies.txt");
		new GameServer(port, replies).start();
	}
}

/*
 * Runs one scripted session of the game. It starts the voice server and the game server,
 * publishing their addresses as system properties, and plays each line of the input script through
 * GameRun. At the end it saves a last screen and the server's request log, then stops both
 * servers.
 */
package com.evrabex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.evrabex.chat.MicShadow;

import voice.VoiceServer;

/**
 * The program's start (README): the game-server stand-in with the replies file(s) of -Dreplies and
 * the voice-service stand-in, J2ABMIDletActivity as Android builds it (with MicShadow's microphone),
 * the game's loop, the input script of -Dinput (tap X Y, drag X1 Y1 X2 Y2, key CODE, text STRING,
 * wait MS, shot NAME) and the screens saved under target/screens. Run with -Dtest=Start; not part
 * of the test run.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = MicShadow.class)
public class Start {

	@Test
	public void run() throws Exception {
		File dir = new File("target/screens");
		VoiceServer voiceServer = new VoiceServer(new File("target/voice-store"));
		// The value returned by start(0) is used as the port the game reads from voice.url.
		System.setProperty("voice.url", "http://127.0.0.1:" + voiceServer.start(0) + "/upload");
		GameRun game = new GameRun(System.getProperty("replies", "stubs/server/replies.txt")).start();
		String input = System.getProperty("input");
		List<String> script = input == null ? Collections.<String>emptyList()
				: Files.readAllLines(new File(input).toPath(), StandardCharsets.UTF_8);
		for (String line : script) {
			// Only the verb is split off, so text keeps its inner spaces while the other verbs
			// split their numbers. For example, "drag 400 250 400 150" gives four numbers in n.
			String[] a = line.trim().split("\\s+", 2);
			String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
			switch (a[0]) {
			case "tap":
				game.tap(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
				break;
			case "drag":
				game.drag(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]),
						Integer.parseInt(n[3]));
				break;
			case "key":
				game.key(Integer.parseInt(n[0]));
				break;
			case "text":
				game.text(a[1]);
				break;
			case "wait":
				game.idle(Long.parseLong(n[0]));
				break;
			case "shot":
				game.shot(new File(dir, a[1] + ".png"));
				break;
			// Unknown verbs and blank lines fall through here and are skipped.
			default:
				break;
			}
		}
		// One more second lets the last input's effects reach the screen before the final shot.
		game.idle(1000);
		game.shot(new File(dir, "last.png"));
		Files.write(new File(dir, "requests.log").toPath(), game.server.getLog(), StandardCharsets.UTF_8);
		game.stop();
		voiceServer.stop();
	}
}

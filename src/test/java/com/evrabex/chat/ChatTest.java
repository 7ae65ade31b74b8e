/*
 * Drives the game from the city square against scripted server replies and a local voice upload
 * service. It taps screen points and checks the requests sent, the chat messages pushed, the task,
 * skill and element data, and the notices shown. Each test calls toCitySquare with its own reply
 * files; the voice service is started before every test and is stopped after the game. Requests
 * are checked as text in the server log, by opcode and body bytes. The notices are read through
 * reflection on private fields.
 */
package com.evrabex.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.ChatChannel;
import com.evrabex.data.Message;
import com.evrabex.data.Messages;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.data.task.TaskList;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.square.spring.SpringView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.game.user.task.TaskView;
import com.evrabex.game.voice.MFMediaVoice;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.ElementHandler;
import com.evrabex.tool.ResStore;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import voice.VoiceServer;

/**
 * Chat and voice, tasks, skills and elements, and the hero's property push, from the
 * city square, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = MicShadow.class)
public class ChatTest {

	/**
	 * Reply files, separated by commas; tests append files after another comma to add the replies
	 * their case needs.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/chat.txt";

	/** "[voice]voice1[/voice] 0\"" as the voice line's text on the wire. */
	private static final String VOICE_TAG = "00 18 5b 76 6f 69 63 65 5d 76 6f 69 63 65 31 5b 2f 76 6f 69 63 65 5d 20 30 22";

	/**
	 * A fresh folder for each test holds the voice service's store, so no upload from one test is
	 * seen by the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GameRun game;

	private VoiceServer voiceServer;

	@Before
	public void startVoice() throws Exception {
		voiceServer = new VoiceServer(folder.newFolder("voice-store"));
		// Port 0 lets the service choose a free port, and start returns it; voice.url is set
		// before any test starts the game, so the game's uploads reach this service.
		System.setProperty("voice.url", "http://127.0.0.1:" + voiceServer.start(0) + "/upload");
	}

	@After
	public void stop() throws Exception {
		game.stop();
		voiceServer.stop();
	}

	private void toCitySquare(String replies) throws Exception {
		game = new GameRun(replies).start().toCitySquare();
	}

	private Messages messages() {
		// The chat log is the attach handler's message list, filled by the server's pushes.
		return ConnPool.getAttachHandler().messages;
	}

	/** Opens the chat from the city square's button, types a line and sends it; the pushes follow. */
	private void sendChatLine(int pushes) {
		game.tap(38, 38);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 3000);
		game.tap(326, 422);
		game.text("你好");
		game.tap(660, 422);
		// pushes is the message count to wait for, so a caller passes the number its reply files
		// push after the send.
		game.waitFor(() -> messages().size() == pushes, 5000);
	}

	/** Taps the middle of a chat line where the log lays it out. */
	private void tapLine(Message m) {
		// The y is taken from the line's laid-out offset and height, so the tap follows the line
		// wherever scrolling moved it.
		game.tap(200, m.getOffY() + m.getMsgHeight() / 2);
	}

	/** The texts of the notices shown now, one a line. */
	private static String toasts() throws Exception {
		// Both fields are private and looked up by name, so renaming toasts or mt breaks this only
		// when the test runs.
		Field list = MessageManager.class.getDeclaredField("toasts");
		Field text = MessageItem.class.getDeclaredField("mt");
		list.setAccessible(true);
		text.setAccessible(true);
		StringBuilder s = new StringBuilder();
		for (Object item : (List<?>) list.get(MessageManager.getInstance())) {
			for (MultiText.PartInfo part : ((MultiText) text.get(item)).partsInfo) {
				s.append(part.partText);
			}
			s.append('\n');
		}
		return s.toString();
	}

	@Test
	public void chatSendsTypedLineNotEmptyOneAndShowsPushes() throws Exception {
		toCitySquare(REPLIES);
		game.tap(38, 38);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 3000);
		game.tap(660, 422);
		game.idle(500);
		// A send with nothing typed must not reach the server: after 500 ms of idling the log
		// holds no 0x0F01 request.
		assertFalse(game.server.getLog().toString().contains("0x0F01"));

		game.tap(326, 422);
		game.text("你好");
		game.tap(660, 422);
		String sent = game.waitForRequest(0x0F01, 3000);
		// the world channel, no receiver, the line, no extra
		assertTrue(sent, sent.endsWith("opt=1 id=0 body=[ff ff ff ff 00 00 00 06 e4 bd a0 e5 a5 bd 00 00]"));
		// After the send the log has three messages: index 0 is the world line and index 1 the
		// voice line named voice1.
		game.waitFor(() -> messages().size() == 3, 3000);
		assertEquals("[世界]路人甲：欢迎来到广场！", messages().getByIndex(0).getChatMsg());
		assertTrue(messages().getByIndex(1).isVoiceMessage);
		assertEquals("voice1", messages().getByIndex(1).voicePath);
	}

	@Test
	public void voiceTagsClosingFirstStayPlainText() throws Exception {
		// The extra reply file pushes a line whose closing tag comes before its opening tag.
		toCitySquare(REPLIES + ",src/test/resources/replies/chat_tags.txt");
		sendChatLine(1);
		assertFalse(messages().getByIndex(0).isVoiceMessage);
		assertEquals("[世界]路人甲：[/voice]你好[voice]", messages().getByIndex(0).getChatMsg());
	}

	@Test
	public void chatTabsFilterChannelsAndVoiceLines() throws Exception {
		toCitySquare(REPLIES);
		sendChatLine(3);
		Message world = messages().getByIndex(0), voice = messages().getByIndex(1), system = messages().getByIndex(2);
		// the 全部 tab, voice lines hidden
		assertTrue(messages().canShow(world) && messages().canShow(voice) && messages().canShow(system));
		assertEquals(2, messages().showVoiceState);

		// The tab at x 167 shows only the world line, and the tab at x 567 shows only the system
		// line.
		game.tap(167, 39);
		assertTrue(messages().canShow(world));
		assertFalse(messages().canShow(voice) || messages().canShow(system));
		game.tap(567, 39);
		assertTrue(messages().canShow(system));
		assertFalse(messages().canShow(world) || messages().canShow(voice));

		// the voice button: text only -> both -> voice only
		game.tap(657, 39);
		assertEquals(1, messages().showVoiceState);
		game.tap(657, 39);
		assertEquals(0, messages().showVoiceState);
		// Cycling the voice button leaves the system channel checked.
		assertTrue(ChatChannel.isChecked[ChatChannel.SYSTEM]);
	}

	@Test
	public void scrollStopsAtTheShownEndsWhileVoiceLinesAreHidden() throws Exception {
		toCitySquare(REPLIES + ",src/test/resources/replies/chat_scroll.txt");
		// Sixteen messages are pushed; dragging down pins the line at index 1 to the log's top,
		// and dragging up pins the bottom of the line at index 14 to the log's bottom.
		sendChatLine(16);
		Message first = messages().getByIndex(1), last = messages().getByIndex(14);
		int top = messages().getRect().y, bottom = top + messages().getRect().h;
		game.drag(200, top + 30, 200, bottom - 10);
		assertEquals(top, first.getOffY());
		game.drag(200, bottom - 10, 200, top + 30);
		assertEquals(bottom, last.getOffY() + last.getMsgHeight());
	}

	@Test
	public void springVoiceButtonRecordsUploadsSendsAndPlays() throws Exception {
		toCitySquare(REPLIES + ",stubs/server/spring.txt");
		game.tap(492, 210);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 3000);
		game.tap(730, 39);
		game.waitFor(() -> game.screen() instanceof SpringView, 3000);

		// A drag that moves one pixel presses and releases the spring view's voice button, which
		// records, uploads and sends.
		game.drag(750, 210, 751, 211);
		String sent = game.waitForRequest(0x0F01, 5000);
		// the square channel, the voice service's name for the upload and the seconds
		assertTrue(sent, sent.contains("opt=2 id=0 body=[ff ff ff ff 00 00 " + VOICE_TAG + " 00 00]"));
		byte[] stored = Files.readAllBytes(new File(voiceServer.getDir(), "voice1").toPath());
		// The stored upload begins with the AMR file header.
		assertEquals("#!AMR\n", new String(stored, 0, 6, "US-ASCII"));
		// the recording keeps the service's name in the voice folder, so it plays without download
		assertArrayEquals(stored, Files.readAllBytes(new File(ResStore.getVoiceDir(), "voice1").toPath()));

		game.waitFor(() -> messages().size() == 3, 3000);
		game.tap(38, 38);
		game.waitFor(() -> game.screen() instanceof ChatRoom, 3000);
		Message voice = messages().getByIndex(1);
		// Back in the chat the voice line is tapped and must be marked read and start playing.
		tapLine(voice);
		game.waitFor(() -> voice.isReaded && voice.isVoicePlaying(), 3000);
	}

	@Test
	public void voiceLineIsNotPlayedWhileRecordingAndIsDownloadedAfter() throws Exception {
		// another player's recording on the voice service
		byte[] theirs = "#!AMR\nsome voice".getBytes("US-ASCII");
		// The file is put on the service before the game starts, so the download has content to
		// fetch.
		Files.write(new File(voiceServer.getDir(), "voice1").toPath(), theirs);
		toCitySquare(REPLIES);
		sendChatLine(3);
		game.tap(657, 39);
		Message voice = messages().getByIndex(1);
		File local = new File(ResStore.getVoiceDir(), "voice1");

		MFMediaVoice.startRecording();
		// While recording, a tap on the voice line neither marks it read nor downloads it.
		tapLine(voice);
		assertFalse(voice.isReaded);
		assertFalse(local.exists());

		MFMediaVoice.stopRecording(0);
		tapLine(voice);
		// marked read, then downloaded, then played
		game.waitFor(() -> voice.isReaded && voice.isVoicePlaying(), 3000);
		assertArrayEquals(theirs, Files.readAllBytes(local.toPath()));
		// it plays to its end
		game.waitFor(() -> !voice.isVoicePlaying(), 3000);
		// a recording stopped without upload sends nothing
		assertFalse(game.server.getLog().toString().contains("0x0F01 opt=2"));
	}

	@Test
	public void taskBookShowsTasksAndSubmitRaisesHeroValues() throws Exception {
		toCitySquare(REPLIES);
		game.tap(590, 452);
		game.waitFor(() -> game.screen() instanceof TaskView, 3000);
		game.waitForRequest(0x0701, 3000);
		// the finished task is chosen and its details asked for
		assertTrue(game.waitForRequest(0x0703, 3000).endsWith("body=[00 00 00 66]"));
		game.waitFor(() -> TaskList.getInstance().getTaskList(1).get(1).isAddDetailInfo, 3000);
		assertEquals(2, TaskList.getInstance().getTaskList(1).size());
		assertEquals(500, TaskList.getInstance().getTaskList(1).get(1).awardGold);
		assertEquals("初入广场", TaskList.getInstance().getTaskList(1).get(0).name);

		game.tap(455, 442);
		assertTrue(game.waitForRequest(0x0705, 3000).contains("body=[00 00 00 66"));
		// After the submit the hero reaches level 11 with exp 50 of 1200 and gold 10500.
		game.waitFor(() -> HeroData.getInstance().level == 11, 3000);
		HeroData hero = HeroData.getInstance();
		assertEquals(50, hero.exp);
		assertEquals(1200, hero.maxExp);
		assertEquals(10500, hero.gold);
		String shown = toasts();
		assertTrue(shown, shown.contains("领取奖励成功：经验+100，金币+500"));
		assertTrue(shown, shown.contains("恭喜你升到了11级！"));
		// a done submit reloads the list
		game.waitFor(() -> game.server.getLog().toString().split("0x0701").length > 2, 3000);
		// The close button returns to the city square.
		game.tap(735, 35);
		game.waitFor(() -> game.screen() instanceof CitySquareView, 3000);
	}

	@Test
	public void quickFinishedTaskIsMarkedAndAnnounced() throws Exception {
		toCitySquare(REPLIES);
		game.tap(590, 452);
		game.waitForRequest(0x0703, 3000);
		// Selects the first task, index 0, whose details then load.
		game.tap(260, 88);
		game.waitFor(() -> TaskList.getInstance().getTaskList(1).get(0).isAddDetailInfo, 3000);
		// the progress push rides on the detail
		assertEquals("1/1", TaskList.getInstance().getTaskList(1).get(0).cvs[0].process);

		game.tap(715, 442);
		// The quick finish request carries that task's id, 00 00 00 65.
		assertTrue(game.waitForRequest(0x0712, 3000).endsWith("body=[00 00 00 65]"));
		// toasts() declares a checked exception, so the condition rethrows it unchecked.
		game.waitFor(() -> {
			try {
				return toasts().contains("任务【初入广场】已完成");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, 3000);
	}

	@Test
	public void skillAndElementRepliesFillTheirData() throws Exception {
		toCitySquare(REPLIES);
		game.tap(590, 452);
		game.waitForRequest(0x0701, 3000);
		ElementHandler elements = ConnPool.getElementHandler();
		// Opening the task book is enough for two element records and two skills to arrive; the
		// test waits for both counts at once.
		game.waitFor(() -> elements.eBaseDatas.size() == 2 && SkillArray.getInstance().skills.size() == 2, 3000);
		assertEquals("怒火", SkillArray.getInstance().skills.get(1).name);
		assertEquals("火灵晶", elements.eBaseDatas.get(0).name);
		assertEquals(3, elements.eBaseDatas.get(0).level);
		assertTrue(elements.eBaseDatas.get(0).isOpen);
	}
}

/*
 * Runs the game under Robolectric from launch through sign-in, server choice and role choice or
 * creation into the city square. It checks the requests sent to the scripted server, the current
 * welcome screen and the hero data. Screens before the city square are read from WelcomeController
 * through current(). Variant reply files leave requests unanswered or refused, so the timeout and
 * refusal paths can be driven; one test also stops the server outright. toasts reads the notice
 * list by reflection so that tips shown without a screen change can be compared as text.
 */
package com.evrabex.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.MainController;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.square.CitySquareView;
import com.evrabex.game.square.set.Setting;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.text.MultiText;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start through login into the game: launch, sign-in, server list, roles, the main
 * menu's other ways, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WelcomeTest {

	private static final String REPLIES = "stubs/server/replies.txt";

	private GameRun game;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	private Object current() {
		// Before the city square, screens are tracked by WelcomeController, so tests read its
		// current screen rather than game.screen().
		return WelcomeController.getInstance().getCurrent();
	}

	private void toMainMenu(String replies) throws Exception {
		game = new GameRun(replies).start().toMainMenu();
	}

	private void toServerList(String replies) throws Exception {
		game = new GameRun(replies).start().toServerList();
	}

	@Test
	public void launchAsksTipsAndShowsMainMenu() throws Exception {
		toMainMenu(REPLIES);
		assertNotNull(game.waitForRequest(0x0101, 1000));
	}

	@Test
	public void channelSignInSendsDuokuUserAndListsServers() throws Exception {
		toServerList(REPLIES);
		String login = game.waitForRequest(0x0103, 1000);
		// The channel sign-in's 0x0103 must carry opt=2. The server list then follows with 0x0105.
		assertTrue(login, login.contains("opt=2"));
		assertNotNull(game.waitForRequest(0x0105, 1000));
	}

	@Test
	public void refusedLoginShowsTheErrorAndNoServers() throws Exception {
		toMainMenu(REPLIES + ",src/test/resources/replies/login_refused.txt");
		game.tap(397, 408);
		game.waitFor(() -> current() instanceof TipActivity, 10000);
		game.idle(500);
		assertTrue(current() instanceof TipActivity);
		// The log is searched as one string. indexOf returning -1 means no 0x0105 was logged after
		// the refused login.
		assertEquals(-1, game.server.getLog().toString().indexOf("0x0105"));
	}

	@Test
	public void chosenServerLogsItsRoleIntoTheCitySquare() throws Exception {
		game = new GameRun(REPLIES).start().toCitySquare();
		assertNotNull(game.waitForRequest(0x0107, 1000));
		assertTrue(game.waitForRequest(0x0201, 1000).endsWith("[00 00 03 e9]"));
		assertEquals("测试玩家", HeroData.getInstance().name);
	}

	@Test
	public void serverInMaintenanceShowsItsCloseInfo() throws Exception {
		toServerList(REPLIES);
		game.tap(400, 200);
		game.tap(694, 430);
		// Choosing this server sends 0x0109 for its close info. No role login, 0x0107, is sent.
		assertNotNull(game.waitForRequest(0x0109, 10000));
		assertEquals(-1, game.server.getLog().toString().indexOf("0x0107"));
	}

	private void toCreateRole(String replies) throws Exception {
		// The argument is appended as it is, so callers pass either "" or a leading comma and a
		// path.
		toServerList(REPLIES + ",stubs/server/role.txt" + replies);
		game.tap(400, 130);
		game.tap(694, 430);
		game.waitFor(() -> current() instanceof CreateRoleView, 10000);
	}

	@Test
	public void serverWithoutRoleCreatesTheTypedRoleIntoTheCitySquare() throws Exception {
		toCreateRole("");
		game.tap(400, 217);
		game.text("新玩家");
		game.tap(320, 355);
		assertTrue(game.waitForRequest(0x020D, 3000).endsWith("body=[00 09 e6 96 b0 e7 8e a9 e5 ae b6]"));
		game.waitFor(() -> game.screen() instanceof CitySquareView, 10000);
		assertTrue(game.waitForRequest(0x0201, 1000).endsWith("[00 00 03 ea]"));
		assertEquals("新玩家", HeroData.getInstance().name);
	}

	@Test
	public void createRoleTipsAnEmptyNameAndShowsTheRefusal() throws Exception {
		toCreateRole(",src/test/resources/replies/role_refused.txt");
		game.tap(320, 355);
		// An empty name is refused with a notice alone; no request is sent, as the count below
		// confirms.
		assertEquals("请输入角色名\n", toasts());
		game.tap(400, 217);
		game.text("新玩家");
		game.tap(320, 355);
		game.waitFor(() -> toasts().endsWith("该角色名已被使用\n"), 3000);
		// Counts occurrences by splitting. A log containing "0x020D" once splits into 2 pieces,
		// giving 1.
		assertEquals(1, game.server.getLog().toString().split("0x020D").length - 1);
		assertTrue(current() instanceof CreateRoleView);
	}

	/** The texts of the notices shown now, one a line. */
	private static String toasts() {
		// Reads MessageManager's private toasts list and joins each MessageItem's MultiText parts,
		// ending each notice with a newline. An empty list gives "".
		try {
			Field list = MessageManager.class.getDeclaredField("toasts");
			Field mt = MessageItem.class.getDeclaredField("mt");
			list.setAccessible(true);
			mt.setAccessible(true);
			StringBuilder s = new StringBuilder();
			for (Object item : (List<?>) list.get(MessageManager.getInstance())) {
				for (MultiText.PartInfo part : ((MultiText) mt.get(item)).partsInfo) {
					s.append(part.partText);
				}
				s.append('\n');
			}
			return s.toString();
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so the calling test fails with the
			// cause attached.
			throw new AssertionError(e);
		}
	}

	@Test
	public void severalRolesOpenTheRoleList() throws Exception {
		toServerList(REPLIES + ",src/test/resources/replies/two_roles.txt");
		game.tap(400, 130);
		game.tap(694, 430);
		// Two roles on the server open RoleListView instead of the create-role screen.
		game.waitFor(() -> current() instanceof RoleListView, 10000);
	}

	@Test
	public void settingsOpenFromTheMainMenuAndKeepTheMusicSwitch() throws Exception {
		toMainMenu(REPLIES);
		game.tap(752, 48);
		game.waitFor(() -> current() instanceof Setting, 5000);
		game.tap(400, 165);
		// readMusic reloads the setting, so the assertion checks the stored switch, not only the
		// value in memory.
		ResSetting.getInstance().readMusic();
		assertFalse(ResSetting.getInstance().isBGMusicOpen());
	}

	@Test
	public void backOnTheMainMenuAsksToExit() throws Exception {
		toMainMenu(REPLIES);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void netTimeoutShowsTheTipThenAFreshMainMenu() throws Exception {
		toServerList(REPLIES + ",src/test/resources/replies/role_list_unanswered.txt");
		game.tap(400, 130);
		game.tap(694, 430);
		game.waitForRequest(0x0107, 10000);
		// The variant leaves 0x0107 unanswered. Stopping the server makes the client time out and
		// show the tip.
		game.server.stop();
		game.waitFor(() -> current() instanceof TipActivity, 10000);
		game.tap(400, 290);
		game.waitFor(() -> current() instanceof MainMenu, 10000);
		// Returning to the main menu clears the GameController instance while MainController.beRun
		// stays true.
		assertNull(GameController.getInstance());
		assertTrue(MainController.beRun);
	}

	@Test
	public void netTimeoutOnTheRoleListShowsAFreshMainMenuThatSignsInAgain() throws Exception {
		// Only the variant file is given here, with no base replies, so the role login 0x0201 goes
		// unanswered.
		toServerList("src/test/resources/replies/role_login_unanswered.txt");
		game.tap(400, 130);
		game.tap(694, 430);
		game.waitFor(() -> current() instanceof RoleListView, 10000);
		game.tap(320, 405);
		game.waitForRequest(0x0201, 5000);
		// Up to 30 seconds are allowed for the timeout tip after the unanswered 0x0201.
		game.waitFor(() -> current() instanceof TipActivity, 30000);
		game.tap(400, 290);
		game.waitFor(() -> current() instanceof MainMenu, 5000);
		// Taps sign-in repeatedly until ServerListView shows, proving the fresh menu signs in
		// again.
		game.tapUntil(397, 408, () -> current() instanceof ServerListView);
	}

	@Test
	public void unansweredTipsShowTheTimeoutBoxOnTheSplashThenQuit() throws Exception {
		game = new GameRun("src/test/resources/replies/tips_unanswered.txt").start();
		game.waitFor(() -> current() instanceof TipActivity, 25000);
		game.tap(400, 271);
		// Tapping the timeout box on the splash finishes the activity, quitting the game.
		game.waitFor(() -> game.activity.get().isFinishing(), 5000);
	}
}

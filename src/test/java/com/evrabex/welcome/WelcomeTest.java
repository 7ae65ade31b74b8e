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
import com.evrabex.game.square.set.Setting;
import com.evrabex.tool.ResSetting;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.TipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start through login into the game (issue 2): launch, sign-in, server list, roles, the main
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
		assertNotNull(game.waitForRequest(0x0109, 10000));
		assertEquals(-1, game.server.getLog().toString().indexOf("0x0107"));
	}

	@Test
	public void serverWithoutRoleOpensCreateRole() throws Exception {
		toServerList(REPLIES + ",src/test/resources/replies/no_role.txt");
		game.tap(400, 130);
		game.tap(694, 430);
		game.waitFor(() -> current() instanceof CreateRoleView, 10000);
		assertEquals(-1, game.server.getLog().toString().indexOf("0x0201"));
	}

	@Test
	public void severalRolesOpenTheRoleList() throws Exception {
		toServerList(REPLIES + ",src/test/resources/replies/two_roles.txt");
		game.tap(400, 130);
		game.tap(694, 430);
		game.waitFor(() -> current() instanceof RoleListView, 10000);
	}

	@Test
	public void settingsOpenFromTheMainMenuAndKeepTheMusicSwitch() throws Exception {
		toMainMenu(REPLIES);
		game.tap(752, 48);
		game.waitFor(() -> current() instanceof Setting, 5000);
		game.tap(400, 165);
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
		game.server.stop();
		game.waitFor(() -> current() instanceof TipActivity, 10000);
		game.tap(400, 290);
		game.waitFor(() -> current() instanceof MainMenu, 10000);
		assertNull(GameController.getInstance());
		assertTrue(MainController.beRun);
	}
}

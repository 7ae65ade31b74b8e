/*
 * Drives the pet screens through GameRun, opened from the city square's menu bar, and checks what
 * they request and what the pet handler and views hold. Each test chooses its login in openPets
 * and may add a reply variant file that changes the scripted answers; openBank and openArena build
 * on openPets. The game is created there, so stop only works after a test has called one of these
 * helpers. Private state such as the bag grid, the bank store, message box lines and arena
 * animations is read by reflection through field, and logged requests are counted by type to prove
 * when nothing was sent.
 */
package com.evrabex.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.evrabex.GameRun;
import com.evrabex.GameTestRunner;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.pet.PetBank;
import com.evrabex.game.user.pet.PetBankStore;
import com.evrabex.game.user.pet.PetBattlePrepare;
import com.evrabex.game.user.pet.PetRankingShow;
import com.evrabex.game.user.pet.PetView;
import com.evrabex.game.user.pet.battletable.pvp.PetBattleGameResult;
import com.evrabex.game.user.pet.battletable.pvp.PetBattlePvp;
import com.evrabex.game.user.pet.petBag.PetEquipList;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.popbox.MessageBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The pets: the pet screen and its bag grid, the pet bank, the pet arena and an arena
 * fight, opened from the menu bar, and the rules they rest on.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PetsTest {

	/**
	 * The shared reply files; a variant path is appended after them.
	 */
	private static final String REPLIES = "stubs/server/replies.txt,stubs/server/pets.txt";
	/**
	 * Directory prefix joined to a variant file name such as pets_bag.txt.
	 */
	private static final String VARIANTS = "src/test/resources/replies/";

	/**
	 * The message the game shows when tickets run short; the refused-purchase test expects it
	 * after each of its three attempts.
	 */
	private static final String SHORT = "点券不足，是否前往充值？";

	private GameRun game;
	/**
	 * Assigned in openPets from ConnPool, so it is only usable after one of the open helpers has
	 * run.
	 */
	private PetHandler pets;

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** Logs in (with a replies variant or none) and opens the pet screen from the menu bar. */
	private PetView openPets(String variant) throws Exception {
		// With the variant "pets_bag.txt" the list becomes the two shared files plus
		// src/test/resources/replies/pets_bag.txt, all comma-separated.
		game = new GameRun(variant == null ? REPLIES : REPLIES + "," + VARIANTS + variant).start().toCitySquare();
		pets = ConnPool.getPetHandler();
		game.tap(150, 452);
		// Waits until the pet screen is on top and lists two pets, so every test starts with both
		// carried pets loaded.
		game.waitFor(() -> game.screen() instanceof PetView && ((PetView) game.screen()).petList.size() == 2, 5000);
		return (PetView) game.screen();
	}

	private PetBank openBank(String variant) throws Exception {
		PetView view = openPets(variant);
		game.tap(552, 438);
		game.waitForRequest(0x1683, 3000);
		// The store is reached through two reflective hops and can still be null just after the
		// tap, so null is checked before satList is read.
		game.waitFor(() -> store(view) != null && store(view).satList.size() == 3, 3000);
		game.idle(500);
		// The bank page object is read from the view's private field; tests reach the view back
		// through its petView.
		return (PetBank) field(view, "petBank");
	}

	private PetBattlePrepare openArena(String variant) throws Exception {
		PetView view = openPets(variant);
		game.tap(712, 438);
		game.waitForRequest(0x16E3, 3000);
		// The arena request comes first; the wait then holds until two opponents have been parsed.
		game.waitFor(() -> pets.PetBattleOppoList.size() == 2, 3000);
		game.idle(500);
		return (PetBattlePrepare) field(view, "petBattlePrepare");
	}

	private PetBankStore store(PetView view) {
		Object bank = field(view, "petBank");
		// Returns null until the view has made its bank, so a waitFor can poll this without a
		// NullPointerException.
		return bank == null ? null : (PetBankStore) field(bank, "petBankStore");
	}

	/** Taps the confirm button of the MessageBox on top. */
	private void confirm() {
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		// Taps the yes position shared by these question boxes; the idle gives the confirmed
		// action time to send or show its result.
		game.tap(335, 271);
		game.idle(300);
	}

	/** The text of the MessageBox on top, or null when the top screen shows none. */
	private String boxText() {
		// Reads the private box of a TipActivity and joins its lines with no separator, so a
		// question wrapped over two lines compares as one string; any other kind of box gives
		// null.
		Object box = game.screen() instanceof TipActivity ? field(game.screen(), "box") : null;
		return box instanceof MessageBox ? String.join("", (String[]) field(box, "lines")) : null;
	}

	private int count(String request) {
		// Counts logged requests whose prefix matches, as in the other test files; the type must
		// be written as the log writes it, such as "0x1689".
		int n = 0;
		for (String line : game.server.getLog()) {
			n += line.startsWith("request " + request) ? 1 : 0;
		}
		return n;
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField only searches the object's own class, so a field inherited from a
			// superclass fails with an AssertionError that wraps NoSuchFieldException.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void petScreenListsCarriedPetsAndItsBagGridFiltersKindsAndGreysWhatThePetCannotWear() throws Exception {
		PetView view = openPets("pets_bag.txt");
		// The pet list request goes out as soon as the screen opens, before any pet is chosen.
		assertTrue(game.waitForRequest(0x1601, 1000).contains("body=[00 00 03 e9]"));
		assertEquals("火灵兽", view.petList.get((byte) 0).name);
		PetEquipList grid = (PetEquipList) field(view, "equipList");
		assertEquals(7101, grid.getItemValue(0).getItemBase().getId());
		assertEquals(7102, grid.getItemValue(1).getItemBase().getId());
		// The grid holds only the two items, so index 2 is empty; with no pet chosen, canDress
		// refuses even the first item.
		assertNull(grid.getItemValue(2));
		assertFalse(view.canDress(grid.getItemValue(0)));

		// Tapping a pet sends 0x1600 and sets currentPet. From then on canDress judges each item
		// against that pet: the first fits and the second does not.
		game.tap(120, 130);
		assertTrue(game.waitForRequest(0x1600, 3000).contains("body=[00 00 03 e9 00 00 01 f5]"));
		game.waitFor(() -> view.currentPet != null, 3000);
		assertTrue(view.canDress(grid.getItemValue(0)));
		assertFalse(view.canDress(grid.getItemValue(1)));

		// The kind tabs sit 80 pixels apart from x 589. Each tap rebuilds equipList, so the grid
		// is read again after every tap, and each kind holds exactly one item here.
		int[] kinds = { 7002, 7201, 7301 };
		for (int i = 0; i < 3; i++) {
			game.tap(589 + i * 80, 97);
			PetEquipList kind = (PetEquipList) field(view, "equipList");
			assertEquals(kinds[i], kind.getItemValue(0).getItemBase().getId());
			assertNull(kind.getItemValue(1));
		}
	}

	@Test
	public void bankPageExchangesAPetUpgradesASlotHarvestsAndBuysFromTheShop() throws Exception {
		PetBank bank = openBank("pets_bag.txt");
		PetView view = bank.petView;
		assertTrue(game.waitForRequest(0x1683, 1000).contains("body=[00]"));
		assertTrue(store(view).satList.get((byte) 0).isHavePet);

		// Exchanging a pet makes the screen ask for the pet list again, so a second 0x1601 marks
		// the exchange as done.
		game.tap(395, 270);
		game.tap(740, 128);
		assertTrue(game.waitForRequest(0x1695, 3000).contains("body=[00 00 00 00 01 f5]"));
		game.waitFor(() -> count("0x1601") == 2, 3000);

		game.tap(273, 295);
		game.idle(500);
		// Upgrading the slot asks first; after the confirm the reply raises its level to 5.
		game.tap(525, 163);
		confirm();
		assertTrue(game.waitForRequest(0x1689, 3000).contains("body=[00 00]"));
		game.waitFor(() -> store(view).satList.get((byte) 0).level == 5, 3000);
		// Key code 4 is Android's back key; it closes the slot dialog before the harvest tab.
		game.key(4);

		game.tap(542, 435);
		game.waitForRequest(0x1697, 3000);
		// The harvest list must hold its three entries before the tap at y 272 picks one.
		game.waitFor(() -> pets.bankAchieveList.size() == 3, 3000);
		game.tap(400, 272);
		game.tap(400, 365);
		confirm();
		assertTrue(game.waitForRequest(0x1699, 3000).contains("body=[00 00 00 00 01]"));
		// The harvest reply is applied to the hero, so waiting on chongYuan proves it arrived.
		game.waitFor(() -> HeroData.getInstance().chongYuan == 75, 3000);

		game.tap(732, 435);
		// The shop tab asks for its list, and the idle lets it draw before an item is bought.
		assertTrue(game.waitForRequest(0x169B, 3000).contains("body=[01]"));
		game.idle(800);
		game.tap(400, 130);
		game.tap(335, 345);
		game.tap(325, 300);
		assertTrue(game.waitForRequest(0x169D, 3000).contains("body=[00 00 00 0b 00 01]"));
	}

	@Test
	public void slotUpgradeWithoutTheItemSendsNothing() throws Exception {
		// The default login lacks the stones. The question still states the need for two of them,
		// but confirming it raises one toast instead of the upgrade request.
		openBank(null);
		game.tap(273, 295);
		game.idle(500);
		game.tap(525, 163);
		assertEquals("升级需要2个宠栏升级石，确定吗？", boxText());
		confirm();
		assertEquals(1, ((List<?>) field(MessageManager.getInstance(), "toasts")).size());
		game.idle(1000);
		assertEquals(0, count("0x1689"));
	}

	@Test
	public void ticketsShortOpenNoSlotBuyNoHarvestAndNoPaidRefresh() throws Exception {
		// The "poor" variant leaves too few tickets, so every paid action below stops at SHORT.
		openBank("pets_poor.txt");
		game.tap(220, 145);
		assertEquals("确定花费50点券开启吗？", boxText());
		confirm();
		assertEquals(SHORT, boxText());
		game.key(4);

		game.tap(542, 435);
		game.waitFor(() -> pets.bankAchieveList.size() == 3, 3000);
		game.tap(400, 272);
		game.tap(400, 365);
		confirm();
		assertEquals(SHORT, boxText());
		game.key(4);
		game.key(4);
		game.tap(760, 40);

		game.tap(712, 438);
		game.waitFor(() -> pets.PetBattleOppoList.size() == 2, 3000);
		// The arena refresh costs tickets during the countdown, so it asks first and then refuses.
		game.tap(387, 430);
		confirm();
		assertEquals(SHORT, boxText());
		game.idle(500);
		// Each refused purchase sent nothing: no open-slot, harvest or refresh request is logged.
		assertEquals(0, count("0x1687"));
		assertEquals(0, count("0x1699"));
		assertEquals(0, count("0x16E6"));
	}

	@Test
	public void arenaShowsOpponentsSummonsBuysTimesAndPagesRankAndRewards() throws Exception {
		openArena(null);
		// Points, rank and opponent names come straight from the default arena reply.
		assertEquals(340, pets.point);
		assertEquals(12, pets.rank);
		assertEquals("对手乙", pets.PetBattleOppoList.get(1).roleName);

		// Opens the summon dialog, then waits for its pet list before choosing the pet at y 359.
		game.tap(717, 300);
		game.waitForRequest(0x16E4, 3000);
		game.waitFor(() -> pets.petBattleSetPoList.size() == 2, 3000);
		game.idle(300);
		game.tap(403, 359);
		assertTrue(game.waitForRequest(0x16E5, 3000).contains("body=[00 00 01 f6]"));
		// Setting the battle pet makes the arena ask for its data again, which is why a second
		// 0x16E3 is awaited.
		game.waitFor(() -> count("0x16E3") == 2, 3000);
		game.tap(632, 40);

		game.tap(162, 430);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.tap(325, 300);
		assertTrue(game.waitForRequest(0x16E7, 3000).contains("body=[00 00 00 01]"));
		// Buying one extra fight leaves one paid time.
		game.waitFor(() -> pets.leftPaidTimes == 1, 3000);

		game.tap(498, 440);
		game.waitForRequest(0x16ED, 3000);
		game.waitFor(() -> game.screen() instanceof TipActivity, 3000);
		game.key(4);

		game.tap(616, 433);
		assertTrue(game.waitForRequest(0x16E8, 3000).contains("body=[00 00 00 01]"));
		game.waitFor(() -> pets.petBattleRankListItems.size() == 3, 3000);
		game.key(4);

		game.tap(725, 433);
		game.waitForRequest(0x16E9, 3000);
		// Both the award list and awardAble must be set before the claim tap; the last request,
		// 0x16EC, clears awardAble.
		game.waitFor(() -> pets.petBattleAward.size() == 2 && pets.awardAble, 3000);
		game.idle(300);
		game.tap(510, 175);
		assertTrue(game.waitForRequest(0x16EA, 3000).contains("body=[00 00 00 01]"));
		game.idle(800);
		game.key(4);
		game.tap(395, 432);
		game.waitForRequest(0x16EC, 3000);
		game.waitFor(() -> !pets.awardAble, 3000);
	}

	@Test
	public void refreshAsksItsCostWhileCountingDownIsFreeAtZeroAndFillsUpToThreeOpponents() throws Exception {
		PetBattlePrepare arena = openArena("pets_refresh.txt");
		// With the refresh variant only two opponents arrive at first, so the animation array has
		// two slots and the test waits for the second to load.
		game.waitFor(() -> ((AnimiPlayer[]) field(arena, "battlePetAni"))[1] != null, 5000);
		assertEquals(2, ((AnimiPlayer[]) field(arena, "battlePetAni")).length);

		game.tap(387, 430);
		assertEquals("刷新需要花费20点券，确定吗？", boxText());
		confirm();
		// A refresh during the countdown is paid and goes out with opt=1. The reply adds a third
		// opponent and the array is read again, hence the null check before slot 2 is indexed.
		assertTrue(game.waitForRequest(0x16E6, 3000).contains("opt=1"));
		game.waitFor(() -> pets.PetBattleOppoList.size() == 3, 3000);
		game.waitFor(() -> field(arena, "battlePetAni") != null && ((AnimiPlayer[]) field(arena, "battlePetAni"))[2] != null, 5000);
		// The paid refresh resets the countdown to zero, so the next refresh is free and goes out
		// with opt=0.
		assertEquals(0, PetBattlePrepare.remainTime);

		game.tap(387, 430);
		game.waitFor(() -> count("0x16E6") == 2, 3000);
		// The count has already shown the second request in the log, so a 100 ms wait is enough.
		assertTrue(game.waitForRequest(0x16E6, 100).contains("opt=0"));
	}

	@Test
	public void fightLostPlaysFramesShowsTheLossAndOpensTheRankedPet() throws Exception {
		openArena(null);
		game.tap(114, 310);
		assertTrue(game.waitForRequest(0x16EB, 3000).contains("body=[00]"));
		// The fight plays its frames before the result screen, hence the long timeouts.
		game.waitFor(() -> game.screen() instanceof PetBattlePvp, 10000);
		game.waitFor(() -> game.screen() instanceof PetBattleGameResult, 15000);
		assertFalse((Boolean) field(game.screen(), "isWin"));
		// Losing moves points from 340 to 335 and rank from 12 to 13.
		assertEquals(335, pets.point);
		assertEquals(13, pets.rank);

		game.tap(635, 405);
		// Tapping the ranked pet sends 0x16F0 and then 0x1600 for that pet, and shows the details
		// in a PetRankingShow box.
		assertTrue(game.waitForRequest(0x16F0, 3000).contains("body=[00 00 07 d2 00 00 02 59]"));
		game.waitForRequest(0x1600, 3000);
		game.waitFor(() -> game.screen() instanceof TipActivity
				&& field(game.screen(), "box") instanceof PetRankingShow, 3000);
	}
}

/*
 * Keeps one SocketConn and a 256-slot table that maps a module number to its handler. add() fills
 * the table as the static fields are initialized. The game loop calls doing() each frame, which
 * drains every received packet, routes it by the high byte of its type and records a connection
 * timeout. Screens reach the handlers through the static getters, send requests through them and
 * later read what the handlers parsed.
 */
package com.evrabex.net;

import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.WorldBossHandler;
import com.evrabex.net.handler.Handler;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.PayHandler;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.net.handler.RacingHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.SpringHandler;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.ElementHandler;
import com.evrabex.net.handler.ErnieHandler;
import com.evrabex.net.handler.SkillHandler;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.net.handler.TaskHandler;
import com.evrabex.net.socket.SocketConn;

/**
 * The game connection and the handlers, one singleton per server module, all made when the class
 * loads. Requests carry module << 8 | sub; doing() hands each received reply to the handler of its
 * module (type >> 8) on the game loop thread.
 */
public class ConnPool {
	/** Module numbers. */
	public static final int LOGIN = 0x01, ROLE = 0x02, PAY = 0x03, ITEM = 0x04, ROOM = 0x05,
			BATTLE = 0x06, TASK = 0x07, SKILL = 0x08, ELEMENT = 0x09, ERNIE = 0x0A, SOCIATY = 0x0B,
			WORLDBOSS = 0x0C, PODIUM = 0x0D, FAMEHALL = 0x0E, ATTACH = 0x0F, RACING = 0x10,
			WEDDING = 0x15, PET = 0x16, SPRING = 0x21;

	/**
	 * There is one slot per possible high byte of a packet type. Modules with no handler stay
	 * null, and their packets are dropped.
	 */
	private static final Handler[] handlers = new Handler[256];
	private static final SocketConn gameConn = new SocketConn();
	/**
	 * netTimeout is volatile so a write on one thread is seen by readers on others. Once set, it
	 * stays set until setNetTimeout(false).
	 */
	private static volatile boolean netTimeout;

	/**
	 * Static fields are initialized in text order, so handlers and gameConn above must stay
	 * declared before these add calls. Otherwise add would write into a null table.
	 */
	private static final LoginHandler loginHandler = add(LOGIN, new LoginHandler(LOGIN));
	private static final RoleHandler roleHandler = add(ROLE, new RoleHandler(ROLE));
	private static final PayHandler payHandler = add(PAY, new PayHandler(PAY));
	private static final ItemHandler itemHandler = add(ITEM, new ItemHandler(ITEM));
	private static final RoomHandler roomHandler = add(ROOM, new RoomHandler(ROOM));
	private static final WeddingHandler weddingHandler = add(WEDDING, new WeddingHandler(WEDDING));
	private static final SpringHandler springHandler = add(SPRING, new SpringHandler(SPRING));
	private static final TaskHandler taskHandler = add(TASK, new TaskHandler(TASK));
	private static final SkillHandler skillHandler = add(SKILL, new SkillHandler(SKILL));
	private static final ElementHandler elementHandler = add(ELEMENT, new ElementHandler(ELEMENT));
	private static final AttachHandler attachHandler = add(ATTACH, new AttachHandler(ATTACH));
	private static final BattleHandler battleHandler = add(BATTLE, new BattleHandler(BATTLE));
	private static final PodiumHandler podiumHandler = add(PODIUM, new PodiumHandler(PODIUM));
	private static final FameHallHandler fameHallHandler = add(FAMEHALL, new FameHallHandler(FAMEHALL));
	private static final WorldBossHandler worldBossHandler = add(WORLDBOSS, new WorldBossHandler(WORLDBOSS));
	private static final ErnieHandler ernieHandler = add(ERNIE, new ErnieHandler(ERNIE));
	private static final SociatyHandler sociatyHandler = add(SOCIATY, new SociatyHandler(SOCIATY));
	private static final PetHandler petHandler = add(PET, new PetHandler(PET));
	private static final RacingHandler racingHandler = add(RACING, new RacingHandler(RACING));

	private static <T extends Handler> T add(int module, T handler) {
		// A second handler for the same module number would replace the first in the table, while
		// both getters would still return their own objects.
		handlers[module] = handler;
		return handler;
	}

	/** Called by the game loop each frame: parses the replies received since the last frame. */
	public static void doing() {
		// All packets waiting this frame are parsed at once, in the order receive returns them.
		for (Packet p = gameConn.receive(); p != null; p = gameConn.receive()) {
			// Shifts bind tighter than &, so this is (type >> 8) & 0xFF. For example, type 0x0701
			// goes to module 0x07, the task handler.
			Handler handler = handlers[p.getType() >> 8 & 0xFF];
			if (handler != null) {
				handler.parse(p);
			}
		}
		// Timeout is checked after the packets are handled, so replies that arrived before the
		// timeout are still parsed.
		if (gameConn.checkTimeout()) {
			netTimeout = true;
		}
	}

	public static SocketConn getGameConn() {
		return gameConn;
	}

	public static void close() {
		gameConn.close();
	}

	public static boolean isNetTimeout() {
		return netTimeout;
	}

	public static void setNetTimeout(boolean timeout) {
		netTimeout = timeout;
	}

	public static LoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static RoleHandler getRoleHandler() {
		return roleHandler;
	}

	public static PayHandler getPayHandler() {
		return payHandler;
	}

	public static ItemHandler getItemHandler() {
		return itemHandler;
	}

	public static RoomHandler getRoomHandler() {
		return roomHandler;
	}

	public static WeddingHandler getWeddingHandler() {
		return weddingHandler;
	}

	public static SpringHandler getSpringHandler() {
		return springHandler;
	}

	public static TaskHandler getTaskHandler() {
		return taskHandler;
	}

	public static SkillHandler getSkillHandler() {
		return skillHandler;
	}

	public static ElementHandler getElementHandler() {
		return elementHandler;
	}

	public static AttachHandler getAttachHandler() {
		return attachHandler;
	}

	public static BattleHandler getBattleHandler() {
		return battleHandler;
	}

	public static PodiumHandler getPodiumHandler() {
		return podiumHandler;
	}

	public static FameHallHandler getFameHallHandler() {
		return fameHallHandler;
	}

	public static WorldBossHandler getWorldBossHandler() {
		return worldBossHandler;
	}

	public static ErnieHandler getErnieHandler() {
		return ernieHandler;
	}

	public static SociatyHandler getSociatyHandler() {
		return sociatyHandler;
	}

	public static PetHandler getPetHandler() {
		return petHandler;
	}

	public static RacingHandler getRacingHandler() {
		return racingHandler;
	}
}

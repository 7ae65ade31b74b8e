/*
 * Base class that a publishing channel extends. The constructor stores the id and takes the login
 * handler from ConnPool, init keeps the Android activity, and the game calls the remaining hooks
 * at login, role creation, game start, payment and activity results. Each hook here is empty or
 * returns null or false, so a subclass overrides only the steps it handles. The has_ flags are
 * plain settings that the code here only stores and returns.
 */
package com.evrabex.tool;

import android.content.Intent;

import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.window.Activity;

/**
 * Base of a publishing channel: its id, what it takes over (login, pay, user centre) and the hooks
 * the game calls at each step; every hook does nothing here and a channel overrides what it needs.
 */
public abstract class Channel {

	/** The Android activity handed to init. */
	public android.app.Activity context;
	/** The login handler whose replies the channel reads. */
	public LoginHandler handler;

	private int channel_id;
	private boolean has_login;
	private boolean has_pay;
	private boolean has_user;

	public Channel(int channelId) {
		channel_id = channelId;
		// The handler is fetched once at construction, so the channel keeps the LoginHandler that
		// ConnPool returned at that time.
		handler = ConnPool.getLoginHandler();
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public boolean isHas_login() {
		return has_login;
	}

	public void setHas_login(boolean has_login) {
		this.has_login = has_login;
	}

	public boolean isHas_pay() {
		return has_pay;
	}

	public void setHas_pay(boolean has_pay) {
		this.has_pay = has_pay;
	}

	public boolean isHas_user() {
		return has_user;
	}

	public void setHas_user(boolean has_user) {
		this.has_user = has_user;
	}

	/** True when the channel registers accounts apart from its login. */
	public boolean isReg_login_separate() {
		return false;
	}

	/**
	 * An override that does not call this method leaves context null.
	 */
	public void init(android.app.Activity context) {
		this.context = context;
	}

	public void update() {
	}

	public void doing() {
	}

	public void timeOut() {
	}

	public Activity login() {
		return null;
	}

	public void register() {
	}

	public void showUser() {
	}

	public void enterGame(String userName) {
	}

	public void createRole(String userName) {
	}

	public void startGame() {
	}

	public Activity doSdk() {
		return null;
	}

	public boolean getLogingState() {
		return false;
	}

	public void onCheckAcoount(PlatformUser user) {
	}

	/** Opens the channel's recharge screens over the given screen. */
	public void showActivity(Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

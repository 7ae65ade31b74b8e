package com.duoku.platform;

/** Stand-in for the Duoku platform SDK's settings (not the real SDK): holds what the game sets. */
public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	/** The kinds of game the platform knows. */
	public enum GameCategory {
		ONLINE_Game
	}

	String appId;
	String appKey;
	String appSecret;
	GameCategory category;

	public void setGameCategory(GameCategory category) {
		this.category = category;
	}

	public void setmAppid(String appId) {
		this.appId = appId;
	}

	public void setmAppkey(String appKey) {
		this.appKey = appKey;
	}

	public void setmApp_secret(String appSecret) {
		this.appSecret = appSecret;
	}
}

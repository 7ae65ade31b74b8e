/*
 * All images and the voice player are created in static initialisers when the class is first used,
 * and none is ever freed. A missing voice_play animation makes AnimiInfo throw, and then the class
 * fails to initialise. Callers cut single badges out of vipImage by row.
 */
package com.evrabex.resource;

import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Image;

/**
 * The small images of chat lines: voice message icons and animation, VIP badges (a strip of
 * 29x22 rows, one per level 1..9) and the love badge. Loaded with the class.
 */
public class ChatExpression {
	/**
	 * One shared player, so every chat line that shows it steps and draws the same animation
	 * state.
	 */
	public static final AnimiPlayer voiceYuxxPlay = new AnimiPlayer(new AnimiInfo("/chat/voice_play"),
			ImagesUtil.createImage("chat", "voice_play"));
	public static final Image voiceStaticImage = ImagesUtil.createImage(R.drawable.chat_voice_static);
	public static final Image voiceImage = ImagesUtil.createImage(R.drawable.chat_voice);
	public static final Image voiceIsReaded = ImagesUtil.createImage(R.drawable.chat_voice_unread);
	public static final Image vipImage = ImagesUtil.createImage(R.drawable.chat_vip_levels);
	public static final Image ui_ea_dj = ImagesUtil.createImage(R.drawable.ui_ea_dj);
	public static final Image ui_ea_djnu = ImagesUtil.createImage(R.drawable.ui_ea_djnu);
}

/*
 * A popup listing recommended players parsed from a server packet. Each player gets two layout
 * items: an avatar button that asks for their details and an add-friend button. parse() must run
 * before init(), because init() and the drawing code size everything from the parsed array. Layout
 * index 2i is player i's avatar and 2i+1 is the button; drawLayoutItem and eventCallback decode it
 * with / 2 and % 2. doing() starts one avatar download per frame and polls role-handler flags for
 * the replies. A static instance is set by the constructor and cleared on destroy.
 */
package com.evrabex.game.square.activity;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.PeopleVo;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.avatar.AvatarArray;
import com.evrabex.resource.avatar.AvatarDownloadBin;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FriendsRecommended extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	// 背景
	private Image imgBgTop = ImagesUtil.createImage(R.drawable.lbs_top_bg);
	private Image imgBtn3tgs = ImagesUtil.createImage(R.drawable.btn_3t_g_s);
	private Image imgTitleBg = ImagesUtil.createImage(R.drawable.chest_title_bg);
	private Image imgBtnBg = ImagesUtil.createImage(R.drawable.lbs_btn_bg);
	private Image imgLbsIcos = ImagesUtil.createImage(R.drawable.lbs_icos);
	private Image imgBtnTexts = ImagesUtil.createImage(R.drawable.btn_texts);
	private Image imgDefaultAvatarMan = ImagesUtil.createImage(R.drawable.avatar_man);
	private Image imgDefaultAvatarWoman = ImagesUtil.createImage(R.drawable.avatar_woman);

	/**
	 * The panel is 491x253, centred on an 800x480 screen: x = 400 - 245 = 155 and y = 240 - 126 =
	 * 114.
	 */
	private Rectangle rect = new Rectangle();

	private ButtonLayout btnLayout;

	private FriendVo[] peoples;

	private Boxes boxes;

	/**
	 * Holds the id sent with the last add-friend request, so the success reply in doing() knows
	 * whom to mark. It is -1 before any request.
	 */
	private int peoId;

	/**
	 * A frame counter that doing() uses as the player index for avatar requests. Frame n puts
	 * player n's avatar; indexes past the list are ignored by reqDownloadAvatar.
	 */
	private int temp;

	public FriendsRecommended() {
		rect.w = 491;
		rect.h = 253;
		rect.x = 400 - rect.w / 2;
		rect.y = 240 - rect.h / 2;
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(rect.x, rect.y, rect.w, rect.h);
		btnLayout.setIEventCallback(this);
		boxes = new Boxes();
		boxes.loadBoxQ6();
		boxes.loadBoxPop2();
		instance = this;
		peoId = -1;
	}

	/**
	 * Reads a count byte, then that many FriendVo records. It returns true only when at least one
	 * player was sent.
	 */
	public boolean parse(Packet in) {
		byte count = in.decodeByte();
		peoples = new FriendVo[count];
		for (int i = 0; i < peoples.length; i++) {
			peoples[i] = new FriendVo(in);
		}
		Debug.i("FriendsRecommend  count="+count);
		return count > 0;
	}

	public void init() {
		for (int i = 0; i < peoples.length; i++) {
			// Items are added in pairs, so player i's avatar is index 2i and the button is 2i+1.
			// For i = 2, the avatar sits at x 223 and the button at x 205. The button's focus is
			// turned off for players who are already friends.
			btnLayout.addItem(i * 90 + 43, 45, 54, 54);
			btnLayout.addItem(i * 90 + 25, 150, 90, 35);
			btnLayout.setItemFocus(i * 2 + 1, !peoples[i].isFriend);
		}

	}

	public void doing() {
		if (parent != null)
			parent.doing();
		reqDownloadAvatar(temp); 
		temp++;
		// Each flag is reset as it is read, so a reply is handled once. Option 0 opens the details
		// popup when data arrived; option 1 shows the error text as a message.
		if (ConnPool.getRoleHandler().friendsDetailEnable) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
				if (ConnPool.getRoleHandler().rDetData != null) {
					CRoleEActivity roleActivity = new CRoleEActivity(200, 54, ConnPool.getRoleHandler().rDetData);
					roleActivity.setType((byte) 1);
					this.show(new TipActivity(roleActivity, this));
				}
			} else if (ConnPool.getRoleHandler().friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(ConnPool.getRoleHandler().friendsDetailError));
			}
		}
		if (ConnPool.getRoleHandler().makeFriendsEnable) {
			ConnPool.getRoleHandler().makeFriendsEnable = false;
			// On success the requested player is marked as a friend, so their button draws the
			// friend icon. The waiting indicator is cancelled whether or not the request
			// succeeded.
			if (ConnPool.getRoleHandler().makeFriendsOption == 0) {
				setFriend(peoId);
			}
			WaitingShow.cancel();
		}
	}

	private void setFriend(int id) {
		for (int i = 0; i < peoples.length; i++) {
			if (peoples[i].id == id) {
				peoples[i].isFriend = true;
			}
		}
	}

	public void reqDownloadAvatar(int index) {
		// The bounds check lets doing() keep increasing temp past the end of the list with no
		// effect.
		if (index < peoples.length && index > -1) {
			AvatarArray.getInstance().put(peoples[index].avatar);
		}
	}
	@Override
	public void paint(Graphics g) {
		if (parent != null)
			parent.paint(g);
		boxes.draw(g, (byte) 64, rect.x, rect.y + 70, rect.w, rect.h - 70);
		HighGraphics.drawImage(g, imgBgTop, rect.x, rect.y);
		boxes.draw(g, (byte) 54, rect.x + 13, rect.y + 30, 463, 207);
		HighGraphics.drawImage(g, imgTitleBg, rect.x + rect.w / 2, rect.y - 31, 1);
		HighGraphics.drawImage(g, imgLbsIcos, rect.w / 2 + rect.x, rect.y - 10, 0, 54, 135, 34, 1);
		btnLayout.draw(g);
	}

	public void clean() {
		imgBgTop.recycle();
		imgBgTop = null;
		imgBtn3tgs.recycle();
		imgBtn3tgs = null;
		imgTitleBg.recycle();
		imgTitleBg = null;
		imgBtnBg.recycle();
		imgBtnBg = null;
		imgLbsIcos.recycle();
		imgLbsIcos = null;
		imgBtnTexts.recycle();
		imgBtnTexts = null;
		imgDefaultAvatarMan.recycle();
		imgDefaultAvatarMan = null;
		imgDefaultAvatarWoman.recycle();
		imgDefaultAvatarWoman = null;
		// Avatars are destroyed and cleared here. This needs peoples to have been filled by
		// parse().
		for (int i = 0; i < peoples.length; i++) {
			if (peoples[i].avatar != null) {
				peoples[i].avatar.destroy();
				peoples[i].avatar = null;
			}
		}
	}

	public void destroy() {
		super.destroy();
		clean();
		instance = null;
	}

	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		// The release goes to the layout first. A release outside the panel then closes the popup.
		if (!Rectangle.isIn(x, y, rect)) {
			this.destroy();
		}
	}

	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean isPressed) {
		// Decodes the slot. For example, index 5 is player 2 and is odd, so it is the add-friend
		// button.
		int temp = index % 2;
		int i = index / 2;
		FriendVo fv = peoples[i];
		if (temp == 0) {
			HighGraphics.drawImage(g, imgBtnBg, x + w / 2, y + h / 2, isPressed ? imgBtnBg.getWidth() / 2 : 0, 0,
					imgBtnBg.getWidth() / 2, imgBtnBg.getHeight(), 3);

			// Until the avatar has downloaded, a default picture is chosen by gender: 0 uses the
			// man image, any other value the woman image.
			if (fv.avatar.hasAvatar()) {
				fv.avatar.draw(g, w / 2 + x, h / 2 + y, 3);
			} else {
				if (fv.gender == 0) {
					HighGraphics.drawImage(g, imgDefaultAvatarMan, w / 2 + x, h / 2 + y, 3);
				} else {
					HighGraphics.drawImage(g, imgDefaultAvatarWoman, w / 2 + x, h / 2 + y, 3);
				}
			}
			// The smaller font is used only for the name and distance, then SMALL_FONT is set
			// back.
			g.setFont(SimpleUtil.SSMALL_FONT);
			HighGraphics.drawString(g, fv.name, x + w / 2, y + h + 6, 1, 0xffffff);
			HighGraphics.drawString(g, fv.distance, x + w / 2, y + h + 30, 1, 0x00F6FF);
			g.setFont(SimpleUtil.SMALL_FONT);
		} else {
			if (fv.isFriend) {
				// Friends get a 64x32 region cut from the icon sheet in place of the button.
				HighGraphics.drawImage(g, imgLbsIcos, x + w / 2, y + h / 2, 32, 22, 64, 32, 3);
			} else {
				// The pressed state reads the top row of the button image (source y 0); the normal
				// state reads the row at y = h.
				HighGraphics.drawImage(g, imgBtn3tgs, x + w / 2, y + h / 2, 0, isPressed ? 0 : h, w, h, 3);
				HighGraphics.drawImage(g, imgBtnTexts, x + w / 2, y + h / 2, 0, isPressed ? imgBtnTexts.getHeight() / 2
						: 0, imgBtnTexts.getWidth(), imgBtnTexts.getHeight() / 2, 3);
			}
		}
	}

	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 from this layout with a non-negative value is handled.
		if (result.event == 0 && sender == btnLayout && result.value > -1) {
			int type = result.value % 2;
			int index = result.value / 2;
			if(type == 0) {
				if (index < peoples.length && index > -1) {
					// The flag is cleared before the request, so doing() only reacts to the reply
					// to this request.
					ConnPool.getRoleHandler().friendsDetailEnable = false;
					ConnPool.getRoleHandler().reqFriendsDetail(peoples[index].id);
				}				
			}else {
				if (index < peoples.length && index > -1) {
					// The waiting indicator stays up until doing() sees the add-friend reply.
					WaitingShow.show();
					peoId = peoples[index].id;
					ConnPool.getRoleHandler().makeFriendsEnable = false;
					ConnPool.getRoleHandler().reqMakeFriends(peoId);
				}
			}
		}
	}

	public void back() {
		destroy();
	}

	/**
	 * Set by the constructor and cleared in destroy(), so getInstance() returns null when no popup
	 * is open.
	 */
	private static FriendsRecommended instance;

	public static FriendsRecommended getInstance() {
		return instance;
	}

	/**
	 * The fields are read in a fixed order: int id, string name, byte gender, short level, the
	 * location and distance strings, then a boolean friend flag. The reads must match the packet
	 * layout, or every later record shifts.
	 */
	private class FriendVo extends PeopleVo {

		public boolean isFriend;
		public AvatarDownloadBin avatar;

		public FriendVo(Packet p) {
			id = p.decodeInt();
			name = p.decodeString();
			gender = p.decodeByte();
			level = p.decodeShort();
			location = p.decodeString();
			distance = p.decodeString();
			isFriend = p.decodeBoolean();
			avatar = new AvatarDownloadBin(id, (byte) 0);
		}
	}

}

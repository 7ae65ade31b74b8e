/*
 * Client-side handler for the marriage feature's network messages. Each req method builds a Packet
 * with a request type, writes its arguments in a fixed order and sends it, and many of them raise
 * the waiting overlay with WaitingShow.show(). Replies come in through parse, which picks a res
 * method by packet type. That method decodes fields in wire order into public fields and sets a
 * matching *Enable flag to true; none of these flags is cleared in this class. Several replies
 * also post text to MessageManager, cancel the overlay, or update the shared HeroData.marryStatus
 * and the self avatar's couples name.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.marry.RingPo;
import com.evrabex.data.marry.ShowLovePo;
import com.evrabex.data.marry.WeddingPo;
import com.evrabex.data.marry.loveLevelPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.avatar.SelfAvatar;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.square.marry.MarrayMsgReceiveController;
import com.evrabex.game.square.marry.WeddingHall;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;

public class WeddingHandler extends Handler {

	/** 戒指列表 */
	public void reqRingItems() {
		Packet out = new Packet(1);
		send(out);
	}

	/** 戒指列表 */
	public boolean ringEnable;
	public ArrayList<RingPo> ringList = new ArrayList<RingPo>();
	/**
	 * Holds the ring item of an invite decoded by resCheckMarrayMsg, not an entry of ringList.
	 */
	public ItemValue ringItemValue;
	/**
	 * Replaces ringList with the rings in the reply: a signed byte count, then for each ring its
	 * level byte, marriage price int and an ItemValue decoded straight from the packet. Because
	 * count is a byte, at most 127 rings are read and a negative count reads none, leaving the
	 * list empty while ringEnable still becomes true.
	 */
	private void resRingItem(Packet p) {
		byte count = p.decodeByte();
		ringList.clear();
		for (int i = 0; i < count; i++) {
			RingPo ring = new RingPo();
			ring.level = p.decodeByte();
			ring.marryPrice = p.decodeInt();
			ring.ringItem = new ItemValue(p);
			ringList.add(ring);
		}
		ringEnable = true;
		Debug.i("WeddingHandler resCommentRecord count=" + count);
	}

	/** * 结婚 */
	public boolean marryingEnable;
	public byte marryingOption;
	public String marryString;

	/**
	 * rId is only written to the debug log; the packet carries toRid, leve and content in that
	 * order.
	 */
	public void reqMaring(int rId, int toRid, byte leve, String content) {
		Packet out = new Packet(3);
		out.enter(toRid);
		out.enter(leve);
		out.enter(content);
		send(out);
		WaitingShow.show();
		Debug.i("RoleHandler.reqRoleLogin: roleid = ", rId);
	}

	/**
	 * The option byte is kept as the result status, and the text is both stored in marryString and
	 * shown as a message before the overlay is cancelled.
	 */
	private void resMaring(Packet p) {
		// 状态值
		marryingOption = p.getOption();
		marryString = p.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItem(marryString));
		marryingEnable = true;
		WaitingShow.cancel();
	}

	/** * 收到结婚邀约 */
	public boolean battleMeg;
	/**
	 * Reads no body; it marks the invite as showable and posts a tip only when a GameController
	 * exists and its current controller is not a BattleController, so an invite arriving
	 * mid-battle only logs.
	 */
	private void resReceiveMarrayInvite(Packet p) {
		if (GameController.getInstance() != null
				&& !(GameController.getInstance().getCurrentController() instanceof BattleController)) {
			MarrayMsgReceiveController.getInstance().setCanShow(true);
			MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.wedding_tip16)));
		}
		Debug.w("receive marrayinvite");
	}
	/** * 查看结婚邀约信息 */
	public boolean checkMarrayInviteMsgEnable;
	public byte checkMarrayInviteMsgOption;
	public String loveContent;
	public int remainSeconds;
	public int inviteId;
	public String inviteName;
	public void reqCheckMarrayMsg() {
		Packet out = new Packet(6);
		send(out);
	}
	/**
	 * Option 0 carries the invite details (ring item, love text, remaining seconds, inviter id and
	 * name) in that order, and option 1 carries a single message that is shown instead. Any other
	 * option decodes nothing, yet checkMarrayInviteMsgEnable is still set.
	 */
	private void resCheckMarrayMsg(Packet p) {
		checkMarrayInviteMsgOption = p.getOption();
		if (checkMarrayInviteMsgOption == 0) {
			ringItemValue = new ItemValue(p);
			loveContent = p.decodeString();
			remainSeconds = p.decodeInt();
			inviteId = p.decodeInt();
			inviteName = p.decodeString();
		} else if (checkMarrayInviteMsgOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		checkMarrayInviteMsgEnable = true;
	}
	

	/** * 接受邀约 */
	public boolean receiveInviteEnable;
	public boolean receiveInviteEnable2;
	public byte receiveInviteOption;
	public void reqReceiveInvite() {
		Packet out = new Packet(8);
		send(out);
		WaitingShow.show();
	}
	/**
	 * The message is decoded before the partner name, matching their packet order, and only option
	 * 0 reads that name and sets the hero's marryStatus to 2.
	 */
	private void resReceiveInvite(Packet p) {
		// 状态值
		receiveInviteOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		if (receiveInviteOption == 0) {
			SelfAvatar.getInstance().getSelfData().couples = p.decodeString();
		}
		receiveInviteEnable = true;
		receiveInviteEnable2 = true;
		WaitingShow.cancel();
		if(receiveInviteOption==0){
			HeroData.getInstance().marryStatus=2;
		}
	}

	/** * 拒绝邀约 */
	public boolean refuseInviteEnable;
	public byte refuseInviteOption;

	/** * 取消邀约 */
	public void reqCancelInvite() {
		Packet out = new Packet(16);
		send(out);
		WaitingShow.show();
	}
	public boolean cancelInviteEnable;
	public byte cancelInviteOption;
	private void resCancelInvite(Packet p) {
		cancelInviteOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		cancelInviteEnable = true;
		WaitingShow.cancel();
	}

	/** * 婚宴列表 */
	public boolean weddingListEnable;
	public int pageIndex = 0;
	public ArrayList<WeddingPo> weddingList = new ArrayList<WeddingPo>();
	public byte weddingListCount;
	public int sumPage;
	/**
	 * Only option 0 carries data. Entries are appended without clearing weddingList, so pages
	 * holding 5 and then 3 weddings leave 8 entries, and pageIndex takes the page the reply
	 * reports.
	 */
	private void resWeddingList(Packet p) {
		byte option = p.getOption();
		if (option == 0) {
			// 总页数
			sumPage = p.decodeInt();
			pageIndex = p.decodeInt();
			weddingListCount = p.decodeByte();
			for (int i = 0; i < weddingListCount; i++) {
				WeddingPo weddingPo = new WeddingPo(p);
				weddingList.add(weddingPo);
			}
			weddingListEnable = true;
		}
		Debug.i("WeddingHandler resWeddingList count=" + weddingListCount);
	}
	public void reqWeddingList(int pageIndex) {
		Packet out = new Packet(18);
		out.enter(pageIndex);
		send(out);
		WaitingShow.show();
	}

	/** * 离婚页面信息 */
	public boolean divorceInfoEnable;
	// 离婚页面信息-离婚状态
	public byte divorceInfoOption;
	public int partnerId;
	public int leaveTime;
	public int divorceCost;
	public void reqDivorceInfo() {
		Packet out = new Packet(22);
		send(out);
	}
	/**
	 * Option 0 brings partner id, leave time and cost, option 1 a message; divorceInfoEnable is
	 * set for every option.
	 */
	private void resDivorceInfo(Packet p) {
		divorceInfoOption = p.getOption();
		if (divorceInfoOption == 0) {
			partnerId = p.decodeInt();
			leaveTime = p.decodeInt();
			divorceCost = p.decodeInt();
		} else if (divorceInfoOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		divorceInfoEnable = true;
	}
	/** 离婚 */
	public boolean divorceEnable;
	public byte divorceOption;
	public void reqDivorce(String str) {
		Packet out = new Packet(24);
		out.enter(str);
		send(out);
	}
	/**
	 * Only option 0 resets marryStatus to 0; the message is shown for every option.
	 */
	private void resDivorce(Packet p) {
		divorceOption = p.getOption();
		if(divorceOption==0){
			HeroData.getInstance().marryStatus=0;
		}
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		divorceEnable = true;
	}

	/** 购买宴会礼包 */
	public boolean redPacketEnable;
	public byte redPacketOption;
	public int redGiftRemainCount;
	public void reqBuyRedPacket(int RedPacketIndex, int redPacketCount) {
		Packet out = new Packet(20);
		out.enter(RedPacketIndex);
		out.enter(redPacketCount);
		send(out);
		WaitingShow.show();
	}
	/**
	 * The message precedes the remaining gift count in the packet, so this decode order must stay.
	 */
	private void resBuyRedPacket(Packet p) {
		// 状态值
		redPacketOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		redGiftRemainCount = p.decodeInt();
		redPacketEnable = true;
		WaitingShow.cancel();
	}

	public boolean showShop;

	public boolean resLoveEnable;

	public boolean roomMsg;
	public boolean sendPropEnable;
	public boolean queryEnable;

	/** 情侣信息 */
	public String loverName;
	public String loveBG;
	public String lovelevel;
	public int loveExp;
	public int loveExpMax;
	public byte isCanShowLove;
	public short SenderLevel;

	public void reqLove() {
		Packet out = new Packet(5410);
		send(out);
		WaitingShow.show();
	}

	//发送邀请
	public int senderID;
	public String proposalName;
	//接收者
	public int reciveID;
	public short reciveLevel;
	
	public String[] taskText;
	public byte[] type;
	public int sumsize;
	public int size;
	public int startIndex=1;
	public ArrayList<String> content = new ArrayList<String>();
	public ItemValue itemValue;
	
	public DownloadImage loveBGImg;
	public int taskSize;
	/**
	 * startIndex restarts at 1 and grows by the number of content lines received, so 5 lines leave
	 * it at 6, and resLoveQuery keeps advancing it from there. Then come the tasks (text and type
	 * byte each), sender and receiver ids and levels, names, level text, experience pair and
	 * show-love flag. The background image is queued for download as loveBG plus ".png".
	 */
	public void resLove(Packet p) {
		startIndex = 1;
		sumsize=p.decodeInt();
		size=p.decodeInt();
		if(content == null){
			content = new ArrayList<String>();
		}
		content.clear();
		
		for(int i=0;i<size;i++){
			content.add(p.decodeString());
		}
		if(size>0){
			startIndex += size;
		}
		//邀约任务
		taskSize = p.decodeInt();
		taskText=new String[taskSize];
		type=new byte[taskSize];
		for(byte i=0;i<taskSize;i++){
			taskText[i]=p.decodeString();
			type[i]=p.decodeByte();
		}
		senderID=p.decodeInt();
		SenderLevel=p.decodeShort();
		proposalName=p.decodeString();
		reciveID=p.decodeInt();
		reciveLevel=p.decodeShort();
		loverName = p.decodeString();
		loveBG = p.decodeString();
		lovelevel = p.decodeString();
		loveExp = p.decodeInt();
		loveExpMax = p.decodeInt();
		isCanShowLove = p.decodeByte();
		loveBGImg=new DownloadImage(true,(byte) 23,loveBG+".png");
		DoingManager.getInstance().put(loveBGImg);
		resLoveEnable = true;
		WaitingShow.cancel();
	}
	public ArrayList<loveLevelPo> loveLevelList = new ArrayList<loveLevelPo>();
	public boolean resLoveLevelInfoEnable;
	public void reqLoveLevel() {
		Packet out = new Packet(5411);
		send(out);
		WaitingShow.show();
	}

	/**
	 * Replaces loveLevelList; each loveLevelPo decodes its own fields, so size must match the
	 * entries sent.
	 */
	public void resLoveLevel(Packet p) {
		int size = p.decodeInt();
		loveLevelList.clear();
		for (int i = 0; i < size; i++) {
			loveLevelPo loveLevel = new loveLevelPo(p);
			loveLevelList.add(loveLevel);
		}
		resLoveLevelInfoEnable = true;
		WaitingShow.cancel();
	}

	public ArrayList<ShowLovePo> showLoveList = new ArrayList<ShowLovePo>();
	public int systemTxtindex;
	public String[] loveSystemTxt;
	public void reqShowLove() {
		Packet out = new Packet(5412);
		send(out);
		WaitingShow.show();
	}
	
	/**
	 * Replaces showLoveList, then reads a system text index and an optional string array. When
	 * that array's size is 0, loveSystemTxt keeps whatever an earlier reply left. No flag is set
	 * here.
	 */
	public void resShowLove(Packet p) {
		int size = p.decodeInt();
		showLoveList.clear();
		for (int i = 0; i < size; i++) {
			ShowLovePo showLovePo = new ShowLovePo(p);
			showLoveList.add(showLovePo);
		}
		systemTxtindex = p.decodeInt();
		size = p.decodeInt();
		if (size > 0) {
			loveSystemTxt = new String[size];
			for (int i = 0; i < size; i++) {
				loveSystemTxt[i] = p.decodeString();
			}
		}
		WaitingShow.cancel();
	}

	/**
	 * Overload that submits a show-love choice: it sets the packet's option byte, then writes the
	 * image option, the text option and the free text.
	 */
	public void reqShowLove(byte imgOption, byte textOption, String writetext) {
		Packet out = new Packet(5413);
		out.setOption((byte) 0x09);
		out.enter(imgOption);
		out.enter(textOption);
		out.enter(writetext);
		send(out);
	}

	public void reqLoveQuery(byte option, int start) {
		Packet out = new Packet(5414);
		out.enter(option);
		out.enter(start);
		send(out);
		WaitingShow.show();

	}

	/**
	 * Appends to content instead of clearing it, continuing resLove's paging: with startIndex at 6
	 * and 4 new lines, content holds 9 lines and startIndex becomes 10.
	 */
	public void resLoveQuery(Packet p) {
		sumsize=p.decodeInt();
		size=p.decodeInt();
		for(byte i=0;i<size;i++){
			content.add(p.decodeString());
		}
		if(size>0){
			startIndex += size;
		}
		WaitingShow.cancel();
		queryEnable = true;
	}
	public WeddingHandler(int port) {
		super(port);
	}

	@Override
	public void parse(Packet p) {
		// Only the low 8 bits of the type choose the branch, so a type held as the byte -1 matches
		// as 255. Type 37 only cancels the overlay, 39 only shows a message, and unlisted types
		// are ignored.
		switch (p.getType() & 0xff) {
		case 2:
			resRingItem(p);
			break;
		case 19:
			resWeddingList(p);
			break;
		case 23:
			resDivorceInfo(p);
			break;
		case 4:
			resMaring(p);
			break;
		case 17:
			resCancelInvite(p);
			break;
		case 25:
			resDivorce(p);
			break;
		case 21:
			resBuyRedPacket(p);
			break;
		case 5:
			resReceiveMarrayInvite(p);
			break;
		case 7:
			resCheckMarrayMsg(p);
			break;
		case 9:
			resReceiveInvite(p);
			break;
		case 32:
			resRefuseMaring(p);
			break;
		case 34:
			resLove(p);
			break;
		case 35:
			resLoveLevel(p);
			break;
		case 36:
			resShowLove(p);
			break;
		case 37:
			WaitingShow.cancel();
			break;
		case 38:
			resLoveQuery(p);
			break;
		case 39:
			MessageManager.getInstance().addMessageItem(
					new MessageItem(p.decodeString()));
			WaitingShow.cancel();
			break;
		}
	}
	/**
	 * marryStatus is reset to 0 for any option. refuseInviteEnable is only raised while
	 * WeddingHall.isOpen is true, so a refusal arriving with the hall closed shows its message but
	 * sets no flag.
	 */
	private void resRefuseMaring(Packet p) {
		HeroData.getInstance().marryStatus = 0;
		// 状态值
		refuseInviteOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		if (WeddingHall.isOpen) {
			refuseInviteEnable = true;
		}

	}

}

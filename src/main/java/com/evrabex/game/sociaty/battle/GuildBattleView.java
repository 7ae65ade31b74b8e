/*
 * Shows a guild-versus-guild battle lobby on an 800x480 screen: the red guild's roster on the
 * left, the blue guild's on the right, tappable battle-point icons, a countdown and, once life
 * data arrives, both guilds' life bars. The constructor loads images and builds both lists from
 * the shared SociatyHandler battle info, and init() then registers the buttons. doing() runs every
 * frame. It polls flags that the handler sets from network replies, clears each one before acting
 * on it, and ticks the countdown. paint() draws from the same shared state. A row tap on the side
 * whose turn it is, by a member of that guild, requests the player list, and the reply opens the
 * position-change dialog.
 */
package com.evrabex.game.sociaty.battle;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.battle.ChangePosList;
import com.evrabex.data.sociaty.battle.GuildBattleInfoList;
import com.evrabex.data.sociaty.battle.GuildPoint;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.room.WaitBattleView;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuildBattleView extends Activity implements IListDrawLine,IAbsoluteLayoutItem,IEventCallback {
	
	/**
	 * Number of roster slots per side: it is passed to both lists as their row count, rows at or
	 * beyond it get no background, and taps on them are ignored.
	 */
	private int listSize=16;
	/**
	 * Frame counter cycling from 0 to 10 in doing(); paint() shows the active side's highlight box
	 * only while it is above 5, which makes the box blink.
	 */
	private int animTick = 0;
	private Image as_back_btn;
	private Image bg;
	private Image guild_vs;
	private Image guild_point_name_bg;
	private Image guild_blood_bg;
	private Image guild_mem_bg1;
	private Image guild_mem_bg2;
	private Image guild_bg3;
	private Image guild_ghz_xt;
	private SociatyHandler sociatyHandler;
	private RoomHandler roomHandler;
	private ButtonLayout btnLayout;
	private GuildLeftList leftList;
	private GuildRightList rightList;
	/**
	 * Countdown in milliseconds, shown in whole seconds and lowered by 70 on each doing() call.
	 */
	private int time;
	private Boxes boxes;
	
	public GuildBattleView() {
		as_back_btn = ImagesUtil.createImage(R.drawable.as_back_btn);
		bg = ImagesUtil.createImage(R.drawable.guild_point);
		guild_vs = ImagesUtil.createImage(R.drawable.guild_vs);
	    guild_point_name_bg = ImagesUtil.createImage(R.drawable.guild_point_name_bg);
		guild_blood_bg = ImagesUtil.createImage(R.drawable.guild_blood_bg1);
		guild_mem_bg1 = ImagesUtil.createImage(R.drawable.guild_mem_bg1);
		guild_mem_bg2 = ImagesUtil.createImage(R.drawable.guild_mem_bg2);
		guild_bg3 = ImagesUtil.createImage(R.drawable.guild_bg3);
		guild_ghz_xt = ImagesUtil.createImage(R.drawable.guild_ghz_xt);
		sociatyHandler = ConnPool.getSociatyHandler();
		roomHandler = ConnPool.getRoomHandler();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Each list keeps the handler's red or blue list by reference, so rows that doing() adds
		// to leftList.list or rightList.list also land in the handler's data.
		leftList = new GuildLeftList(sociatyHandler.gbinfolist.list_red, sociatyHandler.gbinfolist.redGuildName);
		leftList.setEventCallback(this);
		leftList.resumeCount(listSize);
		rightList = new GuildRightList(sociatyHandler.gbinfolist.list_blue, sociatyHandler.gbinfolist.blueGuildName);
		rightList.setEventCallback(this);
		rightList.resumeCount(listSize);
		Numbers.loadImgCountdown();
		time = sociatyHandler.gbinfolist.leftTime;
		boxes = new Boxes();
        boxes.loadBoxPayAlpha();
        // A pending battle start takes precedence over the turn time set above, so the clock
        // counts down to the start of the battle.
        if(sociatyHandler.gbinfolist.startBattleLeftTime>0){
        	time = sociatyHandler.gbinfolist.startBattleLeftTime;
        }
	}
	@Override
	public void init() {
		// Registration order fixes the indices seen in eventCallback and drawLayoutItem: 0 is
		// chat, 1 is back, and 2 onward are battle points in pointList order.
		btnLayout.addItem(10, 10, ImagesUtil.imgChatButton.getWidth(), ImagesUtil.imgChatButton.getHeight()/2);
		// The back image holds two frames side by side, so its width is halved here and
		// drawLayoutItem picks the frame by offset.
		btnLayout.addItem(800-as_back_btn.getWidth()/2, 0, as_back_btn.getWidth()/2, as_back_btn.getHeight());
		GuildBattleInfoList gbinfolist=sociatyHandler.gbinfolist;
		for(int i=0;i<gbinfolist.pointList.size();i++){
			GuildPoint point=gbinfolist.pointList.get(i);
			// The hit area is extended by 2 pixels plus the name plate's height, so taps on the
			// label under the icon also count.
			btnLayout.addItem(point.xPos, point.yPos, point.width, point.height+2+guild_point_name_bg.getHeight());
		}
	}
	@Override
	public void eventCallback(EventResult result, Object sender) {
		if (sender.equals(btnLayout)) {
			if (result.event == 0) {
				switch (result.value) {
				case 0:
					show(new ChatRoom());
					break;
				case 1:
					destroy();
					show(new GuildVieView());
					break;
				}
				if(result.value>=2){
					int i=result.value;
					sociatyHandler.gbinfolist.pointList.size();
				}
			}
		}else if(sender.equals(leftList)){
			// Only the side whose turn it is (curOperater 1 is red, 2 is blue) reacts, and only
			// for a hero of that guild; the reply arrives later through the getPlayerList flag in
			// doing().
			if(sociatyHandler.gbinfolist.curOperater==1){
				if(HeroData.getInstance().guildName.equals(sociatyHandler.gbinfolist.redGuildName)){
					if (result.event == 0&&leftList.getSelectedIndex()!=-1&&leftList.getSelectedIndex()<listSize) {
						sociatyHandler.reqGetPlayerList();
						WaitingShow.show();
					}
				}
			}
		}else if(sender.equals(rightList)){
			if(sociatyHandler.gbinfolist.curOperater==2){
				if(HeroData.getInstance().guildName.equals(sociatyHandler.gbinfolist.blueGuildName)){
					if (result.event == 0&&rightList.getSelectedIndex()!=-1&&rightList.getSelectedIndex()<listSize) {
						sociatyHandler.reqGetPlayerList();
						WaitingShow.show();
					}
				}	
			}
		}
	}
	@Override
	public void doing() {
		leftList.doing();
		rightList.doing();
		// The flag is cleared before the dialog is shown, so each reply opens it only once.
		if(sociatyHandler.getPlayerList){
			sociatyHandler.getPlayerList=false;
			show(new TipActivity(new ChangePosListView(),this));
			WaitingShow.cancel();
		}
		if(sociatyHandler.changedPosNotify){
			sociatyHandler.changedPosNotify=false;
			// The turn passes to nextOperator. posType picks the side (1 red, 2 blue), a pos of 0
			// or less adds no row, and only the hero's own guild takes the new leftTime as its
			// countdown.
			sociatyHandler.gbinfolist.curOperater=sociatyHandler.changePosNotify.nextOperator;
			ChangePosList cpl=new ChangePosList();
			cpl.index=sociatyHandler.changePosNotify.pos;
			cpl.roleName=sociatyHandler.changePosNotify.name;
			if(sociatyHandler.changePosNotify.posType==1){
				if(sociatyHandler.changePosNotify.pos>0){
					leftList.list.add(cpl);
				}
				if(HeroData.getInstance().guildName.equals(sociatyHandler.gbinfolist.redGuildName)){
					time=sociatyHandler.changePosNotify.leftTime;
				}
			}else if(sociatyHandler.changePosNotify.posType==2){
				if(sociatyHandler.changePosNotify.pos>0)
					rightList.list.add(cpl);
				if(HeroData.getInstance().guildName.equals(sociatyHandler.gbinfolist.blueGuildName)){
					time=sociatyHandler.changePosNotify.leftTime;
				}
			}
		}
		// A battle start clears the turn owner, the timers and the notice fields, so no side is
		// highlighted and the countdown is hidden.
		if(sociatyHandler.startBattle){
			sociatyHandler.startBattle=false;
			sociatyHandler.gbinfolist.curOperater=0;
			sociatyHandler.gbinfolist.leftTime=0;
			sociatyHandler.changePosNotify.leftTime=0;
			sociatyHandler.changePosNotify.pos=0;
			sociatyHandler.changePosNotify.nextOperator=0;
			time=0;
		}
		doingCountdown();
		animTick++;
		if (animTick>10) {
			animTick = 0;
		}
		if (roomHandler.matchHandlerEnable) {
			roomHandler.matchHandlerEnable=false;
			// A matchOption of 0 opens the waiting battle view and resets the newhand guide; any
			// other value shows matchError as a message.
			if(roomHandler.matchOption==0){
				/**
				 * 新手引导***
				 */
				FristGuide.getInstance().setOk(0);
				show(new WaitBattleView(1, false,true));
				/**
				 * 新手指引
				 */
				NewhandGuide.getInstance().closeGuide();
				NewhandGuide.getInstance().showGuide();
			}else{
				MessageManager.getInstance().addMessageItem(new MessageItem(roomHandler.matchError));
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		HighGraphics.drawImage(g, bg, 0, 0);
		btnLayout.draw(g);
		// The plates at x 0 and 606 match the boxes drawn over the active side further down.
		HighGraphics.drawImage(g, guild_mem_bg2, 0, 45);
		HighGraphics.drawImage(g, guild_mem_bg2, 606, 45);
		leftList.draw(g) ;
		rightList.draw(g) ;
		HighGraphics.drawString(g, sociatyHandler.gbinfolist.redGuildName, 45, 52, 0xffffffff);
		HighGraphics.drawString(g, sociatyHandler.gbinfolist.blueGuildName, 800-166, 52, 0xffffffff);
		if (sociatyHandler.gbinfolist.curOperater==1&&animTick>5) {
			boxes.draw(g, (byte) 67, 0, 45,guild_mem_bg2.getWidth(), guild_mem_bg2.getHeight());
		}else if(sociatyHandler.gbinfolist.curOperater==2&&animTick>5){
			boxes.draw(g, (byte) 67, 606, 45,guild_mem_bg2.getWidth(), guild_mem_bg2.getHeight());
		}
		HighGraphics.drawImage(g, guild_vs, (800-guild_vs.getWidth())/2, (480-guild_vs.getHeight())/2);
		if(sociatyHandler.bloodChanged){
			// Each life panel is centred in its 400-pixel half, moved 80 pixels toward the middle
			// and 150 pixels below the screen centre; each guild name is centred on its panel in
			// the small font.
			HighGraphics.drawImage(g, guild_bg3, (400-guild_bg3.getWidth())/2+80, (480-guild_bg3.getHeight())/2+150);	
			HighGraphics.drawImage(g, guild_bg3, (400-guild_bg3.getWidth())/2+400-80, (480-guild_bg3.getHeight())/2+150);
			HighGraphics.drawString(g, sociatyHandler.gbinfolist.redGuildName, (400-guild_bg3.getWidth())/2+80+(guild_bg3.getWidth()-SimpleUtil.getStringLength(sociatyHandler.gbinfolist.redGuildName, SimpleUtil.SSMALL_FONT))/2, (480-guild_bg3.getHeight())/2+150+8, 0xffffffff);
			HighGraphics.drawString(g, sociatyHandler.gbinfolist.blueGuildName, (400-guild_bg3.getWidth())/2+400-80+(guild_bg3.getWidth()-SimpleUtil.getStringLength(sociatyHandler.gbinfolist.blueGuildName, SimpleUtil.SSMALL_FONT))/2, (480-guild_bg3.getHeight())/2+150+8, 0xffffffff);
			int h_offset = 43;
			// The integer percentage turns 750 of 1000 into 75; a total of 0 or less skips the
			// division and draws an empty bar.
			if(sociatyHandler.guildBlood.redTotalLife>0){
				drawPercentage(g,sociatyHandler.guildBlood.redLeftLife*100/sociatyHandler.guildBlood.redTotalLife,
						(400-guild_bg3.getWidth())/2+86 , (480-guild_bg3.getHeight())/2+h_offset+150,true);
				String leftLife = sociatyHandler.guildBlood.redLeftLife+"/"+sociatyHandler.guildBlood.redTotalLife;
				HighGraphics.drawString(g, leftLife, (400-guild_bg3.getWidth())/2+76+(guild_ghz_xt.getWidth()-SimpleUtil.getStringLength(leftLife, SimpleUtil.SSMALL_FONT))/2-5, (480-guild_bg3.getHeight())/2+h_offset+150, 0xffffffff);
			}else{
				drawPercentage(g,0,
						(400-guild_bg3.getWidth())/2+86 , (480-guild_bg3.getHeight())/2+h_offset+150,true);
			}
			if(sociatyHandler.guildBlood.blueTotalLife>0){
				String rightLief = sociatyHandler.guildBlood.blueLeftLife+"/"+sociatyHandler.guildBlood.blueTotalLife;
				drawPercentage(g,sociatyHandler.guildBlood.blueLeftLife*100/sociatyHandler.guildBlood.blueTotalLife,
						(400-guild_bg3.getWidth())/2+400-74 , (480-guild_bg3.getHeight())/2+h_offset+150,true);
				HighGraphics.drawString(g, rightLief, (400-guild_bg3.getWidth())/2+400-84+(guild_ghz_xt.getWidth()-SimpleUtil.getStringLength(rightLief, SimpleUtil.SSMALL_FONT))/2-5, (480-guild_bg3.getHeight())/2+h_offset+150, 0xffffffff);	
			}else{
				drawPercentage(g,0,
						(400-guild_bg3.getWidth())/2+400-74 , (480-guild_bg3.getHeight())/2+h_offset+150,true);
			}
		}
		drawCountdown(g);
	}
	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		leftList.pointerPressed(x, y);
		rightList.pointerPressed(x, y);
	}
	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		leftList.pointerDragged(x, y);
		rightList.pointerDragged(x, y);
	}
	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		leftList.pointerReleased(x, y);
		rightList.pointerReleased(x, y);
	}
	@Override
	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h,
			boolean isPressed) {
		switch (index) {
		case 0:
			ImagesUtil.drawChatBtn(g);
			break;
		case 1:
			HighGraphics.drawImage(g, as_back_btn, x, y, isPressed ? w : 0, 0, w, h);
			break;
		}
		// Index 2 onward maps to pointList entry index-2. It is drawn only when both the icon
		// image and the name image are loaded, with the plate and the name centred under the icon.
		if(index>=2&&index<sociatyHandler.gbinfolist.pointList.size()+2&&sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg()!=null&&sociatyHandler.gbinfolist.pointList.get(index-2).iconName.getImg()!=null){
			HighGraphics.drawImage(g, sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg(), x, y);
			HighGraphics.drawImage(g, guild_point_name_bg, x+(sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg().getWidth()-guild_point_name_bg.getWidth())/2, sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg().getHeight()+y-8);
			HighGraphics.drawImage(g, sociatyHandler.gbinfolist.pointList.get(index-2).iconName.getImg(), x + (sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg().getWidth() - sociatyHandler.gbinfolist.pointList.get(index-2).iconName.getImg().getWidth())/2, sociatyHandler.gbinfolist.pointList.get(index-2).icon.getImg().getHeight()+y-6);
		}
	}
	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		// Draws a slot background and, when filled, the red list's role name centred in a
		// 160-pixel row.
		if(index<listSize){
            HighGraphics.drawImage(g, guild_mem_bg1, linex+5, liney);
            if(sociatyHandler.gbinfolist.list_red.size()>index){
				  HighGraphics.drawString(g, sociatyHandler.gbinfolist.list_red.get(index).roleName, (160-SimpleUtil.getStringLength(sociatyHandler.gbinfolist.list_red.get(index).roleName, SimpleUtil.SSMALL_FONT))/2+linex, liney+4, 0xffffffff);	
			}
		  }
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if(sociatyHandler.multRole!=null){
			sociatyHandler.multRole.destroy();
			sociatyHandler.multRole=null;
			sociatyHandler.multBattleVo.destroy();
			sociatyHandler.multBattleVo=null;
		}
		if(sociatyHandler.singleBattleVo!=null){
			sociatyHandler.singleBattleVo.destroy();
			sociatyHandler.singleBattleVo=null;
		}
		clear();
	}
	public void clear(){
		// A null as_back_btn marks that the images and lists are already released, so a second
		// call skips them and only repeats the boxes cleanup.
		if(as_back_btn!=null){
			as_back_btn.recycle();
			as_back_btn=null;
			bg.recycle();
			bg=null;
			btnLayout.removeALl();
			guild_vs.recycle();
			guild_vs=null;
			guild_bg3.recycle();
			guild_bg3=null;
			guild_ghz_xt.recycle();
			guild_ghz_xt=null;
			guild_blood_bg.recycle();
			guild_mem_bg1.recycle();
			guild_mem_bg2.recycle();
			guild_blood_bg=null;
			guild_mem_bg1=null;
			guild_mem_bg2=null;
			leftList.destroy();
			rightList.destroy();
		}
		boxes.destoryPayAlpha();
	}
	
	@Override
	public void back() {
		destroy();
	}
	@Override
	public void resume() {
		super.resume();
	}
	
	/**
	 * Shows the remaining time in whole seconds at (385, 211); 12345 ms shows as 12, and nothing
	 * is drawn once time reaches 0.
	 */
	public void drawCountdown(Graphics g){
		if(time>0){
		Numbers.draw(g, (byte) 0, time/1000, 385, 211, 17);
		Canvas cvs = g.getCanvas();
		cvs.save();
		Numbers.draw(g, (byte) 0, time/1000, 385, 211, 17);
		cvs.restore();
		}
	}
	private void calcTime(){
		// Each call takes 70 ms off the shown clock and off the handler's turn and start timers,
		// clamping each at zero so it cannot go negative.
		time -= 70;
		if(time<0){
			time = 0;
		}
		sociatyHandler.gbinfolist.leftTime-=70;
		if(sociatyHandler.gbinfolist.leftTime<0){
			sociatyHandler.gbinfolist.leftTime=0;
		}
		sociatyHandler.gbinfolist.startBattleLeftTime-=70;
		if(sociatyHandler.gbinfolist.startBattleLeftTime<0){
			sociatyHandler.gbinfolist.startBattleLeftTime=0;
		}
	}
	public void doingCountdown(){
		calcTime();
	}
	/**
	 * Crops the bar image by width after clamping to 100. Up to 5% gives 4 pixels per percent, 6
	 * to 98 gives percent×162/100 (50 gives 81 pixels), and above 98 draws the full image.
	 */
	private void drawPercentage(Graphics g, int percentage, int x, int y,boolean flage) {
		if(percentage>100){
			percentage=100;
		}
		if(percentage<=5){
			HighGraphics.drawImage(g, guild_ghz_xt, x, y,0,0,percentage*4, guild_ghz_xt.getHeight());
		}else if(percentage>5&&percentage<=98){
			HighGraphics.drawImage(g, guild_ghz_xt, x, y,0,0,percentage*162/100, guild_ghz_xt.getHeight());
		}else if(percentage>98){
			HighGraphics.drawImage(g, guild_ghz_xt, x, y,0,0,guild_ghz_xt.getWidth(), guild_ghz_xt.getHeight());
		}
	}
}

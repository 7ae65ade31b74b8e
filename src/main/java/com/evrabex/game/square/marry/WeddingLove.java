/*
 * Builds the couple panel: two partner figures, a love-level bar, a three-tab message log, a list
 * of task hints with jump buttons and a few popups. Nearly all server data arrives on the shared
 * WeddingHandler and role handler, and each frame doing() consumes it by checking a flag, building
 * UI from the reply and clearing the flag. The constructor sends reqLove. Its reply adds the task
 * buttons and asks for the sender's details, and that reply asks for the receiver's, so the two
 * figures load in that order. Pointer input goes to the ShowLove overlay while one is open,
 * otherwise to the lists, buttons and tabs. eventCallback turns button, tab and popup results into
 * requests or screen changes, and destroy releases the images.
 */
package com.evrabex.game.square.marry;

import android.graphics.Canvas;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.data.marry.WeddingPo;
import com.evrabex.data.marry.loveLevelPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.GameController;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.game.square.mail.MInfoBox;
import com.evrabex.game.user.item.RoleBags;
import com.evrabex.game.user.pet.petHelp;
import com.evrabex.game.user.task.TaskView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.control.popbox.NumberInputBox;
import com.evrabex.window.control.specialdraw.BarDraw;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.R;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WeddingLove extends Control  implements IListDrawLine,
		IListDownloadMore, IDrawUIEditor,IEventCallback {

	/**
	 * Frame painter. The constructor loads its three box sets and destroy releases them, so draw
	 * and drawUIEditor can use box styles 46 and 56 in between.
	 */
	private Boxes boxes;
	private Activity activity;
	private Image ui_ea_xan,ui_ea_xea;
	private Image imgItemqBg;// 小礼物图标的背景
	private Image role_icos;
	private Image ui_ea_ead,btn_bg2_03;
	private Image ui_jh_slb ,skill_effect;
	private Image c_list_bg0;
	private Image ui_ea_eadj;
	private Image c_list_bg1;
	private Image shop_item_selected;
	private BarDraw barDrawLine;
	private Image c_sex;
	private Image ui_ea_tiao;
	private RectList rectList;
	private Image ui_ea_bq;
	private ArrayList<WeddingPo> peopleList;// 列表
	private MessageBox quryPayBox;
	private Image ui_ea_msq,ui_cw_ws;
	private MInfoBox itemBox;
	private NumberInputBox numberInputBox;
	private WeddingHandler weddingHandler;//处理器
	private RDetData rDetData1;
	private RDetData rDetData2;
	/**
	 * doing compares these each frame. When they differ and the list has entries, both figures are
	 * dropped and reloaded for the new selection. Both start at 0, so nothing reloads until a
	 * selection changes.
	 */
	private int pressIndex, prePressIndex;// 选中的索引
	/**
	 * While non-null, this overlay takes every pointer event and is drawn last, above everything
	 * else.
	 */
	public ShowLove  showLove;
	
	
	/**
	 * Row spacing for the task hints. doing uses it for the jump-button hit boxes and draw uses it
	 * for the text, so the two stay aligned (row 2 sits at rectbg1.y + 150 + 64).
	 */
	public static final int ygap = 32;
	/**
	 * Tab index sent with every reqLoveQuery, including the follow-up pages that downloadMoreList
	 * requests.
	 */
	private int contenIndex = 0 ;
	private Image ui_jh_namebg;
	private Image gold_bg;
	private Image ui_jh_hltstext;
	private Image ui_jh_heart;
	/**
	 * uiEditorShadow is built at once from the same layout and is only read for geometry (rect
	 * widget 0, image widget 15). uiEditor is created in doing only after the background image has
	 * loaded, and it is the one that draws.
	 */
	private UIEditor uiEditor,uiEditorShadow;
	private Image ui_jh_balloon1;
	private Image ui_jh_balloon2;
	
	
	
	/**
	 * Item indexes follow the order of addItem: 0 show-love, 1 and 2 the partner figures, 3 the
	 * note button, 4 the level button, and 5 upward the task jump buttons added in doing.
	 */
	private ButtonLayout btnLayout;
	
	private Image imgTab2ts;
	private Image imgTabBg2ts;
	private RoleShow roleShowPartner1;
	private RoleShow roleShowPartner2;
	
	/**
	 * Three tabs. Picking a different one clears the message log and queries that category.
	 */
	private TabChange baseClass;
	private String tipStr;
	
	/**
	 * Scrolling view over mtContent, one row per parsed text line.
	 */
	private RectList rectListContent;
	private MultiText mtContent;
	/**
	 * Tab currently shown. Picking the same tab again sends no new query.
	 */
	private byte subtabIndex = 0 ; 
	/**
	 * Holds every content page received for the current tab. When null, the next reply or draw
	 * starts a new buffer and a new list.
	 */
	StringBuffer sb;
	
	public WeddingLove(Activity act) {
		super();
		activity = act;
		
		boxes = new Boxes();
		// The three box sets must be loaded before draw and drawUIEditor call boxes.draw with
		// styles 46 and 56.
		boxes.loadBoxImg21();
		boxes.loadBoxPop();
		boxes.loadBoxQ4();
		
		barDrawLine = new BarDraw();
		c_list_bg0 = ImagesUtil.createImage(R.drawable.ui_jh_jhframe0); // 列表框边
		c_list_bg1 = ImagesUtil.createImage(R.drawable.ui_jh_jhframe1); // 列表框底
		
		c_sex = ImagesUtil.createImage(R.drawable.c_sex);
		imgItemqBg = ImagesUtil.createImage(R.drawable.item_q_type);
		ui_ea_ead = ImagesUtil.createImage(R.drawable.ui_ea_ead);
		ui_ea_eadj = ImagesUtil.createImage(R.drawable.ui_ea_eadj);
		ui_ea_xan = ImagesUtil.createImage(R.drawable.ui_ea_xan);
		ui_ea_xea = ImagesUtil.createImage(R.drawable.ui_ea_xea);
		role_icos = ImagesUtil.createImage(R.drawable.role_icos);
		ui_jh_slb = ImagesUtil.createImage("marry", "ui_jh_slb");
	    skill_effect = ImagesUtil.createImage(R.drawable.ui_ghsz_toumingdi);
	    
	    ui_jh_namebg = ImagesUtil.createImage(R.drawable.ui_jh_namebg);
	    ui_jh_heart = ImagesUtil.createImage("marry","ui_jh_heart");
	    gold_bg = ImagesUtil.createImage(R.drawable.gold_bg);
	    ui_jh_hltstext = ImagesUtil.createImage("marry","blank");
	    shop_item_selected = ImagesUtil.createImage(R.drawable.shop_item_selected);
	    
	    ui_jh_balloon2 = ImagesUtil.createImage(R.drawable.ui_jh_balloon2);
	    ui_jh_balloon1 = ImagesUtil.createImage(R.drawable.ui_jh_balloon1);
		
	    imgTab2ts= ImagesUtil.createImage(R.drawable.tab_2t_s);
	    imgTabBg2ts = ImagesUtil.createImage(R.drawable.tab_bg_2t_s);
	
	    ui_ea_bq = ImagesUtil.createImage(R.drawable.ui_ea_bq);
	    btn_bg2_03= ImagesUtil.createImage(R.drawable.btn_bg2_03);
	    ui_ea_msq= ImagesUtil.createImage(R.drawable.ui_ea_msq);
	    
	    ui_cw_ws= ImagesUtil.createImage(R.drawable.ui_cw_ws);
	    ui_ea_tiao= ImagesUtil.createImage(R.drawable.ui_ea_tiao);
		
	    peopleList = new ArrayList<WeddingPo>();
	    weddingHandler = ConnPool.getWeddingHandler();
		
		// The reply is not read here. doing picks it up when resLoveEnable becomes true.
		weddingHandler.reqLove();//获取 当前情侣状态
		
		if(rDetData1 != null)
		{
			rDetData1 = null ;
		}
		if(rDetData2 != null)
		{
			rDetData2 = null ;
		}
		
		
		// The handler comes from ConnPool and outlives this panel, so stale list and red-packet
		// state is cleared before this panel reads it.
		weddingHandler.weddingListEnable = false;
		weddingHandler.weddingList.clear();
		weddingHandler.redPacketEnable = false;
		pressIndex = 0;
		prePressIndex = 0;
		
		Numbers.loadRedPacketNumbers();
		ImagesUtil.loadWealthIcos();
		
		uiEditorShadow = new UIEditor("/marry/weddingList_bg", this);
		// Rect widget 0 of the layout gives the frame that every list and the task box are placed
		// against. This list is inset 10 px left and 5 px top, 35 px narrower and 10 px shorter,
		// starts with 0 rows and uses an 80 px row height.
		Rectangle  rectbg1 = uiEditorShadow.getRectWidget(0).getRectangle() ;
		rectList = new RectList(rectbg1.x + 10, rectbg1.y + 5, rectbg1.w - 35, rectbg1.h - 10, 0, 80);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		rectList.setListDownloadMore(this);
		
		// btnItem paints the items. Each addItem below adds the next index, and eventCallback
		// switches on that index.
		btnLayout = new ButtonLayout(null, btnItem);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		Rectangle btnRect = this.uiEditorShadow.getImageWidget(15).getRectangle();
		// Index 0 (show-love) takes the rectangle of image widget 15 in the layout.
		btnLayout.addItem(btnRect.x, btnRect.y, btnRect.w, btnRect.h);
		
		// Indexes 1 and 2 are 90x140 hit areas at x 480 and 570, around where draw puts the
		// partner figures (x 535 and 610).
		btnLayout.addItem(480, 150, 90, 140);
		btnLayout.addItem(480+90, 150, 90, 140);
		//备注按钮
		if (Region.isTW()){
			btnLayout.addItem(480+90, 150 , ui_ea_msq.getWidth(), ui_ea_msq.getHeight());
		} else {
			btnLayout.addItem(480+90, 150 , ui_ea_msq.getWidth()/2, ui_ea_msq.getHeight()/2);
		}
		//升级按钮
		if (Region.isTW()){
			btnLayout.addItem(410,320,ui_ea_eadj.getWidth(),ui_ea_eadj.getHeight());
		} else {
			btnLayout.addItem(410,320,ui_ea_eadj.getWidth(),ui_ea_eadj.getHeight()/2);
		}
		tipStr = "";
		
		baseClass = new TabChange(null, baseItem);
		baseClass.setDrawRect(0, 0, 800, 480);
		baseClass.setIEventCallback(this);
		// Tabs start at x 40 and are 90 px apart (40, 130, 220). Each is as wide as half the
		// button strip.
		for(byte i=0; i<3; ++i){
			baseClass.addItem(40+i*90, 80, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight());
		}
		
		// Starts with zero rows so the per-frame and pointer code has a list to work on before any
		// content arrives. doing or draw replace it once text is parsed.
		rectListContent = new RectList(rectbg1.x + 10, rectbg1.y + 25, rectbg1.w - 35, rectbg1.h - 10, 0, 27);
		rectListContent.setListDrawLine(this);
    }
	//默认切换
	private IAbsoluteLayoutItem baseItem = new IAbsoluteLayoutItem(){

		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isPressed) {
			// Anchor 17 is Graphics.HCENTER|TOP, so the strip is centred on the tab. For index 1
			// the label source x is width*1/3.
			HighGraphics.drawImage(g, btn_bg2_03, x+w/2, y, isPressed?0:btn_bg2_03.getWidth()/2, 0, btn_bg2_03.getWidth()/2, btn_bg2_03.getHeight(),17);
			if(Region.isTW())
				HighGraphics.drawImage(g, ui_ea_bq, x+w/2, y+h/2-2,ui_ea_bq.getWidth()*index/3,ui_ea_bq.getHeight()/2, ui_ea_bq.getWidth()/3, ui_ea_bq.getHeight()/2, 3);	
			else
				HighGraphics.drawImage(g, ui_ea_bq, x+w/2, y+h/2-2,ui_ea_bq.getWidth()*index/3,0, ui_ea_bq.getWidth()/3, ui_ea_bq.getHeight()/2, 3);
		}
	};
	
	private IAbsoluteLayoutItem btnItem	 = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,
				int h, boolean isPressed) {
			// Only index 0 and indexes 5 and up are painted here. The partner areas, the note and
			// the level button draw nothing or are painted by draw itself.
			switch (index) {
			case 0:
				//秀恩爱//
				if ((weddingHandler.isCanShowLove!=0)&&HeroData.getInstance().marryStatus==2) {
					HighGraphics.drawImage(g, ui_ea_xan, x, y - 5,0,isPressed?0:ui_ea_xan.getHeight()/2, ui_ea_xan.getWidth(), ui_ea_xan.getHeight()/2);
					if(Region.isTW())
						HighGraphics.drawImage(g, ui_ea_xea,x+25,y+27,isPressed?0:ui_ea_xea.getWidth()/2,0, ui_ea_xea.getWidth()/2, ui_ea_xea.getHeight());
					else
						HighGraphics.drawImage(g, ui_ea_xea,x+25,y+27,0,isPressed?0:ui_ea_xea.getHeight()/2, ui_ea_xea.getWidth()/2, ui_ea_xea.getHeight()/2);
					
				} else {
					HighGraphics.drawImage(g, ui_ea_xan, x, y - 5,0,isPressed?0:ui_ea_xan.getHeight()/2, ui_ea_xan.getWidth(), ui_ea_xan.getHeight()/2,UIUtil.getGrayPaint());
					if(Region.isTW())
						HighGraphics.drawImage(g, ui_ea_xea,x+25,y+27,isPressed?0:ui_ea_xea.getWidth()/2,0, ui_ea_xea.getWidth()/2, ui_ea_xea.getHeight(),UIUtil.getGrayPaint());
					else
						HighGraphics.drawImage(g, ui_ea_xea,x+25,y+27,0,isPressed?0:ui_ea_xea.getHeight()/2, ui_ea_xea.getWidth()/2, ui_ea_xea.getHeight()/2,UIUtil.getGrayPaint());
					
				}
				break;
			case 1:	
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				
				break;
				
			// Every task jump button falls through to default and shows the lower half of ui_cw_ws
			// while pressed, the upper half otherwise.
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				
			default:
				HighGraphics.drawImage(g, ui_cw_ws, x+13, y - 5, 0, isPressed?ui_cw_ws.getHeight()/2:0, ui_cw_ws.getWidth(), ui_cw_ws.getHeight()/2);
				break;
			}
		}
	};
	
	/**
	 * Per-frame update. One shared friendsDetailEnable flag carries each detail reply. The first
	 * check fills partner1 and then asks for the receiver (of the selected entry, else the lover's), so
	 * the two replies come one after the other. The second check
	 * takes the next reply for partner2, so the sender's reply must come before the receiver's.
	 */
	@Override
	public void doing() {
		// Only a reply that arrives while figure 1 is missing lands here. friendsDetailOption 0 is
		// the only option that fills a figure.
		if (ConnPool.getRoleHandler().friendsDetailEnable
				&& roleShowPartner1 == null) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			WaitingShow.cancel();
				if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
					rDetData1 = ConnPool.getRoleHandler().rDetData;
					roleShowPartner1 = new RoleShow(ConnPool.getRoleHandler().rDetData.gender, 
							ConnPool.getRoleHandler().rDetData.equipData, 
							ConnPool.getRoleHandler().rDetData.level);
					if (roleShowPartner2 == null) {
						 // With no list entries the receiver comes from the reqLove reply
						 // (reciveID), matching the senderID request in the resLoveEnable block.
						 ConnPool.getRoleHandler()
							.reqFriendsDetail(peopleList.size() > 0 ? peopleList.get(pressIndex).receiver : weddingHandler.reciveID);
						WaitingShow.show();
					}
				}
		}

		if (ConnPool.getRoleHandler().friendsDetailEnable
				&& roleShowPartner2 == null) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			WaitingShow.cancel();
				if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
					WaitingShow.cancel();
					rDetData2 = ConnPool.getRoleHandler().rDetData;
					roleShowPartner2 = new RoleShow(ConnPool.getRoleHandler().rDetData.gender, 
							ConnPool.getRoleHandler().rDetData.equipData,
							ConnPool.getRoleHandler().rDetData.level);
						
				}
		}
		//选中变化，上一个不等于当前选中时，加载形象//
		if (peopleList.size() > 0 && prePressIndex != pressIndex ) {
			prePressIndex = pressIndex;

				if(roleShowPartner1!=null){
					roleShowPartner1.destroy();
					roleShowPartner1=null;
				}

				if (roleShowPartner2 != null)
				{
					roleShowPartner2.destroy();
					roleShowPartner2 = null ;
				}
			rDetData1=null;
			rDetData2=null;

				ConnPool.getRoleHandler().reqFriendsDetail(
						peopleList.get(pressIndex).sender); 
				WaitingShow.show();
		}
		// Same handling as the first block, for replies that arrive after a selection change. Here
		// the receiver is asked for only when the list has entries.
		if (ConnPool.getRoleHandler().friendsDetailEnable && roleShowPartner1 == null) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			WaitingShow.cancel();
				if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
					rDetData1 = ConnPool.getRoleHandler().rDetData;
					roleShowPartner1 = new RoleShow(ConnPool
							.getRoleHandler().rDetData.gender, ConnPool
							.getRoleHandler().rDetData.equipData,
							ConnPool.getRoleHandler().rDetData.level);
					
					if (peopleList.size() > 0) {
						 ConnPool.getRoleHandler()
								.reqFriendsDetail(
										peopleList.get(pressIndex).receiver);
						WaitingShow.show();
					}
				}
		}

		if (ConnPool.getRoleHandler().friendsDetailEnable && roleShowPartner2 == null) {
			ConnPool.getRoleHandler().friendsDetailEnable = false;
			WaitingShow.cancel();
				if (ConnPool.getRoleHandler().friendsDetailOption == 0) {
					rDetData2 = ConnPool.getRoleHandler().rDetData;
					roleShowPartner2 = new RoleShow(ConnPool
							.getRoleHandler().rDetData.gender, ConnPool
							.getRoleHandler().rDetData.equipData,
							ConnPool.getRoleHandler().rDetData.level);
					
				}
		}
		// Reply to reqBuyRedPacket: the selected entry takes the new remaining gift count, which
		// specialDraw and drawUIEditor key 13 then show.
		if (weddingHandler.redPacketEnable) {
			weddingHandler.redPacketEnable = false;
			peopleList.get(pressIndex).remainGiftCount = weddingHandler.redGiftRemainCount;
		}
		if (roleShowPartner1 != null) {
			roleShowPartner1.doing();
		}
		if (roleShowPartner2 != null) {
			roleShowPartner2.doing();
		}
		rectList.doing();
		if(rectListContent != null){
			rectListContent.doing();
		}
		// Reply to reqLove. The list row count comes from the handler's size, and one jump button
		// is added per task hint. Since five items already exist, row i becomes button 5+i, so
		// three hints give buttons 5, 6 and 7 at y +150, +182 and +214. Rows whose type is 0 stay
		// hidden. The sender's details are requested last, which starts the figure chain above.
		if(weddingHandler.resLoveEnable ){
			rectList.resumeCount(ConnPool.getWeddingHandler().size);
			rectList.downloadFinish();
			Rectangle rectbg1 = uiEditorShadow.getRectWidget(0).getRectangle() ;
			
			if(weddingHandler.taskText!=null){
				for(int i=0;i<weddingHandler.taskText.length;i++){
						btnLayout.addItem(rectbg1.x+252, rectbg1.y + 150 + i*ygap, ui_cw_ws.getWidth(), ui_cw_ws.getHeight()/2);
				        if(weddingHandler.type[i]==0){
				        	btnLayout.setItemVisible(5+i, false);
				        }
				}
			}
		  
			ConnPool.getRoleHandler().reqFriendsDetail(weddingHandler.senderID);
			
			WaitingShow.show();
			weddingHandler.resLoveEnable = false;
		}
		// Level info reply. Each level becomes one line of "LV", level, title and text, ending in
		// the same "/m" marker the message log uses, and the lines open in a petHelp tip.
		if (weddingHandler.resLoveLevelInfoEnable) {
			if(weddingHandler.loveLevelList!= null &&weddingHandler.loveLevelList.size() > 0){
				String[] levelHelpStr= new String[weddingHandler.loveLevelList.size()];
				for (int i = 0; i < weddingHandler.loveLevelList.size(); i++) {
					loveLevelPo loveLevel= weddingHandler.loveLevelList.get(i);
					levelHelpStr[i]="";
					levelHelpStr[i]+="LV"+loveLevel.level+"  "+loveLevel.title + "  "+loveLevel.text +" " +"/m";
				}
				activity.show(new TipActivity(new petHelp(levelHelpStr), this));
			}
			weddingHandler.resLoveLevelInfoEnable = false;
		}
		
				

		if(showLove!=null)
			showLove.doing();
			
		// Built once, on the first frame the downloaded background is ready. initImages receives
		// that image first, followed by the locally loaded images.
		if(uiEditor==null&&weddingHandler.loveBGImg!= null && weddingHandler.loveBGImg.getImg()!=null)
		{
			uiEditor = new UIEditor("/marry/weddingList_bg", this);
			uiEditor.initImages(new Image[]{
					weddingHandler.loveBGImg.getImg(),
					ui_jh_namebg,
					 ui_jh_heart,
					 gold_bg,
				     ui_jh_hltstext,
					 shop_item_selected,
					 ui_jh_balloon2,
					 ui_jh_balloon1
				});
		}
		// Content page reply. startIndex - 1 counts the entries received so far and the new page
		// is the last size of them. After a first page of 10, startIndex 11 gives indexes 0 to 9.
		if (weddingHandler.queryEnable) {
			// 处理一波数据
			Rectangle  rectbg1 = uiEditorShadow.getRectWidget(0).getRectangle() ;
			// A null buffer means a tab change cleared it. The old list is dropped so a new one is
			// built with the new tab's line count.
			if(sb == null)
			{
				sb= new StringBuffer();
				rectListContent = null;
			}

			for(int j=0;j<weddingHandler.size;j++){
					sb.append(weddingHandler.content.get(weddingHandler.startIndex-weddingHandler.size-1+j)+"/m");
				
			}
			
			// The whole buffer is parsed again, wrapped at 310 px, so line counts include every
			// page so far.
			mtContent = MultiText.parse(sb.toString(),SimpleUtil.SSMALL_FONT, 310);
			
			// An existing list just gets the new line count and is told its download finished.
			// Otherwise a 22 px-row list is created over the top part of the frame (height
			// rectbg1.h - 210).
			if(rectListContent != null){
				rectListContent.resumeCount(mtContent.getLineCount());
				rectListContent.downloadFinish();
			}else{
				
				rectListContent = new RectList(rectbg1.x + 10, rectbg1.y + 25, rectbg1.w - 42, rectbg1.h - 210, mtContent.getLineCount(),22); 
				rectListContent.setListDrawLine(this);
				rectListContent.setListDownloadMore(this);
				rectListContent.downloadFinish();
			}
			
			weddingHandler.queryEnable = false;
		}
		baseClass.doing();
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// An open overlay gets the press first and nothing beneath it is reached.
		if(showLove!=null){
			showLove.pointerPressed(x, y);
			return super.pointerPressed(x, y);
		}
		// Until the reqLove reply has set a row count, the press is refused and the buttons and
		// tabs receive nothing.
		if (rectList.getLineCount() <= 0) {
			return false;
		}
		rectList.pointerPressed(x, y);
		
		if(rectListContent != null){
			rectListContent.pointerPressed(x, y);
		}
		btnLayout.pointerPressed(x, y);
		baseClass.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		// Drags go only to the content list, the buttons and the tabs. The couple list is not
		// given drags here.
		if(showLove!=null){
			showLove.pointerDragged(x, y);
			return;
		}
		if(rectListContent != null){
			rectListContent.pointerDragged(x, y);
		}
		btnLayout.pointerDragged(x, y);
		baseClass.pointerDragged(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		if(showLove!=null){
			showLove.pointerReleased(x, y);
			return;
		}
		// Releases are passed on only under the same row-count condition as presses, so a press
		// and its release reach the same controls.
		if (rectList.getLineCount() > 0) {
			rectList.pointerReleased(x, y);
			
			if(rectListContent != null){
				rectListContent.pointerReleased(x, y);
			}
			
			btnLayout.pointerReleased(x, y);
			baseClass.pointerReleased(x, y);
		}
	}

	/**
	 * Paints one couple row: ring image, both names with their areas, levels, gender icons,
	 * divider lines and the remaining gift count. The hero's own row is yellow; other rows are
	 * white when highlighted and dark blue otherwise.
	 */
	private void specialDraw(WeddingPo peopleVo, int x, int y, Graphics g,
			boolean helight) {
    
		g.setFont(SimpleUtil.SSMALL_FONT);
		if (peopleVo.name.equals(HeroData.getInstance().name)) {
			// The first name sits at (lineHeight/2 - fontH)/2 and the second at (lineHeight/2 +
			// fontH)/2 + 15. With the 80 px rows and a 12 px font that gives 14 and 41.
			HighGraphics.drawString(g, peopleVo.name, x + 160, y + (rectList.getLineHeight()/2-SimpleUtil.SSMALL_FONT_HEIGHT)/2, 1,
					0xffff00);
			HighGraphics.drawString(g, peopleVo.name2, x + 160, y +(rectList.getLineHeight()/2+SimpleUtil.SSMALL_FONT_HEIGHT)/2+15, 1,
					0xffff00);
			
			HighGraphics.drawString(g, peopleVo.area, x + 230, y + (rectList.getLineHeight()/2-SimpleUtil.SSMALL_FONT_HEIGHT)/2 , 1,
					0xffff00);
			HighGraphics.drawString(g, peopleVo.area2, x +230, y +(rectList.getLineHeight()/2+SimpleUtil.SSMALL_FONT_HEIGHT)/2+15, 1,
					0xffff00);
			
		} else {
			HighGraphics.drawString(g, peopleVo.name, x + 160, y + (rectList.getLineHeight()/2-SimpleUtil.SSMALL_FONT_HEIGHT)/2, 1,
					helight ? 0xffffff : 0x1f1450);
			HighGraphics.drawString(g, peopleVo.name2, x + 160, y +(rectList.getLineHeight()/2+SimpleUtil.SSMALL_FONT_HEIGHT)/2+15, 1,
					helight ? 0xffffff : 0x1f1450);
			
			
			HighGraphics.drawString(g, peopleVo.area, x + 230, y + (rectList.getLineHeight()/2-SimpleUtil.SSMALL_FONT_HEIGHT)/2 , 1,
					helight ? 0xffffff : 0x1f1450);
			HighGraphics.drawString(g, peopleVo.area2, x +230, y +(rectList.getLineHeight()/2+SimpleUtil.SSMALL_FONT_HEIGHT)/2+15 , 1,
					helight ? 0xffffff : 0x1f1450);
			
		}
		g.setFont(SimpleUtil.SMALL_FONT);

		HighGraphics.drawImage(g, imgItemqBg, imgItemqBg.getWidth() / 2 + x + 10, y + 40, 0, 0, 54, 54, Graphics.HCENTER|Graphics.VCENTER);
		if(peopleVo.ringImage.getImg()!= null)
			HighGraphics.drawImage(g, peopleVo.ringImage.getImg(), imgItemqBg.getWidth() / 2 + x + 10, y + 40, Graphics.HCENTER|Graphics.VCENTER);
		
		barDrawLine.drawIsolation(g, imgItemqBg.getWidth() + x+15, y + 20);
		barDrawLine.drawIsolation(g, imgItemqBg.getWidth() + x+15, y + 55);
		
		ImagesUtil.drawRoleLevel(g,peopleVo.leve, x + 92, y + 8);
		ImagesUtil.drawRoleLevel(g, peopleVo.leve2, x + 92 , y + 42);
		barDrawLine.drawIsolation(g, x + 115, y + 20);
		barDrawLine.drawIsolation(g, x + 115, y + 55);
		barDrawLine.drawIsolation(g, x + 210, y + 20);
		barDrawLine.drawIsolation(g, x + 210, y + 55);
		barDrawLine.drawIsolation(g, x + 250, y + 20);
		barDrawLine.drawIsolation(g, x + 250, y + 55);
		
		// Gender 1 takes the right half of c_sex and any other value the left half.
		HighGraphics.drawImage(g, c_sex, x + 265, (rectList.getLineHeight()/2-SimpleUtil.SSMALL_FONT_HEIGHT)/2 + y +5, 
				(peopleVo.gender == 1 ? c_sex.getWidth() / 2 : 0), 0,
				c_sex.getWidth() / 2, c_sex.getHeight(), 2);
		HighGraphics.drawImage(g, c_sex, x + 265, (rectList.getLineHeight()/2+SimpleUtil.SSMALL_FONT_HEIGHT)/2+y+23, 
				(peopleVo.gender2 == 1 ? c_sex.getWidth() / 2 : 0),
				0, c_sex.getWidth() / 2, c_sex.getHeight(), 2);
		barDrawLine.drawHorLineShort(g, x + 100, y + 37, 200);
		
		 HighGraphics.drawImage(g, ui_jh_slb, x + 200, y -2);// 送
		 // One-digit counts are drawn at x+230. Larger counts start 9 px further left to make room
		 // for the extra digits.
		 if(peopleVo.remainGiftCount<10){
			 Numbers.draw(g, (byte) 29, 
					 peopleVo.remainGiftCount, x + 230, y+26);
		 }else{
			 Numbers.draw(g, (byte) 29, 
					 peopleVo.remainGiftCount, x + 221, y+26);
		 }
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {

		if (sender == rectList) {
			// Only event 0 with a real index changes the selection. doing notices the changed
			// pressIndex next frame and reloads both figures; the outer callback is told at once.
			if (result.event == 0 && rectList.getSelectedIndex() != -1 ) {
				pressIndex = rectList.getSelectedIndex();
				if (eventCallback != null) {
					eventCallback.eventCallback(new EventResult(0), this);
				}
			}
		}  else if(sender == btnLayout){
			switch(result.value){
			case 0:
				//秀恩爱//
				Debug.i("秀恩爱");
				// From here on the overlay takes all pointer input and is drawn on top.
				if (weddingHandler.isCanShowLove!=0)
					showLove = new ShowLove(activity);
				break;
			case 1:
				//查看角色信息//
				if(rDetData1 != null){
					activity.show(new TipActivity(new CRoleEActivity(200, 44,rDetData1),this));
				}
				break;
			case 2:
				//查看角色信息//
				if(rDetData2 != null){
					activity.show(new TipActivity(new CRoleEActivity(200, 44,rDetData2),this));
				}
				break;
			case 3:
				break;
			case 4:
				
				// The reply is shown by doing when resLoveLevelInfoEnable is set.
				weddingHandler.reqLoveLevel();
				Debug.i("lv 显示");
				break;
			default:
				//跳搬过去//
				Debug.i("pre "+result.value);
				
				// Button value minus 5 is the task index; the checks keep it within type[] (a release off
				// every button reports -1).
				if(weddingHandler.type != null && result.value >= 5 && result.value-5 < weddingHandler.type.length)
					quickJump(weddingHandler.type[result.value-5]);
				break;
			}
		}
	
		else if (sender == itemBox) {
			// The box is destroyed on every result. Only event 0 with value 57 goes on to the
			// count input.
			itemBox.destroy();
			itemBox = null;

			if (result.event == 0 && result.value == 57) {
				numberInputBox = new NumberInputBox(1, Strings
						.getString(R.string.wedding_tip7));
				activity.show(new TipActivity(numberInputBox, this));
			}
		} else if (sender == numberInputBox) {
			if (result.event == 0) {
				numberInputBox.destroy();
				numberInputBox = null;

				// Total cost is giftPrice times the chosen count. A price of 20 with count 3 needs
				// 60 tickets, and having fewer opens the top-up question instead of sending the
				// purchase.
				if (HeroData.getInstance().ticket < (peopleList.get(
						pressIndex).giftPrice * result.value)) {
					// 点券差
					quryPayBox = new MessageBox();
					quryPayBox.initQuery(Strings
							.getString(R.string.wedding_tip8));
					activity.show(new TipActivity(quryPayBox, this));
				} else {
					// The reply comes back through redPacketEnable in doing.
					weddingHandler.reqBuyRedPacket(peopleList
							.get(pressIndex).id, result.value);// 发送消息
				}
			}
		} else if (sender == quryPayBox) {
			quryPayBox.destroy();
			quryPayBox = null;
			// Confirming the question opens the payment channel. Any other result just closes the
			// box.
			if (result.event == 0) {
				FactoryChannel.showPay(activity);
			}
			
		}else if(sender == baseClass){
			Debug.i("baseClass is " + result.value);
			// A real tab change drops the parsed text and the handler's content and restarts
			// paging at 1, so the first page of the new category rebuilds the log from empty.
			if(result.value != subtabIndex){
				subtabIndex = (byte)result.value;
				sb=null;
				mtContent =null;
				weddingHandler.content.clear();
				weddingHandler.startIndex = 1;
				contenIndex = result.value;
				weddingHandler.reqLoveQuery((byte)contenIndex, weddingHandler.startIndex);
			}
		}
	}

	/**
	 * 快速跳转
	 * 
	 * @param quickJumpType 跳转类型
	 */
	private void quickJump(byte quickJumpType) {
		Debug.i("quickJumpType is " + quickJumpType);
		// 0 does nothing. 1 opens a room, 3 the task view, 4 the bag; 2 and any other value go to
		// the dungeon controller.
		switch (quickJumpType) {
		case 0:
			break;
		case 1:
			// The current controller is torn down and flag 2 set only when it is not already the
			// room controller. createRoom runs in both cases.
			if (!(GameController.getInstance().getCurrentController() instanceof RoomController)) {
				GameController.getInstance().getCurrentController().destroy();
				GameController.getInstance().initFlag((byte) 2);
				
			}
			RoomController.getInstance().createRoom();
			break;
		case 3:
			// 未完成任务
			GameController.getInstance().getCurrentController()
				.destroy();
			// Resets to flag 0, then opens the view on the city square activity.
			GameController.getInstance().initFlag((byte) 0);
			getParent().show(new TaskView());
			break;
		case 4:
			// 背包 装备页
			GameController.getInstance().getCurrentController()
				.destroy();
			GameController.getInstance().initFlag((byte) 0);
			getParent().show(new RoleBags());
			break;
		default:
			// 副本
			destroy();
			if (!(GameController.getInstance().getCurrentController() instanceof DuplicateController)) {
				GameController.getInstance().getCurrentController()
					.destroy();
				GameController.getInstance().initFlag((byte) 3);
			}
			break;
		}
	}

	/**
	 * The city square view acts as the host activity for the task and bag views opened by
	 * quickJump.
	 */
	private static Activity getParent() {
		return GameController.getInstance().getCitySquare()
		.getCitySquareView();
	}

	@Override
	public void downloadFinish() {
		Debug.i("test dowanload More");
		
	}

	@Override
	public void downloadMoreList() {
		Debug.i("test dowanload MoreList");// 发送请求
		// startIndex is 1-based and counts the entries fetched so far plus one, so paging stops
		// once it passes the total sumsize.
		if(weddingHandler.startIndex<=weddingHandler.sumsize)
			weddingHandler.reqLoveQuery((byte)contenIndex, weddingHandler.startIndex);
	}
	
	
	public void setEventCallback(IEventCallback callback) {
		eventCallback = callback;
	}

	/**
	 * Returns null for an index of -1 or any index past the end of the list.
	 */
	public WeddingPo getSelectPelople() {
		return pressIndex != -1 && pressIndex < peopleList.size() ? peopleList
				.get(pressIndex) : null;
	}
	
	@Override
	public void destroy() {
		c_list_bg0.recycle();
		c_list_bg0 = null;
		c_list_bg1.recycle();
		c_list_bg1 = null;
		c_sex.recycle();
		c_sex = null;
		peopleList.clear();
		// The shared handler list is cleared too, so a later panel starts empty.
		weddingHandler.weddingList.clear();

		imgItemqBg.recycle();
		imgItemqBg = null;
		ui_ea_ead.recycle();
		ui_ea_ead = null;
		ui_ea_eadj.recycle();
		ui_ea_eadj = null;
		ui_jh_slb.recycle();
		ui_jh_slb = null;
		ui_ea_xan.recycle();
		ui_ea_xan = null;
		ui_ea_xea.recycle();
		ui_ea_xea = null;
		role_icos.recycle();
		role_icos = null;
		
		imgTab2ts.recycle();
		imgTab2ts = null;
		imgTabBg2ts.recycle();
		imgTabBg2ts = null;
		ui_ea_bq.recycle();
		ui_ea_bq = null;
		btn_bg2_03.recycle();
		btn_bg2_03 = null;
		ui_ea_msq.recycle();
		ui_ea_msq = null;
		ui_cw_ws.recycle();
		ui_cw_ws = null;
		ui_ea_tiao.recycle();
		ui_ea_tiao = null;
		skill_effect.recycle();
		skill_effect = null;
		
		rectList.destroy();
		
		boxes.destroyBoxImg21();
		boxes.destroyBoxQ4();
		
		
		if (roleShowPartner1 != null) {
			roleShowPartner1.destroy();
			roleShowPartner1 = null;
		}
		
		if (roleShowPartner2 != null) {
			roleShowPartner2.destroy();
			roleShowPartner2 = null;
		}
		
		mtContent = null;
		// Cleared on the shared handler so the next panel's draw does not rebuild the old log.
		weddingHandler.content.clear();
		
		boxes.destroyBoxPop();
	}

	@Override
	public void draw(Graphics g) {
		// Drawing order sets the layering: tabs and background first, then figures, level bar,
		// log, task box, buttons and task text, and the overlay last.
		baseClass.draw(g);
		
		if(uiEditor != null)
			uiEditor.draw(g);
		
		boxes.draw(g, (byte) 46, 390, 305, 370, 90);
		HighGraphics.drawString(g, tipStr, 40, 95, 0);
		
		// Each figure is scaled to 0.7 around its own anchor point so it shrinks in place.
		// save/restore keeps the scale from reaching later drawing.
		g.setImageAntiAlias();
		if (roleShowPartner1 != null) {
			Canvas canvas = g.getCanvas();
			canvas.save();
			canvas.scale(0.7f, 0.7f, 535,195);
			roleShowPartner1.draw(g, 535, 195, false, true);
			canvas.restore();
		}
		if (roleShowPartner2 != null) {
			Canvas canvas = g.getCanvas();
			canvas.save();
			canvas.scale(0.7f, 0.7f,610,195);
			roleShowPartner2.draw(g, 610, 195, false, false);
			canvas.restore();
		}
	
		//升级按钮
		if (Region.isTW()){
			HighGraphics.drawImage(g, ui_ea_eadj, 410, 320, 0, 0, ui_ea_eadj.getWidth(), ui_ea_eadj.getHeight());//升级
			HighGraphics.drawImage(g, ui_ea_ead, 410, 350, 0, 0, ui_ea_ead.getWidth(), ui_ea_ead.getHeight());
		} else {
			HighGraphics.drawImage(g, ui_ea_eadj, 410, 320, 0, 0, ui_ea_eadj.getWidth(), ui_ea_eadj.getHeight()/2);//升级
			HighGraphics.drawImage(g, ui_ea_ead, 410, 350, 0, 0, ui_ea_ead.getWidth(), ui_ea_ead.getHeight()/2);
		}

		
		if(weddingHandler.lovelevel!=null){
			g.setFont(SimpleUtil.SSMALL_FONT);
			UIUtil.drawTraceString(g, weddingHandler.lovelevel, 0, 500, 321, 0xFFFF00, 0x666666, 20);
			// Integer percent of experience, for example 37 of 120 gives 30. drawPercentage caps
			// values above 100.
			drawPercentage(g, (weddingHandler.loveExp*100/weddingHandler.loveExpMax), 500, 355, true);
			HighGraphics.drawString(g, (weddingHandler.loveExp*100/weddingHandler.loveExpMax)+"%", 500 + 35, 352, 0, 20);
		}
	
		Rectangle rectbg1 = uiEditorShadow.getRectWidget(0).getRectangle() ;
		// Builds the log from content already held by the handler when nothing is parsed yet, for
		// example content left over at opening. The log list is drawn only once mtContent exists.
		if(mtContent == null && weddingHandler.content != null && weddingHandler.content .size() > 0){
			if(sb == null){
				sb= new StringBuffer();
			}
			for(int i=0;i<weddingHandler.content.size();i++){
				sb.append(weddingHandler.content.get(i)+"/m");
			};
			mtContent = MultiText.parse(sb.toString(),SimpleUtil.SSMALL_FONT, 310);
			rectListContent = new RectList(rectbg1.x + 10, rectbg1.y + 25, rectbg1.w - 42, rectbg1.h - 210, mtContent.getLineCount(),22); 
			rectListContent.setListDrawLine(this);
			rectListContent.setListDownloadMore(this);
			rectListContent.downloadFinish();
		}
		
		if(mtContent != null )
			rectListContent.draw(g);
		
		boxes.draw(g, (byte) 56, rectbg1.x + 12, rectbg1.y + 140, rectbg1.w - 24, rectbg1.h - 150);
		
		btnLayout.draw(g);
		// Every hint's text is drawn, but the jump icon only for rows whose type is non-zero, the
		// same rows doing left visible.
		if(weddingHandler.taskText!=null)
			for(byte i=0;i<weddingHandler.taskText.length;i++){
				g.setFont(SimpleUtil.SSMALL_FONT);
				UIUtil.drawTraceString(g, weddingHandler.taskText[i], 0, rectbg1.x+20, rectbg1.y + 150+i*ygap, 0xFFFF00, 0x666666, 20);
				// 只有可跳转的任务才画按钮图标
				if (weddingHandler.type == null || i < 0 || i >= weddingHandler.type.length
						|| weddingHandler.type[i]==0) {
					continue;
				}
				if(Region.isTW()){
					HighGraphics.drawImage(g, ui_ea_msq, rectbg1.x + 272, rectbg1.y + 150+i*ygap, 0, 0, ui_ea_msq.getWidth()/2, ui_ea_msq.getHeight());
				}else{
					HighGraphics.drawImage(g, ui_ea_msq, rectbg1.x + 272, rectbg1.y + 150+i*ygap, 0, 0, ui_ea_msq.getWidth()/2, ui_ea_msq.getHeight()/2);
				}
			}
		
		
		if(showLove!=null)
		{
			showLove.draw(g);
		}
	}
	
	/**
	 * Draws the bar from three pieces of role_icos: a 10 px left cap at source x 3, a 65 px middle
	 * at x 13 and a 10 px right cap at x 78. flage picks the row at y 64, otherwise 79. At 50 %
	 * the cap is full and the middle is (45*65/90) = 32 px wide; 100 % fills all 85 px.
	 */
	private void drawPercentage(Graphics g,int percentage,int x,int y,boolean flage){
		HighGraphics.drawImage(g, ui_ea_tiao, x-1, y-1);
		if(percentage>100)
			percentage = 100;
		// Up to 5 %, only the left cap grows, 2 px per percent.
		if(percentage<=5){
			HighGraphics.drawImage(g, role_icos,x, y,  3,flage?64:79,percentage*2, 14);
		}else if(percentage>5&&percentage<=95){
			HighGraphics.drawImage(g, role_icos,x, y,  3,flage?64:79,10, 14);
			Canvas RotateCanvas = g.getCanvas();
			RotateCanvas.save();
			RotateCanvas.translate(x+10,y);
			RotateCanvas.scale(1,1);
			RotateCanvas.translate(-x-10,-y);
			HighGraphics.drawImage(g, role_icos, x+10, y, 13, flage?64:79, (percentage-5)*65/90, 14);
			RotateCanvas.restore();
		}else if(percentage>95){
			HighGraphics.drawImage(g, role_icos,x, y,  3,flage?64:79,10, 14);
			Canvas RotateCanvas = g.getCanvas();
			RotateCanvas.save();
			RotateCanvas.translate(x+10,y);
			RotateCanvas.scale(1,1);
			RotateCanvas.translate(-x-10,-y);
			HighGraphics.drawImage(g, role_icos, x+10, y, 13, flage?64:79, 65, 14);
			
			RotateCanvas.restore();
			HighGraphics.drawImage(g, role_icos, x+75, y, 78, flage?64:79, (percentage-95)*2, 14);
		}
	}
	
	
	
	/**
	 * Both lists use this as their row painter. Each row prints the matching line of mtContent in
	 * pink.
	 */
	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		g.setFont(SimpleUtil.SSMALL_FONT);

		mtContent.drawLine(g, index, linex, liney, 0xFF9F9D);
		g.setFont(SimpleUtil.SMALL_FONT);
		
	}
	
	
	/**
	 * Called by the layout for widgets it does not draw itself, keyed by widget number. Keys 12 to
	 * 18 draw only while the list has entries and read the selected one.
	 */
	@Override
	public void drawUIEditor(Graphics g, short key, int x, int y, short w, short h) {
		switch(key){
		case 0:
			// Key 0's frame begins 20 px lower than its widget rectangle.
			boxes.draw(g, (byte) 46, x, y+20, w, h-20);
			break;
		case 1 :
			boxes.draw(g, (byte) 46, x, y, w, h);
			break;
		case 6 :
			if(weddingHandler.proposalName != null){
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g, weddingHandler.proposalName, 
						x+w/2, y+(h-SimpleUtil.SSMALL_FONT_HEIGHT)/2, 3, 0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			
			break;
		case 7 :
			if(weddingHandler.loverName != null ){
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g, weddingHandler.loverName, 
						x+w/2, y+(h-SimpleUtil.SSMALL_FONT_HEIGHT)/2, 3, 0xffffff);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			
			break;
	
		case 12:
			if(peopleList.size()>0){
				HighGraphics.drawString(g, peopleList.get(pressIndex).remainDays + "", x, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xFFFF00);
			}
			break;
		case 13:
			if(peopleList.size()>0){
				HighGraphics.drawString(g, peopleList.get(pressIndex).remainGiftCount + "", x, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xFFFF00);
			}
			break;
		case 14:
			//发送红包判断//
			if(peopleList.size()>0){
				g.setFont(SimpleUtil.SSMALL_FONT);
				HighGraphics.drawString(g, Strings.getString(R.string.wedding_tip9), x, y + (h - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, 2, 0xd7fa);
				g.setFont(SimpleUtil.SMALL_FONT);
			}
			break;
		case 17:
			if(peopleList.size()>0){
				HighGraphics.drawString(g, peopleList.get(pressIndex).redPacketItem.getItemBase().getName(), x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 3, 0);
			}
			break;
		case 18:
			if(peopleList.size() > 0){
				// The price is drawn with the wealth icon placed at rect widget 19 of uiEditor, so
				// that layout must already exist, as it does once it is drawing.
				ImagesUtil.drawWealth(g, this.uiEditor.getRectWidget(19).getRectangle().x, this.uiEditor.getRectWidget(19).getRectangle().y + 7, x, y + 7, 0, peopleList.get(pressIndex).giftPrice);
			}
			break;
		}
	}
}

/*
 * Shows a paged, scrollable hall-of-fame ranking list with a header, the player's own rank and
 * value, and rows drawn by the embedded RectList. The constructor loads images, works out a level
 * bracket from the hero's level, wires the RectList back to this object, then init clears the
 * shared handler data, sends the first-page request for the board chosen by curState and shows a
 * WaitingActivity. doing() polls the handler's per-board enable flags; when one is true it clears
 * it, removes the waiting activity, adds the new rows to lineCount and selects row 0. RectList
 * asks for further pages through downloadMoreList, which requests more only while lineCount is
 * below the handler's totalCount. A parent set through setEventCallback is told of selection
 * changes and reads the chosen row through the getters.
 */
package com.evrabex.game.square.halloffame;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.halloffame.RoleChallengeData;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.data.marry.LoveRankListData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.WaitingActivity;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDownloadMore;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * RectList calls back into this class three ways: drawLine for each visible row, eventCallback for
 * clicks, and downloadMoreList when it wants another page.
 */
public class HRlist extends Control implements IListDrawLine,IEventCallback,IListDownloadMore{
	//底框
	private Image s_bg1;
	/**
	 * Row background sprite; drawLine takes a 30 px strip from its top for normal rows and a strip
	 * starting at y 34 for the pressed row.
	 */
	private Image hl_bg4;
	
	//线
	private Image hl_line;
	
	//列表顶部文字
	private Image hl_text1;
	private Image hl_text5;
	private Image hl_text6;
	private Image hl_text7;
	
	//左下方排名
	private Image hl_text8;
	private Image hl_text9;
	
	//右下方排名
	private Image hl_text10;
	private Image hl_text11;
	private Image hl_text12;
	private Image hl_text13;
	private Image h_text12;
	private Image h_text13;
	
	/**
	 * Shared handler from ConnPool that holds the row lists, counts, selfRank and the per-board
	 * enable flags; this control clears its lists and flags.
	 */
	private FameHallHandler fameHallHandler;
	private RectList rectList;
	
	//按下的列表项索引
	private int pressIndex = -1;
	
	//1角色冲级榜 2宗室排行 3爱情榜 4英雄榜
	public byte curState;
	/**
	 * Bracket 0 to 4 set by initLevel; only reqHeroRankingList sends it.
	 */
	private byte currentLevel;
	//线总数
	private int lineCount;
   //排序方式 
    public byte sortBy; 
    
    private Activity activity;
	public HRlist(byte sortBy, byte curState,Activity activity) {
		
		this.sortBy = sortBy;
		this.curState = curState;
		this.activity = activity;
		
		
		hl_text5 = ImagesUtil.createImage(R.drawable.hl_text5);
		hl_text6 = ImagesUtil.createImage(R.drawable.hl_text6);
		hl_text7 = ImagesUtil.createImage(R.drawable.hl_text7);
		
		s_bg1 = ImagesUtil.createImage(R.drawable.s_bg1);
		hl_bg4 = ImagesUtil.createImage(R.drawable.hl_bg4);
		hl_line = ImagesUtil.createImage(R.drawable.hl_line);
		
		hl_text1 = ImagesUtil.createImage(R.drawable.hl_text1);
		
		hl_text8 = ImagesUtil.createImage(R.drawable.hl_text8);
		hl_text9 = ImagesUtil.createImage(R.drawable.hl_text9);
		
		hl_text10 = ImagesUtil.createImage(R.drawable.hl_text10);
		hl_text11 = ImagesUtil.createImage(R.drawable.hl_text11);
		hl_text12 = ImagesUtil.createImage(R.drawable.hl_text12);
		hl_text13 = ImagesUtil.createImage(R.drawable.hl_text13);
		
		h_text12 = ImagesUtil.createImage(R.drawable.h_text12);
		h_text13 = ImagesUtil.createImage(R.drawable.h_text13);
		
		// Must be fetched before init runs, because reqInit clears this handler's lists and
		// counters.
		fameHallHandler = ConnPool.getFameHallHandler();
		
		initLevel();
		
		rectList = new RectList(344, 151, 395, 204, 0, 40);
		// Registering this object for drawing, events and paging must happen before any reply is
		// processed in doing(), which calls rectList.
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		rectList.setListDownloadMore(this);
		
		init(sortBy, curState);
		
	}
	
	//初始化等级段
	private void initLevel(){
		// Level 35 gives bracket 2 and level 57 gives 4; below 10 no branch matches, so the field
		// keeps its previous value, 0 on first use.
		short roleLv = HeroData.getInstance().level;
		if (roleLv>=10 && roleLv<20) {
			currentLevel = 0;
		}else if (roleLv>=20 && roleLv<30) {
			currentLevel = 1;
		}else if (roleLv>=30 && roleLv<40) {
			currentLevel = 2;
		}else if (roleLv>=40 && roleLv<50) {
			currentLevel = 3;
		}else if (roleLv>=50) {
			currentLevel = 4;
		}
	}
	
	/**
	 * Clears the role and challenge lists and zeroes the counters so the first reply's
	 * currentCount becomes the whole lineCount.
	 */
	private void reqInit(){
		 	//初始化
			fameHallHandler.roleRankingListDatas.clear();
			fameHallHandler.challDatas.clear();
			lineCount = 0;
			pressIndex = -1;
			fameHallHandler.currentCount = 0;
	}
	
	private void reqRoleRankingList(byte currentItem, byte currentState, byte currentSortPattern){
		// Clearing the flag before the request makes doing() wait for this reply rather than act
		// on a stale one; currentState is ignored and 0 is sent.
		fameHallHandler.roleRankingListEnable = false;
		fameHallHandler.reqRoleRankingList(currentItem, (byte)0, currentSortPattern);
	}
	
	private void reqLocalRankingList(byte currentItem, byte currentState, byte currentSortPattern){
		fameHallHandler.localRankingListEnable = false;
		fameHallHandler.reqLocalRankingList(currentItem, currentState, currentSortPattern);
	}
	
	private void reqSociatyRankingList(byte currentItem, byte currentState, byte currentSortPattern){
		fameHallHandler.sociatyRankingListEnable = false;
		fameHallHandler.reqSociatyRankingList(currentItem, currentState, currentSortPattern);
	}
	
	/**
	 * 请求爱情榜
	 */
	public void reqLoveRankingList(byte currentItem, byte currentSortPattern){
		fameHallHandler.loveRankingListEnable = false;
		fameHallHandler.reqLoveRank(currentSortPattern, currentItem);
	}
	/**
	 * 请求英雄榜
	 */
	public void reqHeroRankingList(byte currentItem){
		fameHallHandler.heroRankingListEnable = false;
		// Sends the level bracket from initLevel with the start row.
		fameHallHandler.reqHeroRankingList(currentLevel, currentItem);
	}
	
	private void init(byte sortBy, byte curState) {
	 
	 	//初始化
	 	reqInit();
		
		// Each request asks for the first page, start item 1; curState 2 with sortBy 4 sends
		// nothing.
		switch (curState) {
		case 1://角色冲级榜
			reqRoleRankingList((byte) 1, (byte)0, sortBy);
			break;
		case 2://宗室排行
			if(sortBy!=4)
			reqSociatyRankingList((byte) 1, (byte)0, sortBy);
			break;
		case 3:
		//0是人气榜单  1是矜持榜单	
			if (sortBy == 1) {
			
				// sortBy 1 selects love-list pattern 1, any other value pattern 0;
				// downloadMoreList uses the same mapping.
				fameHallHandler.reqLoveRank((byte) 1, (byte) 1);
			} else {
				
				fameHallHandler.reqLoveRank((byte) 0, (byte) 1);
			}
			
			break;
		}
		
		//等待无锁动画
		activity.show(new WaitingActivity());
 
	 
	 
	}

	 /**
	  * The five flag blocks below do the same steps: clear the flag so a reply is handled once,
	  * drop the waiting activity if it is the current child, add currentCount to lineCount (10
	  * rows then 10 more give 20), select row 0 and notify the parent, update the list, and show a
	  * tip when the board is empty.
	  */
	 public void doing(){
		rectList.doing();
		
		//got role rank 
					if (fameHallHandler.roleRankingListEnable) {
						fameHallHandler.roleRankingListEnable = false;
						
						if (activity.getChild() instanceof WaitingActivity) {
							activity.getChild().destroy();	//销毁等待无锁动画
						}
						
						lineCount += fameHallHandler.currentCount;
						//update prekey status
						if (lineCount!=0) {
							if (eventCallback!=null) {
								// Every page arrival resets the selection to row 0 and sends
								// EventResult(0), so the parent refreshes its detail view.
								pressIndex = 0;
								//更新角色信息
								eventCallback.eventCallback(new EventResult(0), this);
							}
						}
						// Tells RectList the new row total and that the pending page has arrived,
						// so it can scroll further and ask for more.
						rectList.resumeCount(lineCount);
						rectList.downloadFinish();
						// totalCount of 0 means the board has no entries, so the square_tip16
						// message is queued.
						if(fameHallHandler.totalCount==0){
							com.evrabex.window.MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip16)));
						}
					}
					
					//got local rank
					if (fameHallHandler.localRankingListEnable) {
						fameHallHandler.localRankingListEnable = false;
						
						if (activity.getChild() instanceof WaitingActivity) {
							activity.getChild().destroy();	//销毁等待无锁动画
						}
						
						lineCount += fameHallHandler.currentCount;
						//update prekey status
						if (lineCount!=0) {
							if (eventCallback!=null) {
								pressIndex = 0;
								eventCallback.eventCallback(new EventResult(0), this);
							}
						}
						rectList.resumeCount(lineCount);
						rectList.downloadFinish();
						if(fameHallHandler.totalCount==0){
							com.evrabex.window.MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip16)));
						}
					}
					
					//宗派排行
					if (fameHallHandler.sociatyRankingListEnable) {
						fameHallHandler.sociatyRankingListEnable = false;
						
						if (activity.getChild() instanceof WaitingActivity) {
							activity.getChild().destroy();	//销毁等待无锁动画
						}
						
						lineCount += fameHallHandler.currentCount;
						//update prekey status
						if (lineCount!=0) {
							if (eventCallback!=null) {
								pressIndex = 0;
								eventCallback.eventCallback(new EventResult(0), this);
							}
						}
						rectList.resumeCount(lineCount);
						rectList.downloadFinish();
						if(fameHallHandler.totalCount==0){
							com.evrabex.window.MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip16)));
						}
					}
					
					//英雄会排行
					if (fameHallHandler.heroRankingListEnable) {
						fameHallHandler.heroRankingListEnable = false;
						
						if (activity.getChild() instanceof WaitingActivity) {
							activity.getChild().destroy();	//销毁等待无锁动画
						}
						
						lineCount += fameHallHandler.currentCount;
						//update prekey status
						if (lineCount!=0) {
							if (eventCallback!=null) {
								pressIndex = 0;
								eventCallback.eventCallback(new EventResult(0), this);
							}
						}
						rectList.resumeCount(lineCount);
						rectList.downloadFinish();
						if(fameHallHandler.totalCount==0){
							com.evrabex.window.MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip16)));
						}
					}
	
		/**
		 * 如果是爱情榜的时候，才回应
		 */
		if(fameHallHandler.loveRankingListEnable){
			fameHallHandler.loveRankingListEnable = false;
			if (activity.getChild() instanceof WaitingActivity) {
				activity.getChild().destroy();	//销毁等待无锁动画
			}
			
			lineCount += fameHallHandler.currentCount;
			//update prekey status
			if (lineCount!=0) {
				if (eventCallback!=null) {
					pressIndex = 0;
					eventCallback.eventCallback(new EventResult(0), this);
				}
			}
			rectList.resumeCount(lineCount);
			rectList.downloadFinish();
			if(fameHallHandler.totalCount==0){
				com.evrabex.window.MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.square_tip16)));
			}
		
		}
	}
	 
	 @Override
	public boolean pointerPressed(int x, int y) {
		 // Only the press goes on to the base class after the list; drag and release are handled
		 // by the list alone.
		 rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	 
	 @Override
	public void pointerDragged(int x, int y) {
		 rectList.pointerDragged(x, y);
	}
	 
	 @Override
	public void pointerReleased(int x, int y) {
		 rectList.pointerReleased(x, y);
	}
	 
	 @Override
		public void draw(Graphics g) {
		 	//绘制底板和线框

			HighGraphics.drawImage(g, s_bg1, 342, 122 ,1,122,40,29);
			// The header bar is built from three slices of s_bg1: a left cap, a middle piece
			// filled across 337 px, and a right cap.
			HighGraphics.drawFillImage(g, s_bg1, 382, 122, 337, 29 ,42,122,44,29);
			HighGraphics.drawImage(g, s_bg1, 719, 122 ,87,122,43,29);

			//绘制文字 数值
			//绘制大标题
			HighGraphics.drawImage(g, hl_text5, 393, 126,1);
			HighGraphics.drawImage(g, hl_text6, 510, 126,1);
			// The third column's title depends on both sortBy and curState; for example sortBy 1
			// uses hl_text13 on curState 3 and hl_text9 otherwise.
			switch (sortBy) {
			case 1:
				if (curState == 3) {
					HighGraphics.drawImage(g, hl_text13, 670, 126,1);
				} else {
					HighGraphics.drawImage(g, hl_text9, 670, 126,1);
				}
				break;
			case 2:
				if (curState == 3) {
					HighGraphics.drawImage(g, hl_text13, 670, 126,1);
				} else {
					HighGraphics.drawImage(g, hl_text7, 670, 126,1);
				}
				break;
			case 3:
				if (curState == 2) {
					HighGraphics.drawImage(g, h_text12, 670, 126,1);
				} else {
					HighGraphics.drawImage(g, hl_text7, 670, 126,1);
				}
				break;
			case 4:
				HighGraphics.drawImage(g, hl_text11, 670, 126,1);
				break;
			case 5:
				HighGraphics.drawImage(g, hl_text12, 670, 126,1);
				break;
			case 6:
				HighGraphics.drawImage(g, hl_text7, 670, 126,1);
				break;

			default:
				break;
			}

				//绘制分割线
				HighGraphics.drawImage(g, hl_line, 445, 122);//第一个
				HighGraphics.drawImage(g, hl_line, 587, 122);//第二个	
			

			//绘制自己的信息和排名
			HighGraphics.drawImage(g, hl_text1, 340, 364);
			// hl_text8 holds five equal-height bands and the source y picks one: 0, h/5, 3h/5 or
			// 4h/5; with a 100 px image, curState 3 draws the band from y 80, 20 px high.
			switch (sortBy) {
			case 1:
				if (curState == 3) {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()*4/5,hl_text8.getWidth(),hl_text8.getHeight()/5);
				} else {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,0,hl_text8.getWidth(),hl_text8.getHeight()/5);
				}
				break;
			case 2:
				if (curState == 3) {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()*4/5,hl_text8.getWidth(),hl_text8.getHeight()/5);
				} else {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()/5,hl_text8.getWidth(),hl_text8.getHeight()/5);
				}
				break;
				//排名
			case 3:
				if (curState == 2) {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,0,hl_text8.getWidth(),hl_text8.getHeight()/5);
				} else {
					HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()/5,hl_text8.getWidth(),
							hl_text8.getHeight()/5);
				}
				break;
			case 4:
				HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()*3/5,hl_text8.getWidth(),hl_text8.getHeight()/5);
				break;
			case 5:
				HighGraphics.drawImage(g, hl_text8, 544, 365, 0,0,hl_text8.getWidth(),hl_text8.getHeight()/5);
				break;
			case 6:
				HighGraphics.drawImage(g, hl_text8, 544, 365, 0,hl_text8.getHeight()/5,hl_text8.getWidth(),hl_text8.getHeight()/5);
				break;
			default:
				break;
			}
			
			switch (sortBy) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// A selfRank of 0 shows a text label instead of a number; sortBy 6 uses a
				// different label from sortBy 1 to 5.
				UIUtil.drawTraceString(g, ""+(fameHallHandler.selfRank==0?Strings.getString(R.string.square_text1):fameHallHandler.selfRank), 0, 434, 364, 0xFFFFFF,15990);
			break;
			case 6:
				UIUtil.drawTraceString(g, ""+(fameHallHandler.selfRank==0?Strings.getString(R.string.Rcing_10):fameHallHandler.selfRank), 0, 434, 364, 0xFFFFFF,15990);
				break;
			default:
				break;
			}
			//数值
			UIUtil.drawTraceString(g,""+fameHallHandler.orderValue,0,620,364,0xFFFFFF,15990);

			//绘制列表
			rectList.draw(g);
		}
	 
	 @Override
	public void destroy() {
		 // Every image field is recycled and set to null, so draw must not run on this control
		 // after destroy.
		 hl_text5.recycle();
			hl_text5 = null;
			hl_text6.recycle();
			hl_text6 = null;
			hl_text7.recycle();
			hl_text7 = null;
			s_bg1.recycle();
			s_bg1 = null;
			hl_bg4.recycle();
			hl_bg4 = null;
			hl_line.recycle();
			hl_line = null;
			hl_text1.recycle();
			hl_text1 = null;
			hl_text8.recycle();
			hl_text8 = null;
			hl_text9.recycle();
			hl_text9 = null;
			hl_text10.recycle();
			hl_text10 = null;
			hl_text11.recycle();
			hl_text11 = null;
			hl_text12.recycle();
			hl_text12 = null;
			hl_text13.recycle();
			hl_text13 = null;
			rectList.destroy();
			h_text12.recycle();
			h_text12 = null;
			h_text13.recycle();
			h_text13 = null;
		}

	/**
	 * Called by RectList for each visible row; index is the row number in the whole list, not the
	 * row on screen.
	 */
	@Override
	public void drawLine(Graphics g, int index, int linex, int liney,
			boolean isClicked) {
		//按下的时候
		if(pressIndex==index){
			HighGraphics.drawImage(g, hl_bg4, linex, liney+5,0,34,
					hl_bg4.getWidth(),30);
		}else{
			HighGraphics.drawImage(g, hl_bg4, linex, liney+5,0,0,
					hl_bg4.getWidth(),30);
		}

		int value = 0xFFFFFF;
		// The first three rows get their own text colours, all later rows stay white.
		switch (index) {
		case 0:
			value = 0x00ffff00;
			break;
		case 1:
			value = 0x00ff33ff;
			break;
		case 2:
			value = 0x0000ff66;
			break;
		default:
			break;
		}
		// curState 3 reads loveRankList, 4 reads challDatas and any other state reads
		// roleRankingListDatas; rows past the loaded data draw only their background.
		if(curState==3){
			if(index<fameHallHandler.loveRankList.size()){
				//绘制列表数据
				specialDraw(g, fameHallHandler.loveRankList.get(index), linex, liney+5, pressIndex==index, value);
			}
		}else if(curState==4){
			if(index<fameHallHandler.challDatas.size()){
				//绘制列表数据
				specialDraw(g, fameHallHandler.challDatas.get(index), linex, liney+5, pressIndex==index, value);
			}
		}else{
			if(index<fameHallHandler.roleRankingListDatas.size()){
				//绘制列表数据
				specialDraw(g, fameHallHandler.roleRankingListDatas.get(index), linex, liney+5, pressIndex==index, value);
			}
		}
		
	}
	
	/**
	 * 绘制爱情榜数据
	 */
	private void specialDraw(Graphics g, LoveRankListData ListDatas,
			int x,int y,boolean helight,int color){
		HighGraphics.drawImage(g, hl_line, x+103, y+1);
	
		HighGraphics.drawImage(g, hl_line, x+245, y+1);
		// Text is centred vertically in the row and lifted 3 px: with a line height of 40 and a 16
		// px font it lands at y + 9.
		HighGraphics.drawString(g, "NO." + ListDatas.rank, x+55,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3 ,1,color);
		HighGraphics.drawString(g,  ListDatas.name, x + 176,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3, 1,color);
		HighGraphics.drawString(g,(ListDatas.lv+ ""), x+318,y+(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3,1,color);	
	}
	
	/**
	 * 绘制排行榜数据
	 */
	private void specialDraw(Graphics g, RoleRankingListData ListDatas,
			int x,int y,boolean helight,int color){
		HighGraphics.drawImage(g, hl_line, x+103, y+1);
	
		HighGraphics.drawImage(g, hl_line, x+245, y+1);
	
		// Same layout as the love row; the third column shows order instead of lv.
		HighGraphics.drawString(g, "NO." + ListDatas.ranking, x+55,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3 ,1,color);
		HighGraphics.drawString(g, ListDatas.name, x + 176,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3, 1,color);
		HighGraphics.drawString(g, ListDatas.order+ "", x+318,y+(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3,1,color);	
	}
	
	
	/**
	 * 绘制挑战榜数据
	 */
	private void specialDraw(Graphics g, RoleChallengeData ListDatas,
			int x,int y,boolean helight,int color){
		HighGraphics.drawImage(g, hl_line, x+103, y+1);
	
		HighGraphics.drawImage(g, hl_line, x+245, y+1);
	
		HighGraphics.drawString(g, "NO." + ListDatas.ranking, x+55,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3 ,1,color);
		HighGraphics.drawString(g, ListDatas.name, x + 176,y + (rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3, 1,color);
		// The third column here shows fighting.
		HighGraphics.drawString(g, ListDatas.fighting+ "", x+318,y+(rectList.getLineHeight() - SimpleUtil.SMALL_FONT_HEIGHT)/2-3,1,color);	
	}
	
	
	
	@Override
	public void eventCallback(EventResult result, Object sender) {
		// getSelectedIndex returns -1 when nothing is selected, so only a real row updates
		// pressIndex.
		int def = -1;
		//选择列表项
		if (sender.equals(rectList)) {
			// Only event 0 from rectList is handled; other senders and events are ignored.
			switch (result.event) {
			
			case 0://点击
				if (rectList.getSelectedIndex()!=def) {
					pressIndex = rectList.getSelectedIndex();
					//更新角色信息
					if(eventCallback!=null){
						eventCallback.eventCallback(new EventResult(0), this);
					}
				}
				break;
		}
		}
		
	}
	
	/**
	* 回调事件
	* @param eventCallback 实现该接口的类，可以调用本层对象
	*/
	public void setEventCallback(IEventCallback eventCallback) {
		// Stores into the field inherited from Control; the parent then receives EventResult(0) on
		// every page arrival and row click.
		this.eventCallback = eventCallback;
	}

	//点击列表后获得选中角色信息
	public RoleRankingListData getRoleData(){
		// Returns null while nothing is selected; otherwise pressIndex must be a valid index into
		// the role list.
		if (pressIndex!=-1) {
		
		return fameHallHandler.roleRankingListDatas.get(pressIndex);
		}
		return null;
	}
	
	public RoleChallengeData getCRoleData(){
	
		// Reads pressIndex with no -1 check, so callers should first confirm getSelectIndex() is
		// not -1.
		return fameHallHandler.challDatas.get(pressIndex);
	}
	
	/**
	 * 获取爱情榜
	 * @return
	 */
	public LoveRankListData getLoveData(){
		return fameHallHandler.loveRankList.get(pressIndex);
	}
	
	/**
	 * Guild rows are kept in the same list as role rows, so this reads the same data as
	 * getRoleData without the -1 check.
	 */
	public RoleRankingListData  getGuildRankData(){
		return fameHallHandler.roleRankingListDatas.get(pressIndex);
	}

	@Override
	public void downloadFinish() {
	};
	
	/**
	 * 更多列表分页请求
	 */
	@Override
	public void downloadMoreList() {
	
		// Each case asks only while lineCount is below totalCount; with 20 rows loaded the next
		// request starts at 21. The byte cast keeps the low eight bits, so 128 would be sent as
		// -128.
		switch (curState) {
		case 1:///角色冲级榜					//如果已经到达了最大量，不需要继续请求数据
			if (lineCount<fameHallHandler.totalCount) {
				reqRoleRankingList((byte)(lineCount+1), (byte)0, sortBy);
			}
			break;
		case 2://宗室排行
			if (lineCount<fameHallHandler.totalCount) {
				reqSociatyRankingList((byte)(lineCount+1), (byte)0, sortBy);
			}
			break;
		case 3:
			//0是人气榜单  1是矜持榜单
			if (sortBy == 1) {
			
				if (lineCount<fameHallHandler.totalCount) {
					// Keeps the same sortBy-to-pattern mapping as init, so later pages match the
					// first one.
					reqLoveRankingList((byte)(lineCount+1), (byte)1);
				}
			} else {
				
				if (lineCount<fameHallHandler.totalCount) {
					reqLoveRankingList((byte)(lineCount+1), (byte)0);
				}
			}
		
			break;
		case 4://英雄会排行
			if (lineCount<fameHallHandler.totalCount) {
				reqHeroRankingList((byte)(lineCount+1));
			}
			break;
		default:
			break;
		
		}	
	};
	
	
	public int getSelectIndex(){
		// -1 when no row is selected, otherwise the index the row getters read.
		return pressIndex;
	}
}

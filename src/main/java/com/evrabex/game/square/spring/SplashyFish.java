/*
 * Runs a side-scrolling tap game: an animated figure falls 5 pixels each tick and rises 30 on
 * every tap, while a repeating background and 50 pairs of obstacles scroll left at the same speed.
 * eventCallback starts the game on the first tap of the play area and jumps on later ones. doing
 * moves everything but calls checkCollide first, which ends the game with a reward request and
 * destroy on contact with an obstacle or on falling past the bottom. score counts obstacle pairs
 * that have reached the figure.
 */
package com.evrabex.game.square.spring;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.Activity;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashyFish extends Activity implements IEventCallback {
	private IAbsoluteLayoutItem drawLayoutItem;
	private IAbsoluteLayoutItem btn_drawLayoutItem;
	private Image as_back_btn;

	private Image senlinqianjingceng;
	private Image logojixiangwu;
	private AnimiPlayer dingding;

	private Image imgBtnBg4t1;
	private Image imgBtn4ty;
	private Image imgAuctionBtnText;
	private Image imgAngerEffect;
	
	private ButtonLayout btnLayout;
	private static final byte imgWidth = 48;
	private static final byte blockNum = 50 ;
	/**
	 * Pixels moved per tick, both for the figure's fall and for the scroll of background and
	 * obstacles.
	 */
	private static final byte speed   = 5 ;
	/**
	 * Horizontal gap between obstacle pairs; pair i is drawn at blockx + i*200.
	 */
	private static final int spa = 200; // the space between bar 
	
	/**
	 * Left edges of two copies of the background, laid side by side so one fills the gap as the
	 * other scrolls off.
	 */
	private int mapxa;
	private int mapxb;
	
	private int coordx;
	private int coordy;   //y coordinate
	private int blockx;   //x  coordinate
	private int score ;  
	private int dis;
	
	private Boolean isStart = false;
	
	/**
	 * Per-pair offsets: the top obstacle is drawn raised by 0 to 99 pixels, the bottom one at 260
	 * plus 30 to 129.
	 */
	int [] blockyUp = new int[blockNum];
	int [] blockyDown = new int [blockNum];

	public SplashyFish() {

		drawLayoutItem = new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y,
					int w, int h, boolean isPressed) {
			}
		};
		btn_drawLayoutItem = new IAbsoluteLayoutItem() {
			@Override
			public void drawLayoutItem(Graphics g, int index, int x, int y,
					int w, int h, boolean isPressed) {
				// Item 0 is the close button; its source slice moves from x 10 to x 45 while
				// pressed.
				switch (index) {
				case 0:
					HighGraphics
							.drawImage(
									g,
									as_back_btn,
									x + w + 2,
									y,
									isPressed ? 45 : 10, 11,
											35, 32, 24);
					break;
				default:
					break;
				}
		
			}
		};

		as_back_btn = ImagesUtil.createImage(R.drawable.box_close_2);
		senlinqianjingceng = ImagesUtil.createImage(R.drawable.senlinqianjingceng);
		logojixiangwu = ImagesUtil.createImage("citysquare","logojixiangwu");
		dingding = new AnimiPlayer(new AnimiInfo("/citysquare/logojixiangwu"));
		dingding.setImage(logojixiangwu);
		dingding.setCurrentAction(1);
		dingding.setDuration(2);
		
		imgBtnBg4t1 = ImagesUtil.createImage(R.drawable.btn_bg_4t_1);
		imgBtn4ty = ImagesUtil.createImage(R.drawable.btn_4t_y);
		imgAuctionBtnText = ImagesUtil.createImage(R.drawable.auction_btn_text);
		imgAngerEffect = ImagesUtil.createImage(R.drawable.fire);
		
		btnLayout = new ButtonLayout(null, btn_drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		btnLayout.addItem(740, 0, as_back_btn.getWidth(), as_back_btn.getHeight());
		btnLayout.addItem(0, 0, 800 - as_back_btn.getWidth(), 480);
		
		coordx  = 20;
		coordy = 240;
		mapxa = 0;
		mapxb = senlinqianjingceng.getWidth();
		blockx = 50;
		initBlock();
	}
	
	@Override
	public void back() {
		destroy();
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
	
	@Override
	public void doing() {
		dingding.nextFrame(true);
		if (isStart) {
			// a collision ends the game and releases the images
			if (checkCollide()) {
				return;
			}
			Debug.i("doing");
			coordy +=  speed ; 
			// A copy that has fully left the screen is placed to the right of the other; on that
			// tick neither copy moves.
			if (mapxa < -senlinqianjingceng.getWidth() ){
				mapxa = mapxb + senlinqianjingceng.getWidth();
	        } else if (mapxb < -senlinqianjingceng.getWidth() ) {
	        	mapxb = mapxa + senlinqianjingceng.getWidth(); 
	        } else {
	        	mapxa -= speed ;
	        	mapxb -= speed ;
	        }
			blockx -= speed ;
			dis += speed;
		} 
		// Pair i's left edge sits at 50 + 200i - dis, which reaches the figure's x of 20 when dis
		// = 30 + 200i, where the formula gives i + 1. Example: dis 30 gives (30+170)/200 = 1.
		score = (dis + 170)/spa ;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 800, 480);
		HighGraphics.drawImage(g, senlinqianjingceng, mapxa, 0);
		HighGraphics.drawImage(g, senlinqianjingceng, mapxb, 0);
		btnLayout.draw(g);
		dingding.draw(g, coordx, coordy);
		for (byte i = 0; i < blockNum ; i++) {
			HighGraphics.drawImage(g, imgAngerEffect, blockx + i *   spa , -blockyUp[i]);
			HighGraphics.drawImage(g, imgAngerEffect, blockx + i * spa , blockyDown[i] +260);
		}

		UIUtil.drawTraceString(g, "score = " + score, 1
				, 740, 50, 0, 0xffffff, 1);
	}

	public void initBlock (){
		for (byte i = 0 ; i < blockNum; i++) {
			blockyUp[i]	= (int)(Math.random() * 100) ;
			blockyDown[i] = (int)(Math.random() * 100 +30) ;
			Debug.i("blocky is" + blockyUp[i]);
		}   
	}
	/**
	 * Ends the game and returns true when the figure has sunk below 480 minus its image height, or
	 * when its rectangle, taken at x 0 from coordy, overlaps a top or bottom obstacle rectangle
	 * placed 16 pixels left of where that obstacle is drawn.
	 */
	public Boolean checkCollide () {
		if (coordy <= 480 -logojixiangwu.getHeight()) {
	    for(byte i = 0;i < blockNum ;i++) {
	    	if (Rectangle.collision(0,coordy ,18,15, blockx-16 + i * spa  , -blockyUp[i],48, imgAngerEffect.getHeight() ) ||
	    			Rectangle.collision(0,coordy ,18,15, blockx-16 + i * spa  ,blockyDown[i]+260,48, imgAngerEffect.getHeight() ) ) {
	    		Debug.i("collide");
	    		isStart = false;
	    		ConnPool.getSpringHandler().reqSpringGetRandomReward(); //结束退出界面
	    		destroy();
	    		return true;
	    		} 
	    }
	}else {
		isStart = false;
		ConnPool.getSpringHandler().reqSpringGetRandomReward(); //结束退出界面
		destroy();
		return true;
	}
	return false;
	    
	} ; 
	@Override
	public void destroy() {
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;

		senlinqianjingceng.recycle();
		senlinqianjingceng = null;
		
		logojixiangwu.recycle();
		logojixiangwu = null;
		
		imgBtnBg4t1.recycle();
		imgBtnBg4t1 = null;
		imgBtn4ty.recycle();
		imgBtn4ty = null;
		imgAuctionBtnText.recycle();
		imgAuctionBtnText = null;
		imgAngerEffect.recycle();
		imgAngerEffect = null;
	}
	
	private void clearAllControl() {

	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 from btnLayout is handled: item 0 closes the screen, item 1 starts the game
		// or, once started, lifts the figure 30 pixels.
		if (sender == btnLayout && result.event == 0) {
			switch (result.value) {
			case 0:
				destroy();
				break;
			case 1:
				if (!isStart) {
					 Debug.i("start game");
					 isStart = true;
				} else  {
				Debug.i("jump");
				coordy -= 30;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void resume() {
		super.resume();
	}
}

/*
 * Runs a timed 7x7 match-three board in which each cell holds an index 0 to 6 into seven
 * downloaded icons. pointerPressed and pointerReleased map touches to cells, swap two adjacent
 * ones and call Get_Value on both. Get_Value scores any run of three or more, shifts the board to
 * refill it, and calls update to clear the cascades the refill creates; a swap that scores nothing
 * is reverted. Points lower hpleft and raise score. doing counts remainTime down once a second and
 * closes the screen with a reward request at zero, while paint draws the board, bars, animated
 * figure and flying icon.
 */
package com.evrabex.game.square.spring;

import android.graphics.Canvas;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Point;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.element.FlyDoing;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EverydayDelete extends Activity implements IEventCallback {
	/**
	 * Cell size in pixels; with rextx and rexty as the board's offset, cell [i][j] is drawn at
	 * (i*60+20, j*60+20), so the first array index runs across the screen and the second runs
	 * down.
	 */
	private static final int width = 60;
	private static final int rextx = 20 ; 
	private static final int rexty = 20 ; 
	private static final int col = 7;
	private static final int row = 7;
	/**
	 * Each cell stores an index into downImg, 0 to 6, written by init and by the refill steps in
	 * Get_Value.
	 */
	private int [][] array = new int [row][col];
	
	private IAbsoluteLayoutItem drawLayoutItem;
	private IAbsoluteLayoutItem btn_drawLayoutItem;
	private Image as_back_btn;

	private Image ui_jh_balloon2;
	private Image ui_ea_tiao;
	private Image role_icos;
	protected Image flyItem;

	private ButtonLayout btnLayout;
	public static FlyDoing flyDoing;

	DownloadImage yjs ;
	DownloadAnimi yjsAnim;
	
	/**
	 * Seconds left, static and reset to 60 in the constructor; doing decrements it and paint
	 * scales it onto the time bar.
	 */
	public static int remainTime = 60;
	public long startTime ;
	/**
	 * Static bar value from 0 to 100, lowered by each match's points and reset in the constructor.
	 */
	public static int hpleft = 100;
	int score = 0;
	int rowIndexPressed ;
	int colIndexPressed ;
	
	/**
	 * Seven icons queued for download in the constructor; paint skips a cell until its image has
	 * arrived.
	 */
	DownloadImage downImg[] = new DownloadImage [7]; 

	public EverydayDelete() {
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
		
			}
		};
		remainTime = 60;
		hpleft = 100;
		score = 0;
		as_back_btn = ImagesUtil.createImage(R.drawable.box_close_2);

		ui_jh_balloon2 = ImagesUtil.createImage(R.drawable.ui_jh_balloon2);
		ui_ea_tiao = ImagesUtil.createImage(R.drawable.ui_ea_tiao);
		role_icos= ImagesUtil.createImage(R.drawable.role_icos);
		flyItem = ImagesUtil.createImage(R.drawable.ui_cw_h);
		

		btnLayout = new ButtonLayout(null, btn_drawLayoutItem);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// Item 0 is the close button at the top right, item 1 covers the rest of the screen.
		btnLayout.addItem(740, 0, as_back_btn.getWidth(), as_back_btn.getHeight());
		btnLayout.addItem(0, 0, 800 - as_back_btn.getWidth(), 480);
		
		downImg[0] = new DownloadImage(true, (byte) 19, "icon_cw_binhubaobao_lv1.png");
		DoingManager.getInstance().put(downImg[0]);
		downImg[1] = new DownloadImage(true, (byte) 19, "icon_cw_huoyanquan_lv1.png");
		DoingManager.getInstance().put(downImg[1]);
		downImg[2] = new DownloadImage(true, (byte) 19, "icon_cw_hejinxiaojiang_lv1.png");
		DoingManager.getInstance().put(downImg[2]);
		downImg[3] = new DownloadImage(true, (byte) 19, "icon_cw_youminghuolong_lv1.png");
		DoingManager.getInstance().put(downImg[3]);
		downImg[4] = new DownloadImage(true, (byte) 19, "icon_devillv1.png");
		DoingManager.getInstance().put(downImg[4]);
		downImg[5] = new DownloadImage(true, (byte) 19, "icon_cw_manmancao_lv1.png");
		DoingManager.getInstance().put(downImg[5]);
		downImg[6] = new DownloadImage(true, (byte) 19, "icon_tulv1.png");
		DoingManager.getInstance().put(downImg[6]);
		
		yjs = new DownloadImage(true, (byte) 6, "yjs.png");
		DoingManager.getInstance().put(yjs );
		yjsAnim = new DownloadAnimi((byte)6, "yjs.ani");
		DoingManager.getInstance().put(yjsAnim);
		flyDoing = new FlyDoing();
		
		Numbers.loadImgCountdown();
		Numbers.loadHallM();
	}

	
	
	/**
	 * Swaps only when all four indices are on the board; an out-of-range pair leaves the array
	 * untouched, so a drag ending off the board changes nothing here.
	 */
	public void swap (int rowA , int colA , int rowB  , int colB){
		if (rowA >= 0 && colA >= 0 && rowB >=0 && colB >= 0  &&  rowA < row && colA < col && rowB < row && colB < col ) {
			int temp = array[rowA][colA];
			array[rowA][colA] = array[rowB][colB];
			array[rowB][colB] = temp ;
		}
	}
	
	/**
	 * Set by Get_Value when the cell it evaluated had a run of three or more; pointerReleased
	 * reads it to decide whether to undo a swap.
	 */
	private boolean isRecall ;
	
	/**
	 * Scores the cell at [rowIndex][colIndex], removes its runs and returns the points, also
	 * lowering hpleft and raising score. row_con counts equal cells along the second index and
	 * col_con along the first, both including the cell itself.
	 */
	public int Get_Value (int rowIndex , int colIndex){
		// touches outside the board have no cell to evaluate
		if (rowIndex < 0 || colIndex < 0 || rowIndex >= row || colIndex >= col) {
			return 0;
		}
		
		isRecall = false;
		boolean isNeedUpdate = false ; 
		int temp = array[rowIndex][colIndex];
		Debug.e("["+rowIndex+"]"+"["+colIndex+"]" +" temp is " + temp);
		int value = 0; 
		int row_con = 1;   // row vectory continue number 
		int col_con = 1;   // col vectory continue number 
		
		// Each loop steps outward from the cell and stops at the first different value or at the
		// edge, so only the contiguous run is counted.
		for (int x = rowIndex - 1 , y = colIndex ; x >= 0  && temp == array[x--][y]; col_con++);
		for (int x = rowIndex + 1 , y = colIndex ; x <row  && temp == array[x++][y]; col_con++);
		
		for (int x = rowIndex , y = colIndex - 1; y >= 0 && temp == array[x][y--]; row_con++);
		for (int x = rowIndex , y = colIndex + 1; y <col && temp == array[x][y++]; row_con++);
		
		Debug.i("row_con is" + row_con);
		Debug.i("col_con is" + col_con);
		
		if (row_con >= 3  || col_con >= 3) {
			Debug.e(" do fly ");
			isRecall = true;
			isNeedUpdate = true ;
			// The flying icon starts at the cell's drawn position and ends at the figure drawn at
			// (550,160); action 2 plays once and paint then resets it to 0.
			flyDoing.addStratPoint(new Point(rowIndex * width +rextx , colIndex * width +rexty));
			flyDoing.addEndPoint(new Point(550,160));
			flyDoing.startFly();
			if (ap != null) {
				ap.setCurrentAction(2);
			}
		}
		
		if (isNeedUpdate) {
			if (row_con >= 3) {
				int start = 0;
				// Walks back from the cell while values match, leaving start at the lowest second
				// index of the run.
				for (int x = rowIndex , y = colIndex; y >= 0 && temp == array[x][y]; start = y--);
				for (int x = rowIndex , y = colIndex + 1; y <col  &&  temp == array[x][y]; y++);
				
					//下方  the value  replace  
				for (int i = 0;i < col - row_con; i++) {
					Debug.i("to be change index is " + (start - 1 - i));
					if (start - 1 - i >= 0) {
						Debug.i("change index is " + (start + row_con -1 - i));
						array[rowIndex][start + row_con -1 - i] = array[rowIndex][start - 1 - i]; 
					}
				}
				// The first row_con slots, now vacated, get fresh random values 0 to 6.
				for (int i = 0;i < row_con; i++) {
					array[rowIndex][i] =(int)(Math.random() * col) ;
				}
			}
			
			// When both runs qualify, the row pass above has already replaced the touched cell, so
			// this pass starts beside it.
			if (col_con >= 3) {
				int start;
				int x = row_con >= 3 ? rowIndex - 1 : rowIndex , y = colIndex ; 
				
				// For each matched cell along the first index, that line shifts down by one up to
				// y and gets a new random value at index 0; the walk goes back from its start
				// point, then forward from rowIndex+1, until a value differs.
				while (x >= 0  && temp == array[x][y]) {
					start = y;
					for (int i = start;i >= 1; i--) {
						array[x][i]= array[x][i-1]  ; //垂直方向 the value replace;
					}
					array[x][0] = (int)(Math.random() * col);
					x--;
				}
				x = rowIndex + 1 ;  y = colIndex ;
				while ( x < row  && temp == array[x][y]) {
					start = y;
					for (int i = start;i >= 1; i--) {
						array[x][i]= array[x][i-1]  ; //垂直方向 the value replace;
					}
					array[x][0] = (int)(Math.random() * col);
					x++;
				}
			}
		}
		// Points per run: 3 gives 3, 4 gives 4, 5 gives 10, 6 gives 15, 7 gives 20, shorter gives
		// 0; runs of 4 and 3 through one cell score 7.
		value += Calculate(row_con) ;
		value += Calculate(col_con) ;

		// Refilled values can form new runs, so update rescans and may call Get_Value again,
		// recursing until a pass finds none.
		if (isNeedUpdate) {
			update ();
		}
		
		// hpleft stops at 0 rather than going negative; 5 left with a 10-point match gives 0.
		if( hpleft - value > 0 ){
		hpleft -= value ;
		} else {
			hpleft = 0;
		}
		score += value;
		

		return value;
	}
	
	/**
	 * Scans the board for runs of three or more, first along the second index of each line from
	 * the last line back, then along the first index from its end, and hands each cell found to
	 * Get_Value. temp starts at -1, which no cell holds, so the first cell always begins a run of
	 * length 1.
	 */
	public void update (){
	
		for (int x = row - 1; x >= 0 ; x --) {
		int temp = -1;
		 int conti = 0;
			for (int y =0; y < col; y++) { //找行中相同的数据
				if (temp == array[x][y]) {
					Debug.i("index i is " + x + " index j is " + y);
					conti ++;
					if (conti >= 3 ) {
						Debug.i("continue data is " +  array[x][y]);
						Debug.i("continue index i is " + x +"continue index j is " + y);
						Get_Value(x,y);
					}   //有相同的数据时，相同的数据pop out
				} else if(temp != array[x][y])  {
					conti = 1;
					temp = array[x][y];
				}
			}  
		}
			
		
		for (int y = 0; y < col; y++) {
	
			 int temp = -1;
			 int conti = 0;
			 
			for (int x =row-1; x >= 0 ; x--) { //找列中相同的数据
				Debug.e("i is " + x + "j is " + y + " data is " + array[x][y]);
				if (temp == array[x][y]) {
					conti ++;
					if (conti >= 3 ) {
						Debug.i("continue data is " +  array[x][y]);
						Debug.i("continue index i is " + x +"continue index j is " + y);
						Get_Value(x, y);
					}   //有相同的数据时，相同的数据pop out
				} else if(temp != array[x][y])  {
					conti = 1;
					 temp = array[x][y];
				}
			}
		 
		} 
	}
	
	/**
	 * Maps a run length to points; lengths outside 3 to 7 give 0.
	 */
	private int Calculate (int con ){
		int row_hurt = 0;
		switch (con) {
		case 3:
			row_hurt = 3;
			break;
		case 4:
			row_hurt = 4;
			break;
		case 5:
			row_hurt = 10;
			break;
		case 6:
			row_hurt = 15;
			break;
		case 7:
			row_hurt = 20;
			break;
		
		default:
			break;
		}
		return row_hurt;
	}
	@Override
	public void back() {
		destroy();
	}
	
	AnimiPlayer ap;
	@Override
	public void paint(Graphics g) {
	g.setColor(0xffffff);
	g.fillRect(0, 0, 800, 480);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (array[i][j] >= 0 && array[i][j] < 7 && downImg[array[i][j]] != null && downImg[array[i][j]].getImg() != null) {
					HighGraphics.drawImage(g, downImg[array[i][j]].getImg() , i* width + rextx, j*width +rexty , 1);
				}

			}
		}
		HighGraphics.drawImage(g, ui_jh_balloon2, 600, 50);
		// The time bar shows remainTime as a percentage of 60; 30 seconds left gives 50.
		drawPercentage(g, remainTime * 100 / 60 , 500, 460, true);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, remainTime + "", 540, 456, 0 , 20);
		// The player is built only once both the animation and its image have downloaded; the
		// frame that builds it draws nothing.
		if (ap == null && yjsAnim.getAnimi() != null && yjs.getImg() != null) {
			ap = new AnimiPlayer(yjsAnim.getAnimi());
			ap.setImage(yjs.getImg());
			ap.setDuration(2);
		} else if (ap != null){
			ap.draw(g, 550, 160, true, null);
			ap.nextFrame();
			// Returns to the idle action once the match action set by Get_Value has played
			// through.
			if (ap.getCurrentAction() == 2 && ap.isLastFrame()){
				ap.setCurrentAction(0);
			}
		}
		drawPercentage(g, hpleft,  580, 160, true);
		Numbers.draw(g, (byte) 18, score, 520, 200);
		
		
		drawFlyItem(g);
	}
	
	/**
	 * Draws the reward icon at the fly's current point only while a fly is running.
	 */
	protected void drawFlyItem(Graphics g){
		if (flyItem != null && flyDoing != null) {
			if (!flyDoing.isDoingOver() && flyDoing.isStarting()) {
				HighGraphics.drawImage(g, flyItem, flyDoing.curP.x, flyDoing.curP.y);
			}
		}
	}
	
	/**
	 * Draws an 85-pixel bar over ui_ea_tiao from three slices of role_icos: a 10-pixel left cap, a
	 * 65-pixel middle and a 10-pixel right cap, taken from source x 3, 13 and 78 on row 64, or 79
	 * when flage is false. Values above 100 are clamped.
	 */
	private void drawPercentage(Graphics g, int percentage, int x, int y,
			boolean flage) {
		HighGraphics.drawImage(g, ui_ea_tiao, x, y);
		if (percentage > 100) {
			percentage = 100;
		}
		if (percentage <= 5) {
			// Up to 5, only part of the left cap shows, 2 pixels per point.
			HighGraphics.drawImage(g, role_icos, x, y, 3, flage ? 64 : 79, percentage * 2, 14);
		} else if (percentage > 5 && percentage <= 95) {
			// From 6 to 95 the middle grows by 65 pixels over 90 points; 50 gives 45*65/90 = 32
			// pixels.
			HighGraphics.drawImage(g, role_icos, x, y, 3, flage ? 64 : 79, 10, 14);
			Canvas RotateCanvas = g.getCanvas();
			RotateCanvas.save();
			RotateCanvas.translate(x + 10, y);
			RotateCanvas.scale(1, 1);
			RotateCanvas.translate(-x - 10, -y);
			HighGraphics.drawImage(g, role_icos, x + 10, y, 13, flage ? 64 : 79,
					(percentage - 5) * 65 / 90, 14);
			RotateCanvas.restore();
		} else if (percentage > 95) {
			HighGraphics.drawImage(g, role_icos, x, y, 3, flage ? 64 : 79, 10, 14);
			Canvas RotateCanvas = g.getCanvas();
			RotateCanvas.save();
			RotateCanvas.translate(x + 10, y);
			RotateCanvas.scale(1, 1);
			RotateCanvas.translate(-x - 10, -y);
			HighGraphics.drawImage(g, role_icos, x + 10, y, 13, flage ? 64 : 79, 65, 14);
			RotateCanvas.restore();
			// Above 95 the right cap adds 2 pixels per point, reaching 10 at 100.
			HighGraphics.drawImage(g, role_icos, x + 75, y, 78, flage ? 64 : 79,
					(percentage - 95) * 2, 14);
		}
	}
	
	public void pointerPressed(int x,int y){
		// Converts the touch to a cell; the first index is rounded with a half-cell shift, the
		// second truncated. Example: x 95 gives (95-20+30)/60 = 1, y 95 gives 75/60 = 1.
		rowIndexPressed = (x -rextx + width/2)/width;
		colIndexPressed = (y - rexty)/width;
		Debug.i("pointerPressedRow" + rowIndexPressed);
		Debug.i("pointerPressedCol" + colIndexPressed);
		btnLayout.pointerPressed(x, y);
	}
	public void pointerDragged(int x,int y){
		Debug.i("pointerDragged" + x + y);
		btnLayout.pointerDragged(x, y);
	}
	public void pointerReleased(int x,int y){		
		btnLayout.pointerReleased(x, y);
		int cotinuePressed  = 1;
		int cotinueReleased = 1;
		
		int rowIndexReleased = (x - rextx + width/2)/width;
		int colIndexReleased = (y - rexty)/width;
		// Accepts a release on the same cell or one of its four neighbours (Manhattan distance at
		// most 1); diagonal and longer drags do nothing.
		if (Math.abs(rowIndexReleased - rowIndexPressed)+ Math.abs(colIndexReleased - colIndexPressed) <= 1){
			swap( rowIndexPressed , colIndexPressed , rowIndexReleased ,colIndexReleased);
			cotinuePressed = Get_Value(rowIndexPressed,colIndexPressed);
			// Saved because the second Get_Value call overwrites isRecall.
			boolean pressedRecall = isRecall;
			cotinueReleased = Get_Value(rowIndexReleased,colIndexReleased);
			Debug.i("cotinuePressed " + cotinuePressed);
			Debug.i("cotinueReleased " + cotinueReleased);
			// If neither cell made a run the swap is undone; otherwise the board is rescanned for
			// cascades.
			if (! isRecall && ! pressedRecall) {
				swap( rowIndexPressed , colIndexPressed , rowIndexReleased ,colIndexReleased);
			} else {
				isRecall = false;
				Debug.e("update finally ");
				update();
			}
		}    
	}
	
	@Override
	public void doing() {
		// The first tick only records the start; afterwards each full second since the last step
		// takes one second off remainTime.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		} else {
			if ( remainTime > 0 && System.currentTimeMillis() - startTime >= 1000) {
				startTime =  System.currentTimeMillis();
				remainTime--;
			}
		}
		
		// At zero the reward is requested and the screen closed.
		if (remainTime == 0) {
			ConnPool.getSpringHandler().reqSpringGetRandomReward(); // 结束退出界面
			destroy();
		}
		
		if (flyDoing.isStarting() && !flyDoing.isDoingOver()) {
			flyDoing.doing();
		}
	}
	
	@Override
	public void init() {
		// The loop variables shadow the constants, hence this.row and this.col for the bounds.
		for (int row = 0; row < this.row; row++) {
			for (int col = 0; col < this.col; col++) {
				int rnd = (int) (Math.random() * this.col);
				// A value that would be third in a line with the two previous cells on either axis
				// is bumped by 1, then by 2 more, mod 7. Each axis forbids at most one value, so
				// one of rnd, rnd+1 and rnd+3 is always free and the starting board holds no run
				// of three.
				if (isCheck(row, col, rnd))
					rnd = (rnd + 1) % this.col;
				if (isCheck(row, col, rnd))
					rnd = (rnd + 2) % this.col;
				array[row][col] = rnd;
			}
		}
	}

	/**
	 * True when data equals the two cells before [i][j] along the first index or along the second
	 * index.
	 */
	public boolean isCheck(int i, int j, int data) {
		if ((i - 2 >= 0 && (data == array[i - 2][j] && data == array[i - 1][j]))
				|| (j - 2 >= 0 && (data == array[i][j - 1] && data == array[i][j - 2])))
			return true;
		return false;
	}

	@Override
	public void destroy() {
		super.destroy();
		as_back_btn.recycle();
		as_back_btn = null;

		ui_jh_balloon2.recycle();
		ui_jh_balloon2 = null;
		
		role_icos.recycle();
		role_icos = null;
		ui_ea_tiao.recycle();
		ui_ea_tiao = null;
		flyItem.recycle();
		flyItem = null;

		Numbers.destroyHallLevelNum();
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {

	}

	@Override
	public void resume() {
		super.resume();
	}
}

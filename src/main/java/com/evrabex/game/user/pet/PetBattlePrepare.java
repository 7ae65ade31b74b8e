/*
 * Runs the pet battle preparation screen, which shows up to three opponents to challenge. The
 * constructor loads images, lays out the buttons on a fixed 800x480 canvas and asks the pet
 * handler for the opponent list. Each frame, doing() counts down the static remainTime timer and
 * reacts to flags that the shared PetHandler raises: it rebuilds the opponent animations, opens
 * the help popup or opens the battle wait view. draw() paints the panels and the three button
 * layouts from handler fields. Taps come back through eventCallback, which opens popups or sends
 * handler requests. While a PetBattleSelect is open, it receives all pointer input and is drawn on
 * top.
 */
package com.evrabex.game.user.pet;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBattleOpponent;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.game.user.pet.battletable.pvp.PetBattlePvpWait;
import com.evrabex.game.user.popbox.BuyRacingBox;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.PayFailureView;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements IEventCallback so that every layout and popup it creates reports taps back to
 * eventCallback, which tells them apart by the sender.
 */
public class PetBattlePrepare implements IEventCallback {

    /**
     * Must be a PetView, because the constructor casts it to one.
     */
    private Activity currentActivity;
	public PetView petView;
	private PetHandler petHandler;
	private Image imgBtnClose;
	private Image goldBg;
	private Image ui_cw_cwdikuang;
	private Image ui_cw_light;
	private Image btn_bg2_09;
	private Image chat_bg11;
	
	private Image ui_cz_bt; // 宠斗标题
	private Image ui_cw_xx;
	private Image ui_cw_sx;
	private Image ui_cy_dk;
	private Image ui_cy_cy;
	private Image ui_cy_cr;
	private Image ui_cy_cra;
	private Image ui_cy_jh;
	private Image ui_cy_jha;
	private Image ui_cy_qc;
	private Image ui_cy_qca;
	
	private Image ui_cy_an;
	private Image ui_cy_ana;
	private Image ui_cy_sh;
	private Image ui_cy_dh;
	private Image ui_cy_ys;
	private Image btn_s_2t_y;
	private Image btn_s_3t_y;
	private Image ms_help;//规则按钮
	
	private Image as_bg;
	private Image fightStrength;
	private Image ui_zz_zxk;
	private Image ui_cw_hdcw;
	
	private Image award_line;//横线
	
	private Image ui_cz_gmcs;//购买次数
	private Image ui_cz_ljsx;//累计刷新
	private Image ui_cz_sx;//刷新
	
	private Image ui_cz_xc;
	private Image ui_cz_zs;
	private Image ui_cz_pm;
	private Image ui_cz_jf;
	private Image ui_cz_dk;
	private Image ui_cz_cz;
	private Image ui_cz_jl;
	private Image ui_bw_pm;
	private Image ui_cz_lqs;
	private Image ui_cz_syt;
	private Image ui_cz_zl;
	private Image ui_cz_sy;
	private Image ui_cz_tz;
	private Image ui_cz_plus;
	/**
	 * Six icons indexed by the element byte given to drawElement, so only the values 0..5 are
	 * valid.
	 */
	private Image[] elementImages;
	/**
	 * Cuts ui_cy_ys into six 62x30 labels. Tab i draws label 2i when not pressed and 2i+1 when
	 * pressed.
	 */
	private AnimiModules menuText;

	private ButtonLayout btnLayout;
	/**
	 * Number of opponent slots. It also sets when doing() stops scanning for downloaded
	 * animations, and which tabs get a label.
	 */
	private final static int MAX_PET_NUM = 3;
	private ButtonLayout petSelect;
	
	/* 下一挑战者时间 */
	private String hour = "";
	/**
	 * These strings are rebuilt from remainTime on every doing() call and drawn by
	 * drawLeftChallenge as hh:mm:ss.
	 */
	private String minute = "";
	private String second = "";
	public byte currentStatus; // 当前状态
	/**
	 * Counts the animation players built since the last cleanAni. When it reaches MAX_PET_NUM,
	 * doing() stops scanning.
	 */
	private int downloadedCount;

	
	/**
	 * Draws btnLayout items by the index set by addItem order in the constructor. p means pressed,
	 * and most images are two-state strips whose lower half is the pressed frame.
	 */
	private IAbsoluteLayoutItem btnLayout_drawLayoutItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int lx, int ly, int lw, int lh, boolean p) {
			switch (index) {
			case 0:
				// The close image holds two frames side by side. When pressed it shows the right
				// half, and it is right-anchored at lx + lw.
				HighGraphics.drawImage(g, imgBtnClose, lx + lw, ly, p ? imgBtnClose.getWidth() / 2 : 0, 0,
						imgBtnClose.getWidth() / 2, imgBtnClose.getHeight(), Graphics.RIGHT);
				break;
			case 1:
				HighGraphics.drawImage(g, p ? ui_cy_ana : ui_cy_an, lw / 2 + lx, lh / 2 + ly, Graphics.VCENTER | Graphics.HCENTER);
				HighGraphics.drawImage(g, ui_bw_pm, lx + lw / 2, ly + lh / 2, 0, p ? ui_bw_pm.getHeight() / 2 : 0, ui_bw_pm.getWidth(), ui_bw_pm.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 2:
				HighGraphics.drawImage(g, p ? ui_cy_ana : ui_cy_an, lw / 2 + lx, lh / 2 + ly, Graphics.VCENTER | Graphics.HCENTER);
				HighGraphics.drawImage(g, ui_cz_jl, lx + lw / 2, ly + lh / 2, 0, p ? ui_cz_jl.getHeight() / 2 : 0, ui_cz_jl.getWidth(), ui_cz_jl.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 3:
				HighGraphics.drawImage(g, btn_s_2t_y, lx + lw / 2, ly + lh / 2, 0, p ? btn_s_2t_y.getHeight() / 2 : 0, btn_s_2t_y.getWidth(), btn_s_2t_y.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				HighGraphics.drawImage(g, ms_help, lx + lw / 2, ly + lh / 2, 0, p ? ms_help.getHeight() / 2 : 0, ms_help.getWidth(), ms_help.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 4:
				HighGraphics.drawImage(g, ui_cw_hdcw, lx + lw / 2, ly + lh / 2, 0, p ? ui_cw_hdcw.getHeight() / 2 : 0, ui_cw_hdcw.getWidth(), ui_cw_hdcw.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				// When pressed, the label also drops 2 px, so the button appears to sink.
				HighGraphics.drawImage(g, ui_cz_gmcs, lx + lw / 2, p ? ly + lh / 2 + 2 : ly + lh / 2, 0, p ? ui_cz_gmcs.getHeight() / 2 : 0, ui_cz_gmcs.getWidth(), ui_cz_gmcs.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 5:
				HighGraphics.drawImage(g, ui_cw_hdcw, lx + lw / 2, ly + lh / 2, 0, p ? ui_cw_hdcw.getHeight() / 2 : 0, ui_cw_hdcw.getWidth(), ui_cw_hdcw.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				
				// The refresh label follows the countdown: one image while remainTime is above
				// zero, another at zero. This matches eventCallback case 5, where a refresh at
				// zero is free and otherwise costs coins.
				if (remainTime > 0){
					HighGraphics.drawImage(g, ui_cz_ljsx, lx + lw / 2, p ? ly + lh / 2 + 2 : ly + lh / 2, 0, p ? ui_cz_ljsx.getHeight() / 2 : 0, ui_cz_ljsx.getWidth(), ui_cz_ljsx.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				}else{
					HighGraphics.drawImage(g, ui_cz_sx, lx + lw / 2, p ? ly + lh / 2 + 2 : ly + lh / 2, 0, p ? ui_cz_sx.getHeight() / 2 : 0, ui_cz_sx.getWidth(), ui_cz_sx.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				}
				break;
			case 6:
				HighGraphics.drawImage(g, p ? ui_cy_ana : ui_cy_an, lw / 2 + lx, lh / 2 + ly, Graphics.VCENTER | Graphics.HCENTER);
				HighGraphics.drawImage(g, ui_cz_cz, lx + lw / 2, ly + lh / 2, 0, p ? ui_cz_cz.getHeight() / 2 : 0, ui_cz_cz.getWidth(), ui_cz_cz.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
				break;
			}
		}
	};
	private ActivityBg activityBg;
	/**
	 * Draws one opponent slot. The registered rect is only the 172x50 challenge button at y 285,
	 * so the frame, animation and text are painted above it at negative y offsets.
	 */
	private IAbsoluteLayoutItem drawLayoutPetItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int lx, int ly, int lw, int lh, boolean p) {
			/**底框*/
			HighGraphics.drawImage(g, ui_cz_dk, lx - 10, ly - 205, 20);
			if (index < petHandler.PetBattleOppoList.size()) {
				// The array is created lazily, sized to the list at draw time. After cleanAni
				// nulls it, this is where it comes back, and doing() then fills its entries.
				if (battlePetAni == null) {
					battlePetAni = new AnimiPlayer[petHandler.PetBattleOppoList.size()];
				}
				PetBattleOpponent po;
				// Entries that are not PetBattleOpponent leave the slot showing only its frame.
				if (petHandler.PetBattleOppoList.get(index) instanceof PetBattleOpponent) {
					po = (PetBattleOpponent) petHandler.PetBattleOppoList.get(index);
				} else {
					po = null;
				}

				if (po != null) {
					if (battlePetAni != null && battlePetAni[index] != null) {
						/**绘制大图*/
						battlePetAni[index].draw(g, ui_cw_cwdikuang.getWidth() / 2 + lx + 35, ui_cw_cwdikuang.getHeight() / 2 + ly - 145);
						// The animation advances one frame per draw, so its speed follows the
						// frame rate.
						battlePetAni[index].nextFrame();
					}
					/**气魂*/
					HighGraphics.drawImage(g, fightStrength, lx + lw / 2, ly + lh / 2 - 56, 0, 0, fightStrength.getWidth(), fightStrength.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
					int numX = lw / 2 + lx + 47;
					int numY = lh / 2 + ly - 200;
					HighGraphics.drawImage(g, ui_cw_sx, numX, numY, Graphics.VCENTER | Graphics.HCENTER);
					// PkPoint picks a 17x20 row of ui_cz_plus and a digit style. 2 uses row y 0
					// with style 13, 4 or 6 use y 20 with style 14, 8 uses y 40 with style 15. Any
					// other value uses y 60 with style 30 and shifted offsets.
					switch (po.PkPoint) {
					case 2:
						HighGraphics.drawImage(g, ui_cz_plus, numX - 10, numY + 2, 0, 0, 17, 20, Graphics.VCENTER | Graphics.HCENTER);
						Numbers.draw(g, (byte) 13, po.PkPoint, numX + 1, numY - 11, Graphics.TOP | Graphics.HCENTER);
						break;
					case 4:
					case 6:
						HighGraphics.drawImage(g, ui_cz_plus, numX - 10, numY + 2, 0, 20, 17, 20, Graphics.VCENTER | Graphics.HCENTER);
						Numbers.draw(g, (byte) 14, po.PkPoint, numX + 1, numY - 11, Graphics.TOP | Graphics.HCENTER);
						break;
					case 8:
						HighGraphics.drawImage(g, ui_cz_plus, numX - 10, numY + 2, 0, 40, 17, 20, Graphics.VCENTER | Graphics.HCENTER);
						Numbers.draw(g, (byte) 15, po.PkPoint, numX + 1, numY - 11, Graphics.TOP | Graphics.HCENTER);
						break;
					default:
						HighGraphics.drawImage(g, ui_cz_plus, numX - 15, numY - 1, 0, 60, 17, 20, Graphics.VCENTER | Graphics.HCENTER);
						Numbers.draw(g, (byte) 30, po.PkPoint, numX + 1, numY - 9, Graphics.TOP | Graphics.HCENTER);
						break;
					}
					
					/**obj 用户名称*/
					g.setFont(SimpleUtil.SSMALL_FONT);
					UIUtil.drawTraceString(g, po.roleName, 1, lx + lw / 2, ly + lh / 2 - 82, 0xFFFF00, 0, 1);
					/**obj 用户气魂*/
					Numbers.draw(g, (byte) 32, po.fight, lx + lw / 2, ly + lh / 2 - 40, Graphics.TOP | Graphics.HCENTER);

					/**挑战按钮*/
					HighGraphics.drawImage(g, btn_s_3t_y, lx + lw / 2, ly + lh / 2, 0, p ? btn_s_3t_y.getHeight() / 2 : 0, btn_s_3t_y.getWidth(), btn_s_3t_y.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
					// In the TW region the challenge label is cut 2 px shorter. Otherwise the two
					// branches are identical.
					if (Region.isTW()) {
						HighGraphics.drawImage(g, ui_cz_tz, lw / 2 + lx + 8, p ? ly + lh / 2 + 6 : ly + lh / 2 + 4, 0, p ? ui_cz_tz.getHeight() / 2 : 0, ui_cz_tz.getWidth(),ui_cz_tz.getHeight() / 2-2, Graphics.VCENTER | Graphics.HCENTER);
					} else {
						HighGraphics.drawImage(g, ui_cz_tz, lw / 2 + lx + 8, p ? ly + lh / 2 + 6 : ly + lh / 2 + 4, 0, p ? ui_cz_tz.getHeight() / 2 : 0, ui_cz_tz.getWidth(),ui_cz_tz.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
					}
				}
			}
		}
	};
	
	/**
	 * Draws the page tabs. A pressed tab gets a rotated highlight. Tabs at index MAX_PET_NUM or
	 * higher get no label, because menuText has only six modules.
	 */
	private IAbsoluteLayoutItem drawLayoutPageItem = new IAbsoluteLayoutItem() {

		@Override
		public void drawLayoutItem(Graphics g, int index, int lx, int ly, int lw, int lh, boolean p) {
			if (p) {
				HighGraphics.drawImageRotate(g, btn_bg2_09, lx, ly, lw, lh, 0, 0, 2);
			}
			if (index < MAX_PET_NUM) {
				// Example: tab 1 draws module 2 when not pressed and module 3 when pressed.
				menuText.drawModule(g, lx + 5, ly + 15, p ? (index * 2 + 1) : index * 2);
			}
		}
	};
	
	private int currentPageIndex;
	private TabChange currentPage;
	private Boxes boxes;
	private PetBattleSelect petBattleSelect;
	/**
	 * Zero means the countdown has not started. After that it holds the time of the last
	 * one-second tick.
	 */
	public long startTime;
	/**
	 * Static, so the seconds until the next challenger are shared by every instance. The refresh
	 * button drawing and eventCallback case 5 both read it.
	 */
	public static int remainTime;
	private AnimiPlayer[] battlePetAni;

	/**
	 * Loads every image up front and builds three layouts with hard-coded 800x480 coordinates.
	 * Then it requests the opponent list and clears the animation state. The activity must be a
	 * PetView, and ConnPool must already hold the pet handler.
	 */
	public PetBattlePrepare(Activity activity) {
		this.currentActivity = activity;
		this.petView = (PetView) currentActivity;
		this.petHandler = ConnPool.getPetHandler();
		imgBtnClose = ImagesUtil.createImage(R.drawable.as_back_btn);
		goldBg = ImagesUtil.createImage(R.drawable.gold_bg);
		ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
		ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);
		btn_bg2_09 = ImagesUtil.createImage(R.drawable.btn_bg2_09);
		chat_bg11 = ImagesUtil.createImage(R.drawable.smithy_gold_bg);
		ui_cz_bt = ImagesUtil.createImage(R.drawable.ui_cz_bt);
		ui_cw_xx = ImagesUtil.createImage(R.drawable.ui_cw_xx);
		ui_cw_sx = ImagesUtil.createImage(R.drawable.ui_cw_sx);
		ui_cy_dk = ImagesUtil.createImage(R.drawable.ui_cy_dk);
		ui_cy_cy = ImagesUtil.createImage(R.drawable.ui_cy_cy);
		ui_cy_cr = ImagesUtil.createImage(R.drawable.ui_cy_cr);
		ui_cy_cra = ImagesUtil.createImage(R.drawable.ui_cy_cra);
		ui_cy_jh = ImagesUtil.createImage(R.drawable.ui_cy_jh);
		ui_cy_jha = ImagesUtil.createImage(R.drawable.ui_cy_jha);
		ui_cy_qc = ImagesUtil.createImage(R.drawable.ui_cy_qc);
		ui_cy_qca = ImagesUtil.createImage(R.drawable.ui_cy_qca);
		ui_cy_an = ImagesUtil.createImage(R.drawable.ui_cy_an);
		ui_cy_ana = ImagesUtil.createImage(R.drawable.ui_cy_ana);
		ui_cy_sh = ImagesUtil.createImage(R.drawable.ui_cy_sh);
		ui_cy_dh = ImagesUtil.createImage(R.drawable.ui_cy_dh);
		ui_cy_ys = ImagesUtil.createImage(R.drawable.ui_cy_ys);
		btn_s_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);
		btn_s_3t_y = ImagesUtil.createImage(R.drawable.btn_3t_y_s);
		ms_help = ImagesUtil.createImage(R.drawable.ms_help);
		as_bg = ImagesUtil.createImage(R.drawable.as_bg);
		fightStrength = ImagesUtil.createImage(R.drawable.h_text1);
		ui_zz_zxk = ImagesUtil.createImage(R.drawable.ui_zz_zxk);
		ui_cw_hdcw = ImagesUtil.createImage(R.drawable.ui_cw_hdcw);
		award_line = ImagesUtil.createImage(R.drawable.wealth_line);
		ui_cz_gmcs = ImagesUtil.createImage(R.drawable.ui_cz_gmcs);
		ui_cz_ljsx = ImagesUtil.createImage(R.drawable.ui_cz_ljsx);
		ui_cz_sx = ImagesUtil.createImage(R.drawable.ui_cz_sx);
		
		
		ui_cz_xc = ImagesUtil.createImage(R.drawable.ui_cz_xc);
		ui_cz_zs = ImagesUtil.createImage(R.drawable.ui_cz_zs);
		ui_cz_pm = ImagesUtil.createImage(R.drawable.ui_cz_pm);
		ui_cz_jf = ImagesUtil.createImage(R.drawable.ui_cz_jf);
		ui_cz_dk = ImagesUtil.createImage(R.drawable.ui_cz_dk);
		ui_cz_cz = ImagesUtil.createImage(R.drawable.ui_cz_cz);
		ui_cz_jl = ImagesUtil.createImage(R.drawable.ui_cz_jl);
		ui_bw_pm = ImagesUtil.createImage(R.drawable.ui_bw_pm);
		ui_cz_lqs = ImagesUtil.createImage(R.drawable.ui_cz_lqs);
		
		ui_cz_syt = ImagesUtil.createImage(R.drawable.ui_cz_syt);
		ui_cz_zl = ImagesUtil.createImage(R.drawable.ui_cz_zl);
		ui_cz_sy = ImagesUtil.createImage(R.drawable.ui_cz_sy);
		ui_cz_tz = ImagesUtil.createImage(R.drawable.ui_cz_tz);
		ui_cz_plus = ImagesUtil.createImage(R.drawable.ui_cz_plus);
		elementImages = new Image[6];
		elementImages[0] = ImagesUtil.createImage(R.drawable.ui_cw_h);
		elementImages[1] = ImagesUtil.createImage(R.drawable.ui_cw_s);
		elementImages[2] = ImagesUtil.createImage(R.drawable.ui_cw_f);
		elementImages[3] = ImagesUtil.createImage(R.drawable.ui_cw_t);
		elementImages[4] = ImagesUtil.createImage(R.drawable.ui_cw_g);
		elementImages[5] = ImagesUtil.createImage(R.drawable.ui_cw_a);

		menuText = new AnimiModules();
		menuText.img = ui_cy_ys;
		// Each row is {x, y, w, h}. The two columns start at x 0 and 61 and the three rows at y 0,
		// 29 and 58, so neighbouring cells overlap by one pixel.
		menuText.setModule(new short[][] { { 0, 0, 62, 30 }, { 61, 0, 62, 30 }, { 0, 29, 62, 30 }, { 61, 29, 62, 30 }, { 0, 58, 62, 30 }, { 61, 58, 62, 30 }, });
		// The addItem order fixes the indices used by the draw callback and eventCallback: 0
		// close, 1 rank, 2 reward, 3 help, 4 buy, 5 refresh, 6 summon.
		btnLayout = new ButtonLayout(null, btnLayout_drawLayoutItem);
		btnLayout.setIEventCallback(this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		// With the 800-wide rect, the close button sits at x 720 in the top-right corner.
		btnLayout.addItem(btnLayout.getDrawRect().w - 80, 0, 80, 80);//关闭按钮
		
		btnLayout.addItem(564, 408, 105, 50);//排名
		btnLayout.addItem(673, 408, 105, 50);//奖励
		btnLayout.addItem(460, 408, 77, 63);//帮助
		
		btnLayout.addItem(120, 416, 85, 29);//购买
		btnLayout.addItem(345, 416, 85, 29); //刷新
		
		btnLayout.addItem(665, 275, 105, 50); // 召唤
		
		petSelect = new ButtonLayout(null, drawLayoutPetItem);
		petSelect.setDrawRect(0, 0, 800, 480);
		petSelect.setIEventCallback(this);
		for (int i = 0; i < MAX_PET_NUM; i++) {
			// The slots land at x 28, 201 and 374. Their index is the value later sent with
			// reqPetBattlePvp.
			petSelect.addItem(28 +  i*173, 285, 172, 50);
		}
		
		currentPageIndex = 0;
		currentPage = new TabChange(null, drawLayoutPageItem);
		currentPage.setDrawRect(0, 0, 800, 480);
		currentPage.setIEventCallback(this);
		// Tabs are created once from the page count at construction time, stacked every 65 px
		// starting at y 85.
		for (int i = 0; i < petHandler.petBankPageCount; i++) {
			currentPage.addItem(18 , 85 + i * 65, 73, 65);
		}
		currentPage.setSelectedID(currentPageIndex);
		
		boxes = new Boxes();
		this.boxes.loadBoxImg28();
		this.boxes.loadBoxPop();
		this.boxes.loadBoxPop2();
		this.boxes.loadBoxImg21();
        boxes.loadBoxImg27();
        boxes.loadBoxImg28();
        activityBg = new ActivityBg();
		// init lowers the list flag and sends the request. cleanAni then nulls the players so that
		// the first draw allocates a fresh array.
		init();
		cleanAni();
	}

	protected MessageBox mb;
	/**
	 * Lowers the list-ready flag before requesting. doing() watches that flag and clears the
	 * animations once it is raised again.
	 */
	public void init() {
		petHandler.PetBattleListEnable = false;
		petHandler.reqPetBattlePrepare();
	}

	/**
	 * Recomputed on every draw as free plus paid challenges left.
	 */
	int leftChallengeTime;
	
	/**
	 * While the summon view is open it takes all pointer input, and the layouts underneath get
	 * none.
	 */
	public void pointerPressed(int lx, int ly) {
		if (petBattleSelect != null) {
			petBattleSelect.pointerPressed(lx, ly);
		} else {
			btnLayout.pointerPressed(lx, ly);
			petSelect.pointerPressed(lx, ly);
			currentPage.pointerPressed(lx, ly);
		}
	}

	public void pointerDragged(int lx, int ly) {
		if (petBattleSelect != null) {
			petBattleSelect.pointerDragged(lx, ly);
		} else {
			btnLayout.pointerDragged(lx, ly);
			petSelect.pointerDragged(lx, ly);
			currentPage.pointerDragged(lx, ly);
		}
	}

	/**
	 * Release completes a tap, so the routing here decides which screen's eventCallback fires.
	 */
	public void pointerReleased(int lx, int ly) {
		if (petBattleSelect != null) {
			/**缩略图界面*/
			petBattleSelect.pointerReleased(lx, ly);
		} else {
			/**宠斗界面*/
			btnLayout.pointerReleased(lx, ly);
			petSelect.pointerReleased(lx, ly);
			currentPage.pointerReleased(lx, ly);
		}
	}

	/**
	 * Per-frame update. It forwards to the summon view, ticks the countdown, reacts to handler
	 * flags, builds animations as their assets arrive and updates the tabs.
	 */
	public void doing() {
		if(petBattleSelect!=null){
			petBattleSelect.doing();
		}
		// Only one second is taken off per call, however long the gap. For example, a 2500 ms
		// stall removes 1 from remainTime and resets startTime, so the timer runs behind real
		// time.
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		} else {
			if (remainTime > 0) {
				if (System.currentTimeMillis() - startTime >= 1000) {
					startTime = System.currentTimeMillis();
					remainTime--;
				}
			}
		}
		// Example: remainTime 3725 gives hour 3725/3600 = 1 → "01", minute 3725/60 % 60 = 2 → "02"
		// and second 3725 % 60 = 5 → "05". Hours are not wrapped, so 100 or more shows three
		// digits.
		second = remainTime % 60 > 0 ? (remainTime % 60) < 10 ? ("0" + remainTime % 60) : (remainTime % 60 + "") : "00";
		minute = (remainTime / 60) > 0 ? ((remainTime / 60) % 60) < 10 ? ("0" + remainTime / 60 % 60) : (remainTime / 60 % 60 + "") : "00";
		hour = (remainTime / 3600) > 0 ? (remainTime / 3600) < 10 ? ("0" + remainTime / 3600) : (remainTime / 3600 + "") : "00";
		// These flags are cleared before they are acted on, so each new opponent list (refresh or
		// prepare reply) clears the pet animations once. doing() then rebuilds them from it.
		if(petHandler.petRefreshEnable || petHandler.PetBattleListEnable){
			petHandler.petRefreshEnable = petHandler.PetBattleListEnable = false;
			cleanAni();
		}
		// With fewer than three opponents the count never reaches MAX_PET_NUM, so each frame keeps
		// scanning. This does no harm, since filled slots are skipped.
		if (downloadedCount != MAX_PET_NUM) {
			for (int i = 0; i < MAX_PET_NUM; i++) {
				if (battlePetAni != null && i < battlePetAni.length && i < petHandler.PetBattleOppoList.size()) {
					PetBattleOpponent po;
					if (petHandler.PetBattleOppoList.get(i) instanceof PetBattleOpponent) {
						po = (PetBattleOpponent) petHandler.PetBattleOppoList.get(i);
					} else {
						po = null;
					}
					if (po != null) {
						// A player is built only when both the animation data and its image have
						// downloaded and the slot is still empty. Each slot therefore adds to
						// downloadedCount at most once per cleanAni.
						if (battlePetAni != null && po.petIconAni!=null && po.petIconAni.isDownloaded() && po.petIcon!=null && po.petIcon.isDownloaded() && battlePetAni[i] == null) {
                            battlePetAni[i] = new AnimiPlayer(po.petIconAni.getAnimi());
                            battlePetAni[i].setImage(po.petIcon.getImg());
							downloadedCount++;
						}
					}
				}
			}
		}
		// The help button only sends a request (eventCallback case 3). The popup opens here once
		// the flag is up, with the help text split into lines at each newline.
		if(petHandler.petBattleHelpEnable){
			petHandler.petBattleHelpEnable = false;
			/**弹出宠斗帮助界面petHelp*/
			currentActivity.show(new TipActivity(new petHelp(petHandler.petBattleHelpStr.split("\n")), this));
		}
		// The flag is lowered first so the wait view opens once. It is shown on the PetView
		// singleton, not on currentActivity.
		if(petHandler.petbattleEanble){
			petHandler.petbattleEanble = false;
			/**弹出宠斗等待界面*/
			PetBattlePvpWait pvpWait =  new PetBattlePvpWait();
			PetView.getInstance().show(pvpWait);
		}
		// Keeps the tab layout's own state moving every frame.
		currentPage.doing();
	}
	
	/**
	 * element indexes elementImages directly, so it must be in 0..5.
	 */
	public void drawElement(Graphics g, byte element, int lx, int ly) {
		HighGraphics.drawImage(g, elementImages[element], lx, ly, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Paints fixed panels: a large left panel with two 230x132 boxes at the bottom, and a right
	 * column of three stacked boxes holding the own pet, rank and action buttons.
	 */
	private void drawBg(Graphics g) {
        activityBg.draw(g);
        HighGraphics.drawImage(g, ui_cz_bt, 22, 20);
		boxes.draw(g, (byte) 42, 6, 65, 542, 412);
		boxes.draw(g, (byte) 46, 14, 71, 524, 396);
		boxes.draw(g, (byte) 52, 14, 334, 230, 132);
		boxes.draw(g, (byte) 52, 239, 334, 230, 132);
		
		boxes.draw(g, (byte) 42, 546, 65, 251, 416);
		boxes.draw(g, (byte) 46, 554, 71, 233, 400);
		boxes.draw(g, (byte) 52, 556, 78, 229, 125);
		
		boxes.draw(g, (byte) 52, 556, 196, 229, 145);
		
		boxes.draw(g, (byte) 52, 556, 334, 229, 135);
	}
	
	/**
	 * The hh:mm:ss countdown is shown only when the opponent list is non-empty. The challenge
	 * count is drawn whenever this runs.
	 */
	private void drawLeftChallenge(Graphics g, int lx, int ly) {
		HighGraphics.drawImage(g, ui_cz_syt, lx, ly + 18, Graphics.VCENTER | Graphics.HCENTER);
		leftChallengeTime = petHandler.leftFreeTimes + petHandler.leftPaidTimes;
		HighGraphics.drawImage(g, ui_cz_sy, lx + 90, ly + 18, Graphics.VCENTER | Graphics.HCENTER);
		Numbers.draw(g, (byte) 32, leftChallengeTime, lx + 100 , ly + 11 , Graphics.TOP | Graphics.HCENTER);
		HighGraphics.drawImage(g, ui_cz_lqs, lx + 227, ly + 18, Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawImage(g, award_line, lx + 270, ly + 17, Graphics.VCENTER);
		/**倒计时*/
		if (petHandler.PetBattleOppoList != null && petHandler.PetBattleOppoList.size()>0) {
			UIUtil.drawTraceString(g, hour+":"+minute+":"+ second, 1, lx + 320, ly + 8,
					0x000000, 0xFFFFFF, 1);
		}
	}

	/**
	 * Draws nothing until the handler has a petName. The frame behind the small icon changes with
	 * isStarPet.
	 */
	private void drawStarPet(Graphics g, int lx, int ly) {
		if (petHandler.petName != null) {
			if (petHandler.isStarPet) {
				HighGraphics.drawImage(g, ui_cw_light, lx - 50, ly + 30, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				HighGraphics.drawImage(g, ui_cw_cwdikuang, lx - 50, ly + 30, Graphics.VCENTER | Graphics.HCENTER);
			}
			if (petHandler.smallIconImage != null && petHandler.smallIconImage.getImg() != null) {
				HighGraphics.drawImage(g, petHandler.smallIconImage.getImg(), lx - 49, ly + 27, Graphics.VCENTER | Graphics.HCENTER);
			}

			g.setFont(SimpleUtil.SSMALL_FONT);
			int moveDown = 18;
			/** 名称 */
			HighGraphics.drawImage(g, ui_cz_xc, lx + 35, ly + 2, Graphics.VCENTER | Graphics.HCENTER);
			UIUtil.drawTraceString(g, petHandler.petName, 1, lx + 5, ly + moveDown - 3,
					0xFFFF00, 0x000000, 20);

			/** 宠物转数 */
			HighGraphics.drawImage(g, ui_cz_zs, lx + 35, ly + 10 + 36, Graphics.VCENTER | Graphics.HCENTER);
			UIUtil.drawTraceString(g, petHandler.property, 1, lx + 5, ly + 54 + 3,
					0xFFFF00, 0x000000, 20);

			/** 气魂 */
			HighGraphics.drawImage(g, ui_cz_zl, lx + 35, ly + 120, Graphics.VCENTER | Graphics.HCENTER);
			// Draws the fight value of the pet set for battle, with the portrait below it if its
			// image has loaded.
			Numbers.draw(g, (byte) 32, petHandler.petBattleSetFight, lx + 7, ly + 140, 20);
			// 头像背景
			HighGraphics.drawImage(g, ui_cw_cwdikuang, lx - 55, ly + 160, Graphics.VCENTER | Graphics.HCENTER);
			if (petHandler.toFightPetImage != null && petHandler.toFightPetImage.getImg() != null) {
				// 角色头像内容
				HighGraphics.drawImage(g, petHandler.toFightPetImage.getImg(), lx - 55, ly + 160, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Shows the handler's points and rank. Only the top 65x19 part of ui_cz_pm is drawn.
	 */
	private void drawRank(Graphics g, int lx, int ly) {
		g.setFont(SimpleUtil.SMALL_FONT);
		HighGraphics.drawImage(g, ui_cz_jf, lx , ly + 22, Graphics.VCENTER | Graphics.HCENTER);
		Numbers.draw(g, (byte) 32, petHandler.point, lx + 60, ly + 15, Graphics.TOP | Graphics.HCENTER);
		HighGraphics.drawImage(g, ui_cz_pm, lx , ly + 50, 0 ,0 ,65,19, Graphics.VCENTER | Graphics.HCENTER);
		Numbers.draw(g, (byte) 32, petHandler.rank, lx + 60, ly + 45, Graphics.TOP | Graphics.HCENTER);
	}
	

	/**
	 * Draws four currency balances read fresh from HeroData on each call, each over its own goldBg
	 * plate.
	 */
	private void drawWealth(Graphics g) {
		// 金币
		HighGraphics.drawImage(g, goldBg, 453, 22);
		ImagesUtil.drawWealth(g, 452, 30, 487, 30, 1, HeroData.getInstance().gold);
		// 道劵
		HighGraphics.drawImage(g, goldBg, 453, 47);
		ImagesUtil.drawWealth(g, 452, 56,487, 56, 0, HeroData.getInstance().ticket);
		// 元宝
		HighGraphics.drawImage(g, goldBg, 600, 22);
		ImagesUtil.drawWealth(g, 598, 30, 633, 30, 2, HeroData.getInstance().gifts);
		// 威望
		HighGraphics.drawImage(g, goldBg, 600, 47);
		ImagesUtil.drawWealth(g, 598, 56, 633, 56, 3, HeroData.getInstance().honor);

	}

	/**
	 * Later calls paint on top, so the summon view, drawn last, covers the whole screen. The tab
	 * layout is not drawn here.
	 */
	public void draw(Graphics g) {
		// 背景
		drawBg(g);
		// 财富信息
		drawWealth(g);
		// 剩余挑战
		drawLeftChallenge(g, 75, 364);
		// 超级宠物头像
		drawStarPet(g, 658, 108);
		// 排名
		drawRank(g, 610, 343);
		btnLayout.draw(g);
		petSelect.draw(g);
		if(petBattleSelect!=null){
			petBattleSelect.draw(g);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Only event 0 with a non-negative value counts as a tap. Anything else is ignored.
		if (result.event == 0 && result.value >= 0) {
			if (sender == btnLayout) {
				switch (result.value) {
				case 0:
					// 关闭宠斗界面
					if(petBattleSelect==null){
					petView.closePetBattlePrepare();}
					break;
				case 1:
					// 排名
					currentActivity.show(new TipActivity(new PetRankRewardList(currentActivity, (byte) 0), this));
					break;
				case 2:
					// 奖励
					currentActivity.show(new TipActivity(new PetRankRewardList(currentActivity, (byte) 1), this));
					// Unlike the rank case, this clears the pressed state so the reward button
					// does not stay highlighted behind the popup.
					btnLayout.setPressIndex(-1);
					break;
				case 3:
					// 帮助
					petHandler.reqPetBattleHlep();
					break;
				case 4:
					// 购买
					if (petHandler.canbuytims - petHandler.todayPaidTimes > 0 && petHandler.leftFreeTimes + petHandler.leftPaidTimes <= 0) {
						BuyRacingBox box = new BuyRacingBox(currentActivity);
						box.setStateEntry((byte) 1);
						box.setMaxValue(petHandler.canbuytims - petHandler.todayPaidTimes);
						Debug.i("canbuytims is " + petHandler.canbuytims);
						Debug.i("leftPaidTimes is " + petHandler.leftPaidTimes);
						currentActivity.show(new TipActivity(box, this));
					} else if (petHandler.canbuytims - petHandler.todayPaidTimes <= 0) {
						// 达到购买上限次数
						MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_overflow)));
					} else if (petHandler.leftFreeTimes + petHandler.leftPaidTimes > 0) {
						// 挑战次数足够
						MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_coin_left)));
					}
					break;
				case 5:
					// 刷新
					if (remainTime == 0) {
						petHandler.reqPetBattleRefreash((byte)0);
					} else {
						String str = Strings.format(R.string.pet_refreash_coin, petHandler.freshenCoin);
						mb = new MessageBox();
						mb.init(str, (byte) 1, 63231);
						currentActivity.show(new TipActivity(mb, this));
					}
					break;
				case 6:
					//召唤宠物
					petBattleSelect = new PetBattleSelect(currentActivity);
					break;
				default:
					break;
				}
			} else if (sender == petSelect) {
				// A null or empty BigPetIcon sends the player to the summon view instead of
				// starting a challenge. Otherwise the tapped slot index 0..2 is sent as the
				// opponent.
				if (petHandler.BigPetIcon==null||petHandler.BigPetIcon.equals("")) {//如果没有幻化宠物
					/**缩略图（召唤宠物）界面*/
					petBattleSelect = new PetBattleSelect(currentActivity);
                }else{
				petHandler.reqPetBattlePvp((byte)result.value);
                }
			} else if (sender == currentPage) {
				
			} else if (sender == mb) {
				// 检查点券是否足够刷新
				if (HeroData.getInstance().ticket >= ConnPool.getPetHandler().freshenCoin) {
					petHandler.reqPetBattleRefreash((byte)1);
					mb.destroy();
                }
                else
                {
                	PayFailureView.show(currentActivity);
                }
			}

		}
	}
	
	/** 关闭召唤宠物界面 */
	public void closePetBattleSelectView() {
		petBattleSelect.destroy();
		petBattleSelect = null;
	}
	
	/**
	 * Drops the players; the next draw sizes a new array to the opponent list, which doing() then
	 * fills.
	 */
	public void cleanAni() {
		battlePetAni = null;
		// Resetting the count lets doing() scan the slots again for the new opponent list.
		downloadedCount = 0;
	}

	/**
	 * Frees the box images, recycles every loaded image and nulls the fields, then clears the
	 * animations and the slot and tab layouts. After this, draw() would reach recycled or null
	 * images, so the instance must not be used again.
	 */
	public void destroy() {
		this.boxes.destroyBoxImg28();
		this.boxes.destroyBoxPop();
        this.boxes.destroyBoxImg21();
        boxes.destroyBoxImg27();
        boxes.destroyBoxPop2();
        this.boxes.destroyBoxImg21();
		
		imgBtnClose.recycle();
		imgBtnClose = null;
		goldBg.recycle();
		goldBg = null;
		ui_cw_cwdikuang.recycle();
		ui_cw_cwdikuang = null;
		ui_cw_light.recycle();
		ui_cw_light = null;
		btn_bg2_09.recycle();
		btn_bg2_09 = null;
		
		for(int i = 0; i < elementImages.length; i++){
			elementImages[i].recycle();
			elementImages[i] = null;
		}
		ui_cw_xx.recycle();
		ui_cw_xx = null;
		ui_cw_sx.recycle();
		ui_cw_sx = null;
		ui_cz_bt.recycle();
		ui_cz_bt = null;
		ui_cy_dk.recycle();
		ui_cy_dk = null;
		ui_cy_cy.recycle();
		ui_cy_cy = null;
		ui_cy_cr.recycle();
		ui_cy_cr = null;
		ui_cy_cra.recycle();
		ui_cy_cra = null;
		ui_cy_jh.recycle();
		ui_cy_jh = null;
		ui_cy_jha.recycle();
		ui_cy_jha = null;
		ui_cy_qc.recycle();
		ui_cy_qc = null;
		ui_cy_qca.recycle();
		ui_cy_qca = null;
		chat_bg11.recycle();
		chat_bg11 = null;
		
		ui_cy_an.recycle();
		ui_cy_an = null;
		ui_cy_ana.recycle();
		ui_cy_ana = null;
		
		ui_cy_sh.recycle();
		ui_cy_sh = null;
		ui_cy_dh.recycle();
		ui_cy_dh = null;
		ui_cy_ys.recycle();
		ui_cy_ys = null;
		btn_s_2t_y.recycle();
		btn_s_2t_y = null;
		btn_s_3t_y.recycle();
		btn_s_3t_y = null;
		fightStrength.recycle();
		fightStrength = null;
		as_bg.recycle();
		as_bg = null;
		ui_zz_zxk.recycle();
		ui_zz_zxk = null;
		ui_cw_hdcw.recycle();
		ui_cw_hdcw = null;
		award_line.recycle();
		award_line = null;
		ms_help.recycle();
		ms_help = null;
		
		ui_cz_gmcs.recycle();
		ui_cz_gmcs = null;
		ui_cz_ljsx.recycle();
		ui_cz_ljsx = null;
		ui_cz_sx.recycle();
		ui_cz_sx = null;
		
		ui_cz_xc.recycle(); ui_cz_xc = null;
		ui_cz_zs.recycle(); ui_cz_zs = null;
		ui_cz_pm.recycle(); ui_cz_pm = null;
		ui_cz_jf.recycle(); ui_cz_jf = null;
		ui_cz_dk.recycle(); ui_cz_dk = null;
		ui_cz_cz.recycle(); ui_cz_cz = null;
		ui_cz_jl.recycle(); ui_cz_jl = null;
		ui_bw_pm.recycle(); ui_bw_pm = null;
		ui_cz_lqs.recycle();ui_cz_lqs = null;
		
		ui_cz_syt.recycle();ui_cz_syt = null;
		ui_cz_zl.recycle(); ui_cz_zl = null;
		ui_cz_sy.recycle(); ui_cz_sy = null;
		ui_cz_tz.recycle(); ui_cz_tz = null;
		ui_cz_plus.recycle();ui_cz_plus = null;
		cleanAni();
		petSelect.removeALl();
		currentPage.removeALl();
	}

}

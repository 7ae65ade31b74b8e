/*
 * A paged pet-bank view that lays out up to six pet slots plus a quick-open button, asks the pet
 * handler for one page of slot data on construction, and then picks up the server's replies by
 * polling the handler's flags each frame in doing(). Touches go to a TabChange, whose selections
 * come back through eventCallback: tapping an open slot selects it and restarts its element
 * effect, tapping a locked slot offers to unlock it, and tapping the extra item opens the bank
 * manager. Save, take-out, exchange and unlock replies all write into petBankPo, the slot chosen
 * by the last tap. Images are recycled in destroy().
 */
package com.evrabex.game.user.pet;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetBankPo;
import com.evrabex.data.pet.PetIndexPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBankStore extends Control implements IEventCallback{
	private Image ui_cw_cwdikuang;
	private Image ui_cw_light;
	private Image ui_cy_bg;
	private Image ui_cy_bga;
	private Image ui_cy_yjh;
	private Image ui_cy_qb;
	/**
	 * Both arrays are indexed by element value 0..5, and doing() and draw() look up petEffectAp by
	 * petBankPo.element.
	 */
	private Image[] petEffectImg;		//宠栏解锁特效图片
	private AnimiPlayer[] petEffectAp;	//宠栏解锁特效动画
	
	/**
	 * Keyed by slot index; the drawing and counting code reads keys 0..size-1, and the item whose
	 * index equals size() is the quick-open button.
	 */
	public Hashtable<Byte ,PetBankPo> satList = new Hashtable<Byte ,PetBankPo>();	//宠物栏数据
	
	public PetBank petBank;
	private  MessageBox openSat;
	private MessageBox rechargeBox;
	private TabChange petSat;
	
	private Activity currentActivity;
	
	/**
	 * -1 means no slot is selected; the value is also pushed into TabChange.setSelectedID so the
	 * highlight follows it.
	 */
	private int selectSat;			//当前选择栏位
	private PetBankPo petBankPo;	//当前选择的宠栏
	private PetHandler petHandler;
	private int pageIndex;
	
	/**
	 * Loads the images, builds one effect player per element from the same resource name as its
	 * image, creates an empty TabChange, then sends the page request for index and shows the
	 * waiting overlay; the reply is handled in doing(), which calls petSatListInit.
	 */
	public PetBankStore(Activity parent ,PetBank petBank ,int index){
		currentActivity = parent;
		this.petBank = petBank;
		pageIndex = index;
		ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
		ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);
		ui_cy_bg = ImagesUtil.createImage(R.drawable.ui_cy_bg);
		ui_cy_bga = ImagesUtil.createImage(R.drawable.ui_cy_bga);
		ui_cy_yjh = ImagesUtil.createImage(R.drawable.ui_cy_yjh);
		ui_cy_qb = ImagesUtil.createImage(R.drawable.ui_cy_qb);
		
		petEffectImg = new Image[6];
		petEffectImg[0] = ImagesUtil.createImage("", "tx_ui_huo");
		petEffectImg[1] = ImagesUtil.createImage("", "tx_ui_shui");
		petEffectImg[2] = ImagesUtil.createImage("", "tx_ui_feng");
		petEffectImg[3] = ImagesUtil.createImage("", "tx_ui_tu");
		petEffectImg[4] = ImagesUtil.createImage("", "tx_ui_guang");
		petEffectImg[5] = ImagesUtil.createImage("", "tx_ui_anying");
		
		petEffectAp = new AnimiPlayer[6];
		petEffectAp[0] = new AnimiPlayer(new AnimiInfo( "/tx_ui_huo" ));
		petEffectAp[1] = new AnimiPlayer(new AnimiInfo( "/tx_ui_shui" ));
		petEffectAp[2] = new AnimiPlayer(new AnimiInfo( "/tx_ui_feng" ));
		petEffectAp[3] = new AnimiPlayer(new AnimiInfo( "/tx_ui_tu" ));
		petEffectAp[4] = new AnimiPlayer(new AnimiInfo( "/tx_ui_guang" ));
		petEffectAp[5] = new AnimiPlayer(new AnimiInfo( "/tx_ui_anying" ));
		for (int i = 0; i < petEffectAp.length; i++) {
			petEffectAp[i].setImage(petEffectImg[i]);
			petEffectAp[i].setDuration(2);
		}
		
		petSatInit();
		
		petHandler = ConnPool.getPetHandler();
		petHandler.reqPetBankPagInfo((byte)index);
		WaitingShow.show();
	}
	
	private void petSatInit(){
		selectSat = -1;
		// The TabChange starts with no items; they are added only after the page data arrives, and
		// its draw area covers the whole 800x480 screen.
		petSat = new TabChange(null,drawLayoutItem);
		petSat.setIEventCallback(this);
		petSat.setDrawRect(0, 0, 800, 480);	
		petSat.setSelectedID(selectSat);
	}
	
	/**
	 * Items below satList.size() are slots: open slots (status 0) show the element, the pet icon,
	 * an activated mark when isActive is 1, and the level, while any other status shows the
	 * not-open text; the item equal to size() is the quick-open button, drawn pressed or normal.
	 */
	private IAbsoluteLayoutItem drawLayoutItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int index, int x, int y, int w,	int h, boolean ifSelect) {
			if(index < satList.size()){
				HighGraphics.drawImage(g, ui_cw_cwdikuang,w / 2 + x, h / 2 + y, 3);
				PetBankPo pt = null;
				if(satList.containsKey((byte)index)){
					pt = satList.get((byte)index) instanceof PetBankPo ? (PetBankPo)satList.get((byte)index) : null;
					// A locked slot is never highlighted, even when it is the selected item.
					ifSelect = ifSelect && pt.status == 0;
					if(ifSelect){
						HighGraphics.drawImage(g, ui_cw_light, w / 2 + x, h / 2 + y, 3);
					}
					if(pt.status == 0){
						drawElement(g, pt.element, x + w + 15, y + 15);
						if(pt.isHavePet){
							pt.icon.draw(g, w / 2 + x, h / 2 + y, 3);
							if(pt.isActive == 1){
								HighGraphics.drawImage(g, ui_cy_yjh, w / 2 + x, y + h, 1);
							}
						}
						ImagesUtil.drawPetElementLeve(g,  x + 65, y + 40, pt.level);
					}else{
						// Switches to the smaller font only for this text and restores SMALL_FONT
						// afterwards, the font the rest of the view expects.
						g.setFont(SimpleUtil.SSMALL_FONT);
						HighGraphics.drawString(g, Strings.getString(R.string.pet_bank_notOpen), x + w / 2, y + 28,Graphics.HCENTER, 0xffff00);
						g.setFont(SimpleUtil.SMALL_FONT);
					}
				}
			}else if(index == satList.size()){
				Image img = ifSelect ? ui_cy_bga : ui_cy_bg;
				HighGraphics.drawImage(g, img, w / 2 + x, h / 2 + y, 3);
			}
		}
	};
	
	/**
	 * 初始化栏位列表
	 */
	public void petSatListInit(){
		// Copies every slot from the handler into satList and gives slot indexes 0..5 fixed
		// positions around a ring; an index outside 0..5 is stored but gets no layout item.
		satList.clear();
		
		for(Object ob : petHandler.satList.values()){
			PetBankPo pt = (PetBankPo) ob;
			satList.put(pt.index, pt);
			switch (pt.index) {
			case 0:
				petSat.addItem(180, 105, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			case 1:
				petSat.addItem(290, 105, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			case 2:
				petSat.addItem(355, 230, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			case 3:
				petSat.addItem(290, 355, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			case 4:
				petSat.addItem(180, 355, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			case 5:
				petSat.addItem(110, 230, ui_cw_cwdikuang.getWidth(), ui_cw_cwdikuang.getHeight());
				break;
			}
		}
		//快捷开格按钮
		petSat.addItem(210, 275,127 ,40);
	}
	
	@Override
	public boolean pointerPressed(int x, int y) {
		// The press goes to the slot tabs first, then to the base control.
		petSat.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}
	

	@Override
	public void pointerDragged(int x, int y) {
		petSat.pointerDragged(x, y);
	}
	

	@Override
	public void pointerReleased(int x, int y) {
		petSat.pointerReleased(x, y);
	}

	@Override
	public void doing() {
		//宠物栏初始化
		if(petHandler.petBankSatListEnable){
			petHandler.petBankSatListEnable = false;
			WaitingShow.cancel();
			
			//宠物栏列表初始化
			petSatListInit();
		}
		//保存宠物
		if(petHandler.PetBankSaveEnable){
			petHandler.PetBankSaveEnable = false;
			// Option 1 is success: the selected slot is marked as holding a pet and takes the icon
			// and value from the pet the bank is operating on; on any other option only the pet id
			// is reset.
			if(petHandler.PetBankSaveOption == 1){
				PetIndexPo po = petBank.getPetInfo();
				if(po != null){
					petBankPo.isHavePet = true;
					petBankPo.isActive = petHandler.isActive;
					petBankPo.icon = po.petIconImage;
					petBankPo.chongyuan = petHandler.petSatChongYuan;
					petBank.petView.savePetInBank((byte)petBank.operateIndex);	
				}
				
			}
			petBank.setPetId(0);
		}
		//取出宠物
		if(petHandler.PetBankGetEnable){
			petHandler.PetBankGetEnable = false;
			if(petHandler.PetBankGetOption == 1){
				petBankPo.isHavePet = false;
				
				petBankPo.chongyuan = petHandler.petSatChongYuan;
				// The detail view drops its current pet and animation, because that pet has just
				// come out of the bank, and then the hero's pet list is requested again.
				if(petBank.petView.petDetail != null){
					petBank.petView.currentPet = null;
					petBank.petView.petDetail.petAni = null;
				}
				
				petHandler.reqPetList(HeroData.getInstance().id);
			}
		}
		//宠物换仓
		if(petHandler.PetBankExchangeEnable){
			petHandler.PetBankExchangeEnable = false;
			if(petHandler.PetBankExchangeOption == 1){
				if(petBank.petView.petDetail != null ){
					petBank.petView.currentPet = null;
					petBank.petView.petDetail.petAni = null;
					
					PetIndexPo po = petBank.getPetInfo();
					if(po != null){
						petBankPo.isActive = petHandler.isActive;
						petBankPo.icon = po.petIconImage;
						petBankPo.chongyuan = petHandler.petSatChongYuan;
						petBank.petView.savePetInBank((byte)petBank.operateIndex);	
					}
				}
				petHandler.reqPetList(HeroData.getInstance().id);
			}else{
				// Only a failed exchange cancels the waiting overlay here.
				WaitingShow.cancel();
			}
			petBank.setPetId(0);
		}
		//开通宠物栏
		if(petHandler.PetBankSatOpenEnable){
			petHandler.PetBankSatOpenEnable = false;
			if(petHandler.PetBankSatOpenOption == 1){
				// A successful unlock copies the new level, status and element into the selected
				// slot; once status is 0, the effect below starts playing for that element.
				petBankPo.level = petHandler.petSatLevel;
				petBankPo.status = petHandler.petSatStatus;
				petBankPo.element = petHandler.petSatElement;
			}
		}
		
		// Advances the selected slot's effect by one frame per call and stops at the last frame;
		// eventCallback rewinds it to frame 0 when an open slot is tapped.
		if(petBankPo != null && petBankPo.status == 0){
			if(!petEffectAp[petBankPo.element].isLastFrame()){
				petEffectAp[petBankPo.element].nextFrame();
			}
		}
	}
	
	public void draw(Graphics g){
		petSat.draw(g);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// The two labels are right-aligned at x 285, and the page and total values are drawn
		// starting at the same point, so they sit just after the labels.
		HighGraphics.drawString(g, Strings.getString(R.string.pet_bankAward), 285, 200, Graphics.TOP | Graphics.RIGHT, 0x00ff00);
		HighGraphics.drawString(g, Strings.getString(R.string.pet_bankAwardTotle), 285, 220, Graphics.TOP | Graphics.RIGHT, 0x00ff00);
		
		if(isAllElementActive()){
			HighGraphics.drawImage(g, ui_cy_qb,273, 245, Graphics.HCENTER);
		}
		
		if(satList.size() > 0 ){
			// The values are shown only after the slot list has loaded.
			HighGraphics.drawString(g, petHandler.petBankPageChongYuan,285, 200, 0x00ff00);
			HighGraphics.drawString(g, petHandler.petBankTotleChongYuan,285, 220, 0x00ff00);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		//画开栏特效
		if(petBankPo != null && petBankPo.status == 0){
			if(!petEffectAp[petBankPo.element].isLastFrame()){
				// The effect is centred on the rectangle of the selected item, so it plays over
				// the slot that was tapped or just unlocked.
				petEffectAp[petBankPo.element].draw(g, 
						petSat.getRectangle(selectSat).x + petSat.getRectangle(selectSat).w / 2,petSat.getRectangle(selectSat).y + 
						petSat.getRectangle(selectSat).h / 2);
			}
		}
	}
	
	
	public void drawElement(final Graphics g, final byte type, final int x, final int y) {
		petBank.drawElement(g, type, x, y);
	}
	
	public void setEventCallback(IEventCallback e) {
		eventCallback = e;
	}

	@Override
	public void eventCallback(EventResult result, Object sender) {
		// Sends each event to a branch according to which control raised it: the slot tabs, the
		// unlock confirmation or the recharge prompt.
		if (sender == petSat) {
			if(result.value < satList.size()){
				if(satList.containsKey((byte)result.value)){
					petBankPo = satList.get((byte)result.value) instanceof PetBankPo ? (PetBankPo)satList.get((byte)(byte)result.value) : null;
					// For example, with six slots, tapping item 2 selects slot 2; tapping item 6
					// (equal to size) opens the bank manager and leaves selectSat unchanged, and
					// setSelectedID then puts the highlight back.
					selectSat = result.value;
					if(petBankPo.status == 0){
						petEffectAp[petBankPo.element].setCurrentFrame(0);
					}else if(petBankPo.status == 1){
						// Status 1 is treated as locked, and the slot's price is shown in the
						// confirmation; any other closed status does nothing.
						creatOpenSatBox(Strings.format(R.string.pet_bankOpenSat, petBankPo.price + ""));
					}
				}
			}else if(result.value == satList.size()){
				currentActivity.show(new TipActivity(new PetBankManger(this), this));
			}
			petSat.setSelectedID(selectSat);
		}else if(sender.equals(openSat)){
			openSat.destroy();
			openSat = null;
			if(result.event == 0){
				// With event 0 (confirm), the hero's tickets are compared with the price: for
				// example, 50 tickets against a price of 100 clears the selection and shows a
				// recharge prompt, while 100 or more sends the unlock request for this page and
				// slot.
				if(HeroData.getInstance().ticket < petBankPo.price){
					selectSat = -1;
					rechargeBox = new MessageBox();
					rechargeBox.init(Strings.getString(R.string.window_tip1), (byte) 1, 0xf6ff);
					currentActivity.show(new TipActivity(rechargeBox, this));
				}else{
					petHandler.reqPetOpenSat(petBankPo.pageIndex ,petBankPo.index);
				}
			}else{
				selectSat = -1;
			}
		}else if (sender == rechargeBox) {
			rechargeBox.destroy();
			rechargeBox = null;
			if (result.event == 0) {
				// Confirming the recharge prompt opens the payment screen.
				FactoryChannel.showPay(currentActivity);
			}
		}
	}
	
	/**
	 * The box reports back to this object through the TipActivity, which is how the openSat branch
	 * above is reached.
	 */
	private void creatOpenSatBox(String str){
		openSat = new MessageBox();
		openSat.init(str, (byte) 1, 0xf6ff);
		currentActivity.show(new TipActivity(openSat, this));
	}
	
	/**
	 * 翻页中所有宠物相性全部激活
	 */
	public boolean isAllElementActive(){
		// Counts slots 0..size-1 that hold a pet with isActive 1; the result is true only when
		// every slot counts and there is at least one slot, so 5 active out of 6 gives false.
		byte count = 0;
		for(byte i = 0;i < satList.size();i++){
			if(satList.containsKey((byte)i)){
				PetBankPo po = satList.get((byte)i) instanceof PetBankPo ? (PetBankPo)satList.get(i) : null;
				if(po.isHavePet && po.isActive == 1){
					count += 1;
				}
			}
		}		
		
		return count >= satList.size() && count > 0;
	}
	
	/**
	 * 获得开栏的个数
	 */
	public byte getOpenSatCount(){
		// Counts open slots (status 0) among keys 0..size-1.
		byte count = 0;
		for(byte i = 0;i < satList.size();i++){
			if(satList.containsKey((byte)i)){
				PetBankPo po = satList.get((byte)i) instanceof PetBankPo ? (PetBankPo)satList.get((byte)i) : null;
				if(po.status == 0){
					count += 1;
				}
			}
		}
		return count;
	}
	
	/**
	 * 获得所有栏位中存入宠物的总数
	 */
	public byte getSavePetSatCount(){
		// Counts only slots that are both open and holding a pet.
		byte count = 0;
		for(byte i = 0;i < satList.size();i++){
			if(satList.containsKey((byte)i)){
				PetBankPo po = satList.get((byte)i) instanceof PetBankPo ? (PetBankPo)satList.get((byte)i) : null;
				if(po.status == 0 && po.isHavePet){
					count += 1;
				}
			}
		}
		return count;
	}
	/**
	 * 选择的栏位是否为空
	 */
	public boolean isPetSatEmpty(){
		// Gives true when no slot is selected, because -1 is not a key, or when the selected slot
		// holds no pet.
		boolean ifTrue = true;
		if(satList.containsKey((byte)selectSat)){
			PetBankPo pt = satList.get((byte)selectSat) instanceof PetBankPo ? (PetBankPo)satList.get((byte)selectSat) : null;
			ifTrue = !pt.isHavePet;
		}
		return ifTrue;
	}
	/**
	 * 是否选中一个宠物栏
	 */
	public boolean isSelectSat(){
		// Also gives false while the unlock or recharge dialog is open, so actions wait until the
		// dialog is closed.
		return selectSat >= 0 && selectSat < satList.size() && openSat == null && rechargeBox == null;
	}
	/**
	 * 获得当前页数
	 */
	public byte getPageIndex(){
		return (byte)pageIndex;
	}
	/**
	 * 获得选择的宠物栏索引
	 */
	public byte getSatIndex(){
		// Gives 0 when nothing valid is selected, so callers cannot tell slot 0 apart from no
		// selection.
		return (selectSat >= 0 && selectSat < satList.size()) ? (byte)selectSat : 0;
	}
	/**
	 * 清理资源
	 */
	private void clean(){
		// Recycles every image this view loaded and nulls the fields; the animation players still
		// hold their images.
		ui_cw_cwdikuang.recycle();
		ui_cw_cwdikuang = null;
		
		ui_cw_light.recycle();
		ui_cw_light = null;
		
		ui_cy_bg.recycle();
		ui_cy_bg = null;
		
		ui_cy_bga.recycle();
		ui_cy_bga = null;
		
		ui_cy_yjh.recycle();
		ui_cy_yjh = null;
		
		ui_cy_qb.recycle();
		ui_cy_qb = null;
		
		for (int i = 0; i < petEffectImg.length; i++) {
			petEffectImg[i].recycle();
			petEffectImg[i] = null;
		}
	}
	

	@Override
	public void destroy() {
		// The base control is destroyed first, then this view's images are released.
		super.destroy();
		clean();
	}
}

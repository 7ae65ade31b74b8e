/*
 * Controls a pet storage bank screen. It builds three touch layouts: the top buttons; a right
 * column with three pet rows, each paired with an operation button; and storage page tabs on the
 * left that host a PetBankStore. Every pointer event goes to all three layouts, and their results
 * come back through eventCallback. eventCallback closes the view, opens tip dialogs, sends save,
 * take or exchange requests through PetHandler, or rebuilds the store for a newly chosen page.
 * Which operation a row offers depends on whether that row holds a pet and on what the current
 * store reports. destroy recycles the images and must be the last call.
 */
package com.evrabex.game.user.pet;

import android.graphics.Canvas;

import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetIndexPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.ActivityBg;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.layout.TabChange;

import j2ab.android.appstar.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PetBank implements IEventCallback {

    /**
     * Also cast to PetView in the constructor, so the activity passed in must be a PetView or
     * construction throws ClassCastException.
     */
    private Activity currentActivity;
    public PetView petView;
    private PetHandler petHandler;

    /**
     * Operation codes returned by getOperatorOption and switched on by both drawOperatorText and
     * OperatorPetOption, so they must stay distinct.
     */
    public static final byte ID_SAVE = 0;
    public static final byte ID_GET = 1;
    public static final byte ID_EXCHANGE = 2;

    /**
     * Row 0–2 of the pet slot last tapped in the right column, starting at 0; only the operation
     * button in this same row can be enabled.
     */
    private int rightSelectPet;
    /**
     * Row 0–2 of the operation button last pressed; getPetInfo reads the pet in this row.
     */
    public int operateIndex;
    /**
     * Pet id of the last save or exchange request; OperatorPetOption skips a new request for the
     * same pet until setPetId changes it.
     */
    private int petId;

    private Image imgBtnClose,goldBg,ui_fwqxz_magic,bantouming,ui_cw_cwdikuang,ui_cw_light,btn_bg2_09,chat_bg11;
    private Image ui_cy_bt,ui_cw_xx,ui_cw_sx,ui_cy_dk,ui_cy_cy,ui_cy_cr,ui_cy_cra,ui_cy_jh,ui_cy_jha,ui_cy_qc,ui_cy_qca;
    private Image ui_cy_an,ui_cy_ana,ui_cy_sh,ui_cy_dh,ui_cy_ys,ms_help,btn_s_2t_y;
    private Image[] elementImages;//宠物属性

    private AnimiModules menuText;

    private ButtonLayout btnLayout;//按钮布局
    private TabChange petSelect;//宠物选择框

    private int currentPageIndex;
    private TabChange currentPage;//宠物仓库页签
    private PetBankStore petBankStore;//仓位

    private Boxes boxes;
    private ActivityBg activityBg;

    public PetBank(Activity act){
        currentActivity = act;
        petView = (PetView)currentActivity;
        petHandler = ConnPool.getPetHandler();

        imgBtnClose = ImagesUtil.createImage(R.drawable.as_back_btn);
        goldBg = ImagesUtil.createImage(R.drawable.gold_bg);
        ui_fwqxz_magic = ImagesUtil.createImage(R.drawable.ui_fwqxz_magic);
        bantouming = ImagesUtil.createImage(R.drawable.bantouming);
        ui_cw_cwdikuang = ImagesUtil.createImage(R.drawable.ui_cw_cwdikuang);
        ui_cw_light = ImagesUtil.createImage(R.drawable.ui_cw_light);
        btn_bg2_09 = ImagesUtil.createImage(R.drawable.btn_bg2_09);
        chat_bg11 = ImagesUtil.createImage(R.drawable.chat_bg11);

        ui_cy_bt = ImagesUtil.createImage(R.drawable.ui_cy_bt);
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
        ms_help = ImagesUtil.createImage(R.drawable.ms_help);
        btn_s_2t_y = ImagesUtil.createImage(R.drawable.btn_s_2t_y);

        // Indexed by a pet's element value, so valid elements are 0 to 5.
        elementImages = new Image[6];
        elementImages[0] = ImagesUtil.createImage(R.drawable.ui_cw_h);
        elementImages[1] = ImagesUtil.createImage(R.drawable.ui_cw_s);
        elementImages[2] = ImagesUtil.createImage(R.drawable.ui_cw_f);
        elementImages[3] = ImagesUtil.createImage(R.drawable.ui_cw_t);
        elementImages[4] = ImagesUtil.createImage(R.drawable.ui_cw_g);
        elementImages[5] = ImagesUtil.createImage(R.drawable.ui_cw_a);

        menuText = new AnimiModules();
        menuText.img = ui_cy_ys;
        // Six 62x30 frames cut from ui_cy_ys in two columns; frame id*2 is the normal label of tab
        // id and id*2+1 its pressed label, so only tabs 0–2 have text.
        menuText.setModule(new short[][]{
                new short[]{0,0, 62,30},
                new short[]{61,0, 62,30},
                new short[]{0,29, 62,30},
                new short[]{61,29, 62,30},
                new short[]{0,58, 62,30},
                new short[]{61,58, 62,30},
        });

        // 按钮布局
        btnLayout = new ButtonLayout(null, btnLayout_drawLayoutItem);
        // Item ids follow addItem order: 0 close, placed at 800-80=720 in the top right corner, 1
        // opens PetBankAchieve, 2 opens PetBankExchange, 3 requests help.
        btnLayout.setIEventCallback(this);
        btnLayout.setDrawRect(0,0,800,480);
        btnLayout.addItem(btnLayout.getDrawRect().w - 80, 0, 80, 80);// 关闭按钮
        btnLayout.addItem(490, 410, 105, 50);
        btnLayout.addItem(680, 410, 105, 50);
        btnLayout.addItem(387, 405, 77, 63);//帮助

        //宠物选择
        petSelect = new TabChange(null,drawLayoutPetItem);
        petSelect.setDrawRect(0,0,800,480);
        petSelect.setIEventCallback(this);
        // Items 0–2 are pet slots 103px apart from y=78; items 3–5 at x=700 are the operation
        // buttons of the same rows, so subtracting 3 maps a button id to its row.
        for(int i = 0; i < 3; i++){
            petSelect.addItem(485, 78+i*103, ui_cw_cwdikuang.getWidth(), 103);
        }
        for(int i = 0; i < 3; i++){//操作
            petSelect.addItem(700, 77+i*103,80,103);
        }

        //宠物仓库
        currentPageIndex = 0;
        currentPage = new TabChange(null,drawLayoutPageItem);
        currentPage.setDrawRect(0,0,800,480);
        currentPage.setIEventCallback(this);
        // One tab per bank page, 65px apart from y=85; the page count is read only here, so a
        // later change to it adds no tabs.
        for(int i = 0;i < petHandler.petBankPageCount;i++){
            currentPage.addItem(18,85 + i*65,73,65);
        }
        currentPage.setSelectedID(currentPageIndex);
        // Page 0's store is shown first; eventCallback replaces it whenever another tab is chosen.
        petBankStore = new PetBankStore(currentActivity,this,currentPageIndex);
        currentPage.setTabContent(petBankStore);

        //boxes
        boxes = new Boxes();
        boxes.loadBoxImg28();
        boxes.loadBoxPop();
        boxes.loadBoxImg21();
        activityBg = new ActivityBg();
    }


    //最外面层的按钮绘制
    private IAbsoluteLayoutItem btnLayout_drawLayoutItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h, boolean pressed) {
            switch (id) {
                case 0:// 关闭
                    // The close image holds two frames side by side; a pressed button shifts the
                    // source x by half the width to show the right frame.
                    HighGraphics.drawImage(g, imgBtnClose, x + w, y,
                            pressed ? imgBtnClose.getWidth() / 2 : 0, 0,
                            imgBtnClose.getWidth() / 2, imgBtnClose.getHeight(), 8);
                    break;
                case 1:
                    HighGraphics.drawImage(g,pressed ? ui_cy_ana : ui_cy_an,w/2 + x,h/2 + y,3);
                    // The label sheet holds two stacked frames; pressed shows the lower half by
                    // offsetting the source y by half the height.
                    HighGraphics.drawImage(g,ui_cy_sh,x + w/2,y + h/2,0,pressed ? ui_cy_sh.getHeight()/2 : 0,ui_cy_sh.getWidth(),ui_cy_sh.getHeight()/2,3);
                    break;
                case 2:
                    HighGraphics.drawImage(g,pressed ? ui_cy_ana : ui_cy_an,w/2 + x,h/2 + y,3);
                    HighGraphics.drawImage(g,ui_cy_dh,x + w/2,y + h/2,0,pressed ? ui_cy_dh.getHeight()/2 : 0,ui_cy_dh.getWidth(),ui_cy_dh.getHeight()/2,3);
                    break;
                case 3://帮助
                    HighGraphics.drawImage(g,btn_s_2t_y,x + w/2,y + h/2,0,pressed ? btn_s_2t_y.getHeight()/2 : 0,btn_s_2t_y.getWidth(),btn_s_2t_y.getHeight()/2,3);
                    HighGraphics.drawImage(g,ms_help,x + w/2,y + h/2,0,pressed ? ms_help.getHeight()/2 : 0,ms_help.getWidth(),ms_help.getHeight()/2,3);
                    break;
            }
        }
    };

    //绘制宠物选择的6个方框
    private IAbsoluteLayoutItem drawLayoutPetItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics graphics, int id, int x, int y, int w, int h, boolean ispress) {
            // Slots draw their frame always, and pet details only when the row has a pet.
            if(id < 3){//前3个是宠物框
                PetIndexPo pt;
                HighGraphics.drawImage(graphics,ui_cw_cwdikuang,w/2 + x,h/2 + y,3);//宠物框
                if(ispress){
                    HighGraphics.drawImage(graphics,ui_cw_light,w/2 + x,h/2 + y,3);//选择高光
                }

                // petList is keyed by the byte row index, so the id is cast to byte to match its
                // keys.
                if(isHavePet(id)){//如果有宠物
                    if(petView.petList.get((byte) id) instanceof PetIndexPo){
                        pt = petView.petList.get((byte) id);
                    }else {
                        pt = null;
                    }
                    if(pt.petIconImage.getImg() != null)
                        HighGraphics.drawImage(graphics,pt.petIconImage.getImg(),w/2 + x,h/2 + y,3);
                    HighGraphics.drawImage(graphics,ui_cw_sx,x + ui_cw_cwdikuang.getWidth() + 22,y + 44,1);//属性
                    // An element past the six icons is skipped here rather than indexing out of
                    // range.
                    if(pt.element < elementImages.length){
                        HighGraphics.drawImage(graphics,elementImages[pt.element],x + ui_cw_cwdikuang.getWidth() + 22,y + 50,1);//属性标志
                    }
                    ImagesUtil.drawRoleLevel(graphics, pt.level, x + ui_cw_cwdikuang.getWidth() + 20, y + 25);//等级

                    graphics.setFont(SimpleUtil.SSMALL_FONT); //宠物名字
                    HighGraphics.drawString(graphics, pt.name, x + ui_cw_cwdikuang.getWidth() + 88, y + 40, 1,0xFFDA44);
                    graphics.setFont(SimpleUtil.SMALL_FONT);
                    // Scales the name-plate background to 75% width and 80% height about the point
                    // (x+111, y+58): translating there, scaling, and translating back pivots the
                    // scale on that point, and save/restore keeps the transform from affecting
                    // later draws.
                    Canvas c = graphics.getCanvas();//缩放绘制背景
                    c.save();
                    c.translate(x + 111, y + 58);
                    c.scale(0.75f, 0.8f);
                    c.translate(-x - 111, -y - 58);
                    HighGraphics.drawImage(graphics,chat_bg11,x + 111,y + 58,0,4,143,28);
                    c.restore();

                    int i = 0;
                    // Five empty stars come from the right half of ui_cw_xx, then quality filled
                    // stars from its left half are drawn over them, each half an image width
                    // apart; for quality 3, stars 0–2 show filled and 3–4 empty.
                    for(i = 0;i < 5;i++){//未加满的星
                        HighGraphics.drawImage(graphics,ui_cw_xx,x + ui_cw_cwdikuang.getWidth() + 45 + ui_cw_xx.getWidth()*i/2,y + 60, ui_cw_xx.getWidth()/2,0,ui_cw_xx.getWidth()/2,ui_cw_xx.getHeight());
                    }
                    for(i = 0;i < pt.quality;i++){//加满的星
                        HighGraphics.drawImage(graphics,ui_cw_xx,x + ui_cw_cwdikuang.getWidth() + 45 + ui_cw_xx.getWidth()*i/2,y + 60, 0,0,ui_cw_xx.getWidth()/2,ui_cw_xx.getHeight());
                    }
                }
            } else {//后3个是操作框
                // Ids 3–5 map to rows 0–2; the button is greyed when its row cannot operate, and
                // shows its pressed look only when enabled.
                int operatorIndex = id - 3;
                boolean canPress = ispress && isPetCanOperator(operatorIndex);
                drawOperatorText(graphics,operatorIndex,x + w/2,y + h/2,!isPetCanOperator(operatorIndex), canPress);
            }
        }
    };

    //绘制页签
    private IAbsoluteLayoutItem drawLayoutPageItem = new IAbsoluteLayoutItem() {
        @Override
        public void drawLayoutItem(Graphics graphics, int id, int x, int y, int w, int h, boolean ispress) {
            // The pressed tab gets a background; tabs with id 3 or more get no label because
            // menuText only has frames for three.
            if(ispress){
                HighGraphics.drawImageRotate(graphics, btn_bg2_09, x, y, w, h, 0, 0, 2);
            }
            if(id < 3){//仓库页签文本
                menuText.drawModule(graphics,x + 5,y + 15,ispress ? (id*2 + 1) : (id*2));
            }
        }
    };

    /**
     * Each pointer event goes to all three layouts in the same fixed order, as in pointerDragged
     * and pointerReleased.
     */
    public void pointerPressed(int x, int y){
        btnLayout.pointerPressed(x, y);
        petSelect.pointerPressed(x,y);
        currentPage.pointerPressed(x,y);
    }

    public void pointerDragged(int x, int y){
        btnLayout.pointerDragged(x, y);
        petSelect.pointerDragged(x, y);
        currentPage.pointerDragged(x,y);
    }

    public void pointerReleased(int x, int y){
        btnLayout.pointerReleased(x, y);
        petSelect.pointerReleased(x, y);
        currentPage.pointerReleased(x,y);
    }

    /**
     * When petBankStore.isPetSatEmpty() is false, an empty row yields ID_GET and a row holding a
     * pet yields ID_EXCHANGE; in every other case the result is ID_SAVE. For example, if the store
     * reports false and row 1 holds a pet, row 1 offers exchange.
     */
    private byte getOperatorOption(int operatorIndex){
        if(!petBankStore.isPetSatEmpty() && !isHavePet(operatorIndex) && !petBankStore.isPetSatEmpty()){
            return ID_GET;
        }else if(!petBankStore.isPetSatEmpty() && isHavePet(operatorIndex) && !petBankStore.isPetSatEmpty() ){
            return ID_EXCHANGE;
        }
        return ID_SAVE;
    }

    private boolean isHavePet(int id){
        byte b = (byte)id;
        return petView.petList.containsKey(b);
    }

    /**
     * Only the row matching rightSelectPet can operate, and only while the store reports a
     * selected seat; a row with a pet allows any option, but an empty row allows only ID_GET,
     * since saving from an empty row has no pet to send.
     */
    private boolean isPetCanOperator(int operatorIndex){
        boolean canop = false;
        if(isHavePet(operatorIndex)){
            if(operatorIndex == rightSelectPet && petBankStore.isSelectSat())
                canop = true;
        }else {
            if(operatorIndex == rightSelectPet && petBankStore.isSelectSat() && getOperatorOption(operatorIndex) == ID_GET)
                canop = true;
        }
        return canop;
    }

    /**
     * Per-frame update: help text arrives after reqPetBankHlep, and clearing the flag before
     * showing the dialog opens it once per request, with the text split into lines on "\n".
     */
    public void doing(){
        currentPage.doing();
        if(petHandler.petBankHelpEnable){
            petHandler.petBankHelpEnable = false;
            currentActivity.show(new TipActivity(new petHelp(petHandler.petBankHelpStr.split("\n")),this));
        }
    }

    //绘制操作按钮
    private void drawOperatorText(Graphics graphics,int operatorIndex,int x, int y, boolean isGray,boolean isPressed){
        switch (getOperatorOption(operatorIndex)){
            case ID_SAVE:
                HighGraphics.drawImage(graphics, isPressed ? ui_cy_cr : ui_cy_cra, x, y, 3,isGray ? UIUtil.getGrayPaint() : null);
                break;
            case ID_GET:
                HighGraphics.drawImage(graphics, isPressed ? ui_cy_qc : ui_cy_qca, x, y, 3,isGray ? UIUtil.getGrayPaint() : null);
                break;
            case ID_EXCHANGE:
                HighGraphics.drawImage(graphics, isPressed ? ui_cy_jh : ui_cy_jha, x, y, 3,isGray ? UIUtil.getGrayPaint() : null);
                break;
        }
    }

    /**
     * Unlike the slot drawing, this indexes elementImages without a range check, so element must
     * be 0–5.
     */
    public void drawElement(Graphics graphics,byte element,int x, int y){
        HighGraphics.drawImage(graphics, elementImages[element], x, y, 3);
    }

    /**
     * Layers are drawn back to front: the activity background, title, panel boxes, tab backgrounds
     * behind the tab layout, the three row frames, and the recharge value box.
     */
    private void drawBg(Graphics g) {
        activityBg.draw(g);
        HighGraphics.drawImage(g, ui_cy_bt, 22, 20);
        boxes.draw(g, (byte) 42, 12, 69, 461, 398);

        for(int i = 0;i < petHandler.petBankPageCount;i++){//绘制左边仓库按钮背景
            HighGraphics.drawImageRotate(g, btn_bg2_09, 18, 85 + i*65, 73, 65, 73, 0, 2);
        }
        boxes.draw(g, (byte) 46, 82, 77, 382, 378);
        HighGraphics.drawImage(g,bantouming,110,100);
        HighGraphics.drawImage(g,ui_fwqxz_magic,95,100);

        for(int i = 0;i < 3;i++)
            HighGraphics.drawImage(g, ui_cy_dk,475,75 + i*103);//三个选择框
        HighGraphics.drawImage(g, ui_cy_cy,520,378);
        HighGraphics.drawImage(g, goldBg,590,385);//充元背景
        HighGraphics.drawString(g, ""+HeroData.getInstance().chongYuan,590,383,0xFFDA44);//绘制充元
    }


    /**
     * Draws four currency values in two columns of two rows, each over a goldBg plate, reading
     * current totals from HeroData every frame.
     */
    private void drawWealth(Graphics g) {
        HighGraphics.drawImage(g, goldBg, 453, 22);
        ImagesUtil.drawWealth(g, 452, 30, 487, 30, 1, HeroData.getInstance().gold);
        HighGraphics.drawImage(g, goldBg, 453, 47);
        ImagesUtil.drawWealth(g, 452, 56, 487, 56, 0, HeroData.getInstance().ticket);
        HighGraphics.drawImage(g, goldBg, 600, 22);
        ImagesUtil.drawWealth(g, 598, 30, 633, 30, 2, HeroData.getInstance().gifts);
        HighGraphics.drawImage(g, goldBg, 600, 47);
        ImagesUtil.drawWealth(g, 598, 56, 633, 56, 3, HeroData.getInstance().honor);
    }


    /**
     * Stacks three slot frames one image height apart, starting near y=83.
     */
    private void drawPetSelect(Graphics graphics){
        for(int i = 0;i < 3;i++){
            HighGraphics.drawImage(graphics, ui_cw_cwdikuang, ui_cw_cwdikuang.getWidth()/2 + 490, ui_cw_cwdikuang.getHeight()/2 + 83 + ui_cw_cwdikuang.getHeight()*i - 5 ,3);
        }
    }

    /**
     * The background and wealth come first so the three layouts and the store content inside the
     * tabs draw on top.
     */
    public void draw(Graphics g){
        drawBg(g);
        drawWealth(g);
        btnLayout.draw(g);
        petSelect.draw(g);
        currentPage.draw(g);
    }

    @Override
    public void eventCallback(EventResult eventResult, Object sender) {
        // Only event 0 with a non-negative value is handled; anything else is ignored.
        if(eventResult.event != 0 || eventResult.value < 0)
            return;
        if(sender == btnLayout){
            switch (eventResult.value){
                case 0:
                    petView.closePetBankView();
                    break;
                case 1:
                    currentActivity.show(new TipActivity(new PetBankAchieve(petBankStore),this));
                    break;
                case 2:
                    currentActivity.show(new TipActivity(new PetBankExchange(),this));
                    // Clears the pressed state so the exchange button does not stay highlighted
                    // behind the dialog.
                    btnLayout.setPressIndex(-1);
                    break;
                case 3:
                    petHandler.reqPetBankHlep();
                    break;
            }
        }else if(sender == petSelect){
            // A slot tap moves the selection; an operation tap runs only when isPetCanOperator
            // allows it. In both cases the selection is reset to rightSelectPet afterwards, so
            // pressing an operation button never moves the highlighted slot.
            if(eventResult.value < 3){
                rightSelectPet = eventResult.value;
            }else {
                operateIndex = eventResult.value - 3;
                if(operateIndex < 3 && isPetCanOperator(operateIndex)){
                    OperatorPetOption(operateIndex);
                }
            }
            petSelect.setSelectedID(rightSelectPet);
        }else if(sender == currentPage){
            // The old store is destroyed before the new one is built for the chosen page; a value
            // at or beyond the page count leaves the store unchanged, although currentPageIndex
            // still takes it.
            currentPageIndex = eventResult.value;
            if(currentPageIndex < petHandler.petBankPageCount){
                if(petBankStore != null){
                    petBankStore.destroy();
                    petBankStore = null;
                }
                petBankStore = new PetBankStore(currentActivity,this,currentPageIndex);
                currentPage.setTabContent(petBankStore);
            }
        }
    }


    /**
     * pt is the pet in the given row, or null when the row is empty. Save and exchange send that
     * pet's id to the store's selected page and seat, and skip the request if the id equals the
     * last one sent. Take sends the row index as the destination instead, and only exchange shows
     * the waiting indicator.
     */
    public void OperatorPetOption(int operateIndex){
        PetIndexPo pt;
        if(petView.petList.get((byte) operateIndex) instanceof PetIndexPo){
            pt = petView.petList.get((byte)operateIndex);
        }else {
            pt = null;
        }

        switch (getOperatorOption(operateIndex)){
            case ID_SAVE:
                if(pt != null && pt.petId != petId){
                    petId = pt.petId;
                    petHandler.reqBankSavePet(petBankStore.getPageIndex(), petBankStore.getSatIndex(), pt.petId);
                }
                break;
            case ID_GET:
                petHandler.reqBankGetPet(petBankStore.getPageIndex(),petBankStore.getSatIndex(),operateIndex);
                break;
            case ID_EXCHANGE:
                if(pt != null && pt.petId != petId){
                    petId = pt.petId;
                    petHandler.reqBankExchangePet(petBankStore.getPageIndex(),petBankStore.getSatIndex(),pt.petId);
                    WaitingShow.show();
                }
                break;
        }
    }

    /**
     * Lets callers change the repeat guard used by OperatorPetOption so a request for the same pet
     * can be sent again.
     */
    public void setPetId(int id){
        this.petId = id;
    }

    /**
     * Returns the pet in the last operated row, or null when operateIndex is outside 0–2 or that
     * row holds no pet.
     */
    public PetIndexPo getPetInfo(){
        if(operateIndex >=0 && operateIndex < 3 && petView.petList.get((byte) operateIndex) instanceof PetIndexPo)
            return petView.petList.get((byte) operateIndex);
        return null;
    }

    /**
     * Frees the box images and recycles and nulls the bitmaps; ui_cy_ys is also menuText's sheet.
     * Nothing may be drawn after this call, and it must not be called twice, since the fields are
     * nulled.
     */
    public void destroy() {
        boxes.destroyBoxImg28();
        boxes.destroyBoxPop();
        boxes.destroyBoxImg21();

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
        for(int i = 0;i < elementImages.length;i++){
            elementImages[i].recycle();
            elementImages[i] = null;
        }
        ui_cw_xx.recycle();
        ui_cw_xx = null;
        ui_cw_sx.recycle();
        ui_cw_sx = null;
        bantouming.recycle();
        bantouming = null;
        ui_fwqxz_magic.recycle();
        ui_fwqxz_magic = null;
        ui_cy_bt.recycle();
        ui_cy_bt = null;
        ui_cy_dk.recycle();
        ui_cy_dk =null;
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
        ms_help.recycle();
        ms_help = null;
        btn_s_2t_y.recycle();
        btn_s_2t_y = null;

        // Empties the pet slot and page tab layouts so their items are not kept after the screen
        // closes.
        petSelect.removeALl();
        currentPage.removeALl();

        Debug.w("PetBank destroy");
    }
}

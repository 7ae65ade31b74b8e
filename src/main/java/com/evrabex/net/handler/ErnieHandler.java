/*
 * Sends init, item-list and play requests and writes the decoded replies into the ErnieData
 * singleton. reqErnieItems and reqErniePlay show the WaitingShow indicator, and resErnieItems and
 * resErniePlay cancel it on every path. reqErniePlay also sets isMoving, which resErniePlay clears
 * only when the play fails. A successful play notifies the optional callback with EventResult(0,
 * 22).
 */
package com.evrabex.net.handler;

import android.util.Log;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.ErnieData;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.Packet;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

public class ErnieHandler extends Handler {

	/**
	 * Optional listener. Only resErniePlay calls it, and it is skipped when null.
	 */
	public IEventCallback callback;
	
	public ErnieHandler( int type ){
		super(type);
	}

	@Override
	public void parse(Packet m) {
		int pst = m.getType() & 0xff;
		switch(pst){
			case 160:
				resErnieInitData(m);
				break;
			case 161:
				resErnieItems(m);
				break;
			case 162:
				resErniePlay(m);
				break;
		}
	}

	
	// 请求转盘初始化数据
	public void reqErnieInitData(){
		Packet p = new Packet( 0 );
		p.enter(HeroData.getInstance().id);
		send(p);
	}
	
	// 响应转盘初始化数据
	public void resErnieInitData(Packet p){
		byte option = p.getOption();
		// initData reads from the packet whatever the option. The tip, cost and max RP follow only
		// when the option is 1.
		ErnieData.getInstance().initData(p);
		if(option == 1){
			String tip = p.decodeString();
			int cost = p.decodeInt();
			int maxRP = p.decodeInt();
			ErnieData.getInstance().maxRP = maxRP;
			ErnieData.getInstance().mt = MultiText.parse(tip, SimpleUtil.SSMALL_FONT, 490);
			ErnieData.getInstance().cost = cost;
		}
	}
	
	// 请求转盘数据
	public void reqErnieItems(byte option){
		WaitingShow.show();
		Packet p = new Packet( 1 );
		p.setOption(option);
		send(p);
	}
	
	// 响应转盘数据
	public void resErnieItems(Packet p){
		// The option is the item count. A positive count decodes that many ItemValue entries, keys
		// each one, and replaces ErnieData.items. Otherwise the body holds a message, shown only
		// when non-empty, and the old items stay.
		int size = p.getOption();
		if(size > 0){
			ItemsArray items = new ItemsArray(p.getOption(),true);
			for( int i = 0 ; i < size ; i++){
				ItemValue iv = new ItemValue(p);
				items.appendByKey(iv.getKey(), iv);
				Log.d("物品：", "物品：" + iv.getItemBase().getName());
			}
			ErnieData.getInstance().items = items;
		}else{
			String message = p.decodeString();
			if(message != null && !"".equals(message)){
				MessageManager.getInstance().addMessageItem(new MessageItem(message));
			}
		}
		WaitingShow.cancel();
	}
	
	// 请求转盘开始
	public void reqErniePlay (byte option){
		WaitingShow.show();
		ErnieData.getInstance().isMoving = true;
		Packet p = new Packet(2);
		p.setOption(option);
		send(p);
	}
	
	// 响应转盘开始
	public void resErniePlay(Packet p){
		byte option = p.getOption();
		String message = p.decodeString();
		// The message and move distance are always decoded first, before the option is checked.
		ErnieData.getInstance().moveDistance = p.decodeInt();
		
		if(option == 1){
			ErnieData.getInstance().initData(p);
			ErnieData.getInstance().isAgain = p.decodeBoolean();
			ErnieData.getInstance().flagType = p.decodeByte();
			ErnieData.getInstance().message = message;
			// Example: with isAgain true, flagType 0 and freeTimes 3, tempFreeTimaes becomes 2.
			if(ErnieData.getInstance().isAgain && ErnieData.getInstance().flagType == 0){
				ErnieData.getInstance().tempFreeTimaes = ErnieData.getInstance().freeTimes - 1;
			}
			if(callback != null){
				callback.eventCallback(new EventResult(0, 22), this);
			}
		}else{
			ErnieData.getInstance().isMoving = false;
			if(message != null && !"".equals(message)){
				MessageManager.getInstance().addMessageItem(new MessageItem(message));
			}
		}
		WaitingShow.cancel();
	}
}

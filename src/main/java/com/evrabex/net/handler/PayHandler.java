/*
 * Handles recharge traffic: reqData fetches the price list, and resData splits it by card channel
 * into the four lists. The order requests get back a trade or order id, which is stored and
 * flagged with an enable field. When the server says the price list does not apply,
 * J2ABMIDletActivity.channel is told instead and the lists are left untouched.
 */
package com.evrabex.net.handler;

import com.dorvafen.channelutil.pay.PayData;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.util.ArrayList;

/**
 * Pay module: the recharge price lists, card recharge, bank and Downjoy orders, and Duoku coin
 * orders. Requests 1, 3, 5 and 7 are answered by 2, 4, 6 and 8.
 */
public class PayHandler extends Handler {
	public boolean payInfoEnable;
	/** Every price, and those of card channel 0 (mobile), 1 (unicom) and 2 (telecom). */
	public ArrayList<PayData> payDatasMessage = new ArrayList<PayData>();
	public ArrayList<PayData> payDatasMobile = new ArrayList<PayData>();
	public ArrayList<PayData> payDatasUnicom = new ArrayList<PayData>();
	public ArrayList<PayData> payDatasTelecom = new ArrayList<PayData>();

	public boolean payBankEnable;
	/**
	 * Trade number from the last sub-6 reply, for either a bank order or the option-1 order.
	 */
	public String tradeNO;

	public boolean gfanEnable;
	/**
	 * Order id from the last sub-8 reply, raised together with gfanEnable.
	 */
	public String baiduOrderId;

	public PayHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType() & 0xFF) {
		case 2:
			resData(p);
			break;
		case 4:
			// The card recharge reply is only shown; no field or flag records it.
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
			break;
		case 6:
			tradeNO = p.decodeString();
			payBankEnable = true;
			break;
		case 8:
			baiduOrderId = p.decodeString();
			gfanEnable = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Option 0: b count, then count prices (b channel, i type, i money, i bonus). Any other
	 * option means this channel recharges through its own SDK: the channel is told instead.
	 */
	private void resData(Packet p) {
		if (p.getOption() != 0) {
			// Only a channel that implements IEventCallback hears about it; otherwise the reply is
			// dropped, and payInfoEnable stays as it was.
			if (J2ABMIDletActivity.channel instanceof IEventCallback) {
				((IEventCallback) J2ABMIDletActivity.channel).eventCallback(new EventResult(0, p.getOption()), this);
			}
			return;
		}
		// All four lists are cleared together so they always describe the same reply.
		payDatasMessage.clear();
		payDatasMobile.clear();
		payDatasUnicom.clear();
		payDatasTelecom.clear();
		for (int i = p.decodeByte(); i > 0; i--) {
			// Java evaluates arguments left to right, so the four decodes run in wire order:
			// channel, type, money, bonus.
			PayData data = new PayData(p.decodeByte(), p.decodeInt(), p.decodeInt(), p.decodeInt());
			payDatasMessage.add(data);
			// A price whose channel is not 0, 1 or 2 lands only in payDatasMessage.
			if (data.getPayChannel() == 0) {
				payDatasMobile.add(data);
			} else if (data.getPayChannel() == 1) {
				payDatasUnicom.add(data);
			} else if (data.getPayChannel() == 2) {
				payDatasTelecom.add(data);
			}
		}
		payInfoEnable = true;
	}

	public void reqData() {
		send(new Packet(1));
	}

	/** Card recharge: the card channel, card number and password, and its face value. */
	public void reqPay(int heroId, byte type, String account, String password, int money, int cooperate) {
		Packet p = new Packet(3);
		// The card channel goes in the header option rather than the body.
		p.setOption(type);
		p.enter(heroId);
		p.enter(account);
		p.enter(password);
		p.enter(money);
		p.enter(cooperate);
		send(p);
	}

	/** Bank order (option 0); the reply carries the trade number. */
	public void reqPayBank(int heroId, int money, int cooperate) {
		Packet p = new Packet(5);
		p.enter(heroId);
		p.enter(money);
		p.enter(cooperate);
		send(p);
	}

	/** Downjoy order (option 1); answered like a bank order. */
	public void reqPayDL(int heroId, int money, int cooperate) {
		Packet p = new Packet(5);
		// Same sub-id and body as reqPayBank; only the option differs, and both are answered by
		// sub 6.
		p.setOption((byte) 1);
		p.enter(heroId);
		p.enter(money);
		p.enter(cooperate);
		send(p);
	}

	/** Duoku coin order; the reply carries the order id for the Duoku payment. */
	public void reqPayBaidu(int heroId, int money, int cooperate) {
		Packet p = new Packet(7);
		p.enter(heroId);
		p.enter(money);
		p.enter(cooperate);
		send(p);
	}
}

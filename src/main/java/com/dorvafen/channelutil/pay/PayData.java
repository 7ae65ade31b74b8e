/*
 * Holds one payment's channel, type, amount and back amount behind plain accessors; PayInputView
 * reads the type, amount and back amount for display.
 */
package com.dorvafen.channelutil.pay;

import com.evrabex.adapter.Debug;

public class PayData {
	private int payType;
	private int payMomey;
	private int backMomey;
	private byte payChannel;

	/**
	 * Logs each of the four values, prefixed with "PayData", as it is stored.
	 */
	public PayData(byte payChannel, int payType, int payMomey, int backMomey) {
		this.payChannel=payChannel;
		this.payType = payType;
		this.payMomey = payMomey;
		this.backMomey = backMomey;
		Debug.d("PayData" + payChannel);
		Debug.d("PayData" + payType);
		Debug.d("PayData" + payMomey);
		Debug.d("PayData" + backMomey);
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayMomey() {
		return payMomey;
	}

	public void setPayMomey(int payMomey) {
		this.payMomey = payMomey;
	}

	public int getBackMomey() {
		return backMomey;
	}

	public void setBackMomey(int backMomey) {
		this.backMomey = backMomey;
	}

	public byte getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(byte payChannel) {
		this.payChannel = payChannel;
	}
}

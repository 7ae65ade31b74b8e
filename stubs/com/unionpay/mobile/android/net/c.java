package com.unionpay.mobile.android.net;

/**
 * Stand-in for the UnionPay plugin's order-number fetch (not the real SDK). The order server
 * can't be had, so a() always fails (-1) and c() gives no order number.
 */
public class c {
	public c(d request) {
	}

	public int a() {
		return -1;
	}

	public String c() {
		return "";
	}
}

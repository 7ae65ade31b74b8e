package com.unionpay.mobile.android.net;

/** Stand-in for the UnionPay plugin's request to its order server (not the real SDK): holds the URL. */
public class d {
	final String url;

	public d(String url) {
		this.url = url;
	}
}

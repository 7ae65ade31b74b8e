package com.unionpay.mobile.android.languages;

/** Stand-in for the UnionPay plugin's texts (not the real SDK): a() loads them, aD.M is the loading text. */
public class c {
	public static c aD;
	public String M;

	public static void a() {
		aD = new c();
		aD.M = "正在加载…";
	}
}

/*
 * Gift type codes: 1 to 4 mark gifts for sign-in counts, and 5 to 11 mark login days one to seven.
 * MpLoginData derives its types as package number plus four, so its first package lands on 5.
 */
package com.evrabex.data.podium;

public class Mp_gift_type {

	public static final byte MP_GIFT_TYPE_THREE = 1; // 签到3次的礼包

	public static final byte MP_GIFT_TYPE_NINE = 2; // 签到9次礼包

	public static final byte MP_GIFT_TYPE_SEVENTEEN = 3; // 签到17次礼包

	public static final byte MP_GIFT_TYPE_TWENTY_SIX = 4; // 签到26次礼包

	/** 首次登陆礼包 */

	public static final byte MP_GIFT_TYPE_LOGIN_ONE = 5; // 登陆第一天

	public static final byte MP_GIFT_TYPE_LOGIN_TWO = 6; // 登陆第二天

	public static final byte MP_GIFT_TYPE_LOGIN_THREE = 7; // 登陆第三天

	public static final byte MP_GIFT_TYPE_LOGIN_FOUR = 8; // 登陆第四天

	public static final byte MP_GIFT_TYPE_LOGIN_FIVE = 9; // 登陆第五天

	public static final byte MP_GIFT_TYPE_LOGIN_SIX = 10; // 登陆第六天

	public static final byte MP_GIFT_TYPE_LOGIN_SERVEN = 11; // 登陆第七天

}

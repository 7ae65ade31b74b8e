/*
 * Builds a static list of five special recharge entries, one per index of the parallel DOLLERS,
 * COIN and DISCOUNTS arrays, only once.
 */
package com.evrabex.data.store;

import com.evrabex.resource.Strings;

import j2ab.android.appstar.R;

import java.util.ArrayList;

public class RechargeItemList {
    public static ArrayList<StoreItemVo> storeItemList = new ArrayList<StoreItemVo>();
    public static boolean init;
    public static int[] DOLLERS = {5, 10, 20, 50, 99};
    public static int[] COIN = {99, 237, 503, 1531, 4047};
    public static byte[] DISCOUNTS = {0, 9, 8, 7, 5};

    public static void init() {
        // The init flag stops repeated calls from adding the five entries again.
        if (!init) {
            for (int i = 0; i < 5; i++) {
                StoreItemVo siv = new StoreItemVo();
                // The name is the coin amount followed by the second user_money string; the price
                // is one row {0, DOLLERS[i]}, e.g. index 0 gives {0, 5}.
                siv.getItemBase().setName(COIN[i] + Strings.getStringArray(R.array.user_money)[1]);
                siv.getItemBase().setImgIndex((short) 2);
                siv.prices = new int[][]{{0, DOLLERS[i]}};
                siv.isSpecial = true;
                siv.discount = DISCOUNTS[i];
                storeItemList.add(siv);
            }
            init = true;
        }
    }
}

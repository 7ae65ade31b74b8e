/*
 * Keeps one process-wide cart of BuyItemVo entries capped at maxcount. init must run before
 * getInstance, which returns null until then; each init replaces the cart with a new empty one.
 */
package com.evrabex.data.store;

import java.util.ArrayList;

public class ShoppingCart {
    private static ShoppingCart instance;
    private int maxcount;
    private ArrayList<BuyItemVo> cartList;

    public static ShoppingCart getInstance() {
        return instance;
    }

    public static void init(short maxcount) {
        instance = new ShoppingCart(maxcount);
    }

    private ShoppingCart(int maxcount) {
        instance = this;
        cartList = new ArrayList<BuyItemVo>();
        this.maxcount = maxcount;
    }

    /**
     * Adds are silently dropped once the cart holds maxcount entries.
     */
    public void addCart(BuyItemVo biv) {
        if (getCount() < maxcount) {
            cartList.add(biv);
        }
    }

    public void removeCartByIndex(int index) {
        if (index < cartList.size()) {
            cartList.remove(index);
        }
    }

    public void clearCartList() {
        cartList.clear();
    }

    public ArrayList<BuyItemVo> getCartList() {
        return cartList;
    }

    public int getCount() {
        return cartList.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Because addCart stops at maxcount, the size equals it exactly when the cart is full.
     */
    public boolean isFull() {
        return getCount() == maxcount;
    }
}

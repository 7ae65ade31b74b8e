/*
 * Pairs a StoreItemVo with a purchase count and type byte; the no-arg constructor leaves all three
 * unset.
 */
package com.evrabex.data.store;

public class BuyItemVo {
    public byte count;
    public byte type;
    public StoreItemVo siv;

    public BuyItemVo() {
    }

    public BuyItemVo(byte count, byte type, StoreItemVo siv) {
        super();
        this.count = count;
        this.type = type;
        this.siv = siv;
    }

}

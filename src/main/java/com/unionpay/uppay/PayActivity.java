/*
 * Returns a new j for a(1), null for any other index, and a new UPPayEngine on every c() call; the
 * entryex native library loads when the class initializes.
 */
package com.unionpay.uppay;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.j;
import com.unionpay.mobile.android.plugin.BaseActivity;

public final class PayActivity extends BaseActivity
{

    public PayActivity()
    {
    }

    public final com.unionpay.mobile.android.nocard.views.b a(int i)
    {
        return (i != 1) ? null : new j(this);
    }

    public final UPPayEngine c()
    {
        return new UPPayEngine(this);
    }

    static 
    {
        System.loadLibrary("entryex");
    }
}

/*
 * Click listener that calls c() on its EntryActitivy's loadingDialog; showMessage passes a new one
 * to loadingDialog.a before each message.
 */
package com.unionpay.uppay;

import android.view.View;

final class DismissLoadingListener
    implements android.view.View.OnClickListener
{

    final EntryActitivy activity;

    DismissLoadingListener(EntryActitivy entryactitivy)
    {
        activity = entryactitivy;
    }

    public final void onClick(View view)
    {
        activity.loadingDialog.c();
    }
}

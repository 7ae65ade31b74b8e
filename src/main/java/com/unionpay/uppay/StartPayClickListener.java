/*
 * Same as RetryPayClickListener except that useTestServer keeps its current value; the new
 * loadingDialog is assigned before the thread starts because run() calls c() on it.
 */
package com.unionpay.uppay;

import android.view.View;

import com.unionpay.mobile.android.widgets.e;

final class StartPayClickListener
    implements android.view.View.OnClickListener
{

    final EntryActitivy activity;

    StartPayClickListener(EntryActitivy entryactitivy)
    {
        activity = entryactitivy;
    }

    public final void onClick(View view)
    {
		activity.loadingDialog = new e(activity, (byte) 0);
		activity.loadingDialog.a(com.unionpay.mobile.android.languages.c.aD.M);
        (new Thread(activity)).start();
    }
}

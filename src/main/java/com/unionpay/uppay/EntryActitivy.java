/*
 * Two button listeners assign loadingDialog and then run this activity's run() on a new thread.
 * run() picks a URL from payMode and useTestServer and obtains a transaction number through the
 * net classes d and c. It then calls loadingDialog.c() and starts PayActivity with the number and
 * the mode. When PayActivity returns, onActivityResult turns its pay_result extra into a message
 * shown through loadingDialog.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.unionpay.mobile.android.net.d;
import com.unionpay.mobile.android.utils.h;
import com.unionpay.mobile.android.widgets.e;

import j2ab.android.appstar.R;

public class EntryActitivy extends Activity implements Runnable {
    e loadingDialog;
    private String transactionNumber = "";
    boolean useTestServer;
    String payMode = "01";
	private final View.OnClickListener startClickListener;
    private final View.OnClickListener retryClickListener;
    
    public EntryActitivy()
    {
		loadingDialog = null;
		useTestServer = false;
        startClickListener = new StartPayClickListener(this);
        retryClickListener = new RetryPayClickListener(this);
    }
    
	private void showMessage(String msg)
	{
		// loadingDialog stays null until a button click creates it, so a result that arrives
		// earlier shows nothing.
		if(loadingDialog != null)
		{
			loadingDialog.a(new DismissLoadingListener(this), null);
			loadingDialog.b(msg);
		}
	}
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null Intent, which Android delivers when PayActivity finishes without setting a
        // result, gets the generic error message.
        if(data == null)
            showMessage(" 其它错误！ ");
        else
        {
            String s = data.getExtras().getString("pay_result");
            // The comparison ignores case; any pay_result other than these three shows no message.
            if(s.equalsIgnoreCase("success"))
            	showMessage(" 支付成功！ ");
            else if(s.equalsIgnoreCase("fail"))
            	showMessage(" 支付失败！ ");
            else if(s.equalsIgnoreCase("cancel"))
            	showMessage(" 你已取消了本次订单的支付！ ");
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        com.unionpay.mobile.android.languages.c.a();
        com.unionpay.mobile.android.global.a.a(this);
        ((Button)findViewById(R.id.start_pay)).setOnClickListener(startClickListener);
        ((Button)findViewById(R.id.retry_pay)).setOnClickListener(retryClickListener);
    }

	public void run()
	{
		String s = "https://mgate.unionpay.com/sim/gettn";
		// "00" keeps the first URL, "01" chooses by useTestServer and "99" has its own host. Any
		// other mode gets the same URL as "01" without the test flag.
		if(!payMode.equalsIgnoreCase("00"))
		{
			if(payMode.equalsIgnoreCase("01"))
			{
				if(useTestServer)
					s = "http://203.0.113.10:8080/sim/app.jsp?user=admin";
				else
					s = "http://203.0.113.10:8080/sim/gettnprivate";
			} else
			if(payMode.equalsIgnoreCase("99"))
				s = "http://203.0.113.20:8080/sim/gettn";
			else
				s = "http://203.0.113.10:8080/sim/gettnprivate";
		}

		d request = new d(s);
		com.unionpay.mobile.android.net.c rspAnalyzer = new com.unionpay.mobile.android.net.c(request);
		
		int analyRet = rspAnalyzer.a();
		// On a nonzero result transactionNumber keeps its earlier value, and PayActivity is still
		// launched with it.
		if(analyRet == 0)
		{
			transactionNumber = rspAnalyzer.c().trim();
			h.c("uppay", "mTn: " + transactionNumber);
		}

		loadingDialog.c();
		
		h.a("uppay", "tn:" + transactionNumber);
		
		Bundle data = new Bundle();
		
        data.putInt("reqOriginalId", 2);
        data.putString("ex_mode", payMode);
        
        //use TN to pay
		data.putString("tn", transactionNumber);
        
        data.putBoolean("useNewVersion", true);
        
        //start plugin with data bundle
        Intent intent = new Intent();
        intent.putExtras(data);
    	intent.setClass(this, PayActivity.class);
        // onActivityResult does not check this request code 100.
        startActivityForResult(intent, 100);
	}
}

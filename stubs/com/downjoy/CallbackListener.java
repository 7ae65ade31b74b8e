package com.downjoy;

import android.os.Bundle;

/** Stand-in for the Downjoy SDK's login listener (not the real SDK). */
public interface CallbackListener {
	void onLoginSuccess(Bundle values);

	void onError(Error e);

	void onLoginError(DownjoyError e);
}

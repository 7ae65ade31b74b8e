/*
 * Base for tasks. dispath_main posts a non-null MainCallBack to a shared static Handler, which
 * runs it on the Looper of the thread that first loaded this class.
 */
package com.evrabex.game.voice;

import android.os.Handler;
import android.os.Message;

public abstract class CallBack implements Runnable {

	private static final Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {   
        	MainCallBack cb = ( MainCallBack )msg.obj; 
        	cb.run();
        }
    };
    
    public void dispath_main(MainCallBack cb) {
    	if (cb != null) {
    		Message msg = Message.obtain();
            msg.obj = cb;
            myHandler.sendMessage(msg);
    	}
    }
}

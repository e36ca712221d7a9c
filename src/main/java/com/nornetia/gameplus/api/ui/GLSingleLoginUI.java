/*
 * Shows the single-login dialog only when a network connection is detected and no user is logged
 * in. In any other case the call does nothing.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.network.NetworkDetector;
import com.nornetia.gameplus.ui.support.SingleDialog;
import com.nornetia.heaton.R;

public class GLSingleLoginUI {
    public static void checkNetWork(Activity activity){
        // single login if not client's intension
        if (NetworkDetector.checkNet(activity)) {
            if (!GamePlus.isLogin()){
                // show if network connected
                SingleDialog sd=new SingleDialog(activity, R.style.gl_dialog_share);
                sd.show();
             }
        } 
    }
}

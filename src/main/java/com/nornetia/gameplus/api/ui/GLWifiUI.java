/*
 * Shows a WifiDialog over the given Activity when NetworkDetector reports no Wi-Fi; when Wi-Fi is
 * present nothing happens.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;

import com.nornetia.gameplus.network.NetworkDetector;
import com.nornetia.gameplus.ui.support.WifiDialog;
import com.nornetia.heaton.R;

public class GLWifiUI {
    public static void checkWifi(Activity act) {
        boolean wifiAvaillable = NetworkDetector.checkWifi(act);
        if (!wifiAvaillable) {
            new WifiDialog(act, R.style.gl_dialog_share).show();
        }
    }
}

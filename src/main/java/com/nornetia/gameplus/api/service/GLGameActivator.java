/*
 * Reports a game activation to the server once per install. activate reads an 'active' flag from
 * the 'gamelive' preferences and, while it is false, sends an async request with the game id,
 * device IMEI and market code. On success the request posts a message to a static handler, which
 * sets the flag so later calls skip the request. A failed request leaves the flag false, so the
 * next call tries again.
 */
package com.nornetia.gameplus.api.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;

import java.util.Map;

public class GLGameActivator {
    private static final int ACTIVATE_SUCCESS = 0;

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ACTIVATE_SUCCESS:
                // DO NOT forget to commit data here!
                editor.putBoolean("active", true);
                editor.commit();
                break;
            default:
                break;
            }
        }

    };

    public static void activate(Context context, String gameId) {
        ManifestUtil.initMarketCode(context);

        // The preferences and editor are cached in static fields on the first call and shared with
        // the handler, which needs the editor to record success.
        if (null == preferences || null == editor) {
            preferences = context.getSharedPreferences("gamelive", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        boolean active = preferences.getBoolean("active", false);
        if (!active) {
            // not active
            String imei = IMEIUtil.getImei(context);
            String marketCode = ManifestUtil.getMarketCode(context);
            GLRequest request = new GLRequest(RequestConstant.gameActivateUri(gameId, imei, marketCode)) {

                @Override
                protected void onSuccess(Map<?, ?> result) {
                    mHandler.sendMessage(mHandler.obtainMessage(ACTIVATE_SUCCESS));
                }
            };
            GLRequestExecutor.doAsync(request);
        }
    }
}

/*
 * Opens the shared web activity on the 'gamelist' page address from CommonOperation, passed under
 * the 'uri' extra.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;
import android.content.Intent;

import com.nornetia.gameplus.framework.CommonWebActivity;
import com.nornetia.gameplus.operation.CommonOperation;

/**
 * 更多游戏页面
 * 
 */
public class GLMoreGamesUI {

    /**
     * 显示更多游戏页面
     * 
     * @param activity
     *            打开页面的Activity
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("uri", CommonOperation.getMainUri(activity, "gamelist"));
        activity.startActivity(intent);
    }

}

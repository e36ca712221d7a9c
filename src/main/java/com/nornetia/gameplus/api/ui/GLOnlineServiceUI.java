/*
 * Opens customer service for a game. If the separate service app's main activity resolves on the
 * device, it is started straight at its message page with the game id. Otherwise an in-app
 * OnlineServiceDialog is shown.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nornetia.gameplus.ui.support.OnlineServiceDialog;
import com.nornetia.heaton.R;

import java.util.List;

/**
 * 在线客服入口
 * 
 */
public class GLOnlineServiceUI {

    /**
     * 检查手机中是否安装游戏客服软件<br>
     * 如果安装，直接打开客服对话页面<br>
     * 如果未安装，显示在线客服对话框
     * 
     * @param activity
     *            打开页面的Activity
     * @param appId
     *            游戏ID
     */
    public static void show(Activity activity, String appId) {
        if (checkInstall(activity) == false) {
            // not installed
            OnlineServiceDialog dlg = new OnlineServiceDialog(activity, R.style.gl_dialog_share, appId);
            dlg.show();
        } else {
            // if installed
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName component = new ComponentName("com.sdo.crm.kf", "com.sdo.crm.kf.main");
            intent.setComponent(component);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the service app in its own task. A failed launch is swallowed, and
            // nothing else happens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 跳到在线客服对话页面
            intent.putExtra("goto", "msg.html");
            intent.putExtra("appid", appId);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    // 判断是否安装客服软件
    private static boolean checkInstall(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.sdo.crm.kf", "com.sdo.crm.kf.main");
        intent.setComponent(componentName);
        // The intent names a single component, so any resolved entry means that activity exists on
        // the device.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }
}

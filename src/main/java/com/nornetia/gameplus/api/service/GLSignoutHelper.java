package com.nornetia.gameplus.api.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.ui.GLTaskUI;
import com.nornetia.gameplus.local.UserStorage;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.heaton.LoginActivity;
import com.nornetia.heaton.config.Config;
import com.snda.woa.android.OpenAPI;

public class GLSignoutHelper {
    /**
     * 注销当前用户并返回登录页面
     * @param activity 当前Activity，注销后会被关闭
     */
    public static void signout(Activity activity) {
        // setting login status to false;
        GamePlus.setLogin(false);

        // exit GamePlusSDK to release resources
        GamePlus.exitGamePlus();

        // clear auto-login info
        OpenAPI.clearAutoLoginData(activity);
        UserStorage.delete();

        TaskListManager.init();

        GLTaskUI.firstTimeFlag = true;
        // modify communication key
        Config.setSid("");
        // modify config flag to make sure pre-login login by username/password
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("change_account", true);
        et.putString("username", "");
        et.putString("password", "");
        et.putBoolean("auto_login", false);
        et.putBoolean("remember_pwd", false);
        // commit() writes synchronously, so the flags are stored before the login page is started.
        et.commit();

        // go back to the login page
        Intent i = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP drops activities above an existing LoginActivity, so going back cannot return
        // into the signed-out session.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The login page is started before this activity finishes.
        activity.startActivity(i);
        // finish current activity
        activity.finish();
    }
}

/*
 * Shows the login dialog in the login dialog style. The overloads differ only in whether they pass
 * a callback and a cancelable flag through to WoaLoginDialog.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;

import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.ui.woa.WoaLoginDialog;
import com.nornetia.heaton.R;

/**
 * 登陆页面
 */
public class GLLoginUI {

    /**
     * 打开登陆页面
     */
    public static void show(Activity context) {
        // In this form no callback is given to the dialog.
        new WoaLoginDialog(context, R.style.gl_dialog_login).show();
    }

    /**
     * 打开登陆页面,并设置回调函数
     * 
     * @param cb
     *            登陆页面关闭时会执行该回调
     */
    public static void show(Activity context, GLUserCB cb) {
        new WoaLoginDialog(context, R.style.gl_dialog_login, cb).show();
    }

    /**
     * 打开登陆页面,并设置回调函数
     * 
     * @param cb
     *            登陆页面关闭时会执行该回调
     * @param cancelable 传给登陆对话框的开关
     */
    public static void show(Activity context, GLUserCB cb, boolean cancelable) {
        new WoaLoginDialog(context, R.style.gl_dialog_login, cb, cancelable).show();
    }
    
}

/*
 * Shows toast messages from any thread by posting to a Handler on the main looper. One shared
 * Toast is reused, and each new message cancels it and replaces its text and duration. Resource-id
 * and string overloads take the same path, and the two-argument forms use the short duration.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast  ui 线程工具类
 *
 * 使用单例，仅调用ToastUtil.showMessage展示toast；
 */
public class ToastUtil {

    /**
     * 线程间交互
     */
	private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 屏幕Toast 信息提示
     */
    private static Toast toast = null;
    /**
     * Lock held by both overloads while they create or reuse the shared toast.
     */
    private static Object synObj = new Object();
    public static void showMessage(final Context act, int resId) {
        showMessage(act, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final int resId, final int len) {
        // A new thread is started only to post the work, so the display itself runs on the main
        // thread.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                // Cancelling first hides the current message, so the new text
                                // shows at once instead of queueing behind it.
                                toast.cancel();
                                toast.setText(resId);
                                toast.setDuration(len);
                            } else {
                                // The first caller's application Context is kept for every
                                // later toast.
                                toast = Toast.makeText(act.getApplicationContext(), resId, len);
                            }
                            // show runs for both the reused toast and a newly made one.
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static void showMessage(final Context act, String tip) {
        showMessage(act, tip, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context act, final String msg, final int len) {
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                                toast.setText(msg);
                                toast.setDuration(len);
                            } else {
                                // As in the resource-id overload, the first caller's application
                                // Context is kept for every later toast.
                                toast = Toast.makeText(act.getApplicationContext(), msg, len);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }
}

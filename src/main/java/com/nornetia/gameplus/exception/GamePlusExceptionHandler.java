/*
 * Catches uncaught exceptions and uploads at most one crash report per process, built from the
 * exception message, the stack frames and the device identifier. It then hands the exception to
 * whichever default handler existed when this object was constructed, or kills the process if
 * there was none. A static flag shared by every instance and every thread is what limits the
 * upload to the first crash.
 */
package com.nornetia.gameplus.exception;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 全局异常处理类
 */
public class GamePlusExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Starts false and flips to true on the first report; later crashes on any thread skip the
     * upload but still reach the delegation below.
     */
    private static Boolean send = false;

    private Context act = null;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public GamePlusExceptionHandler(Context context) {
        act = context;
        // Captured at construction time, so this is whatever default was installed before this
        // object, and it is delegated to after reporting.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private boolean handleException() {

        new Thread() {

            public void run() {
                Looper.prepare();
                Toast.makeText(act, R.string.gl_errorandrelogin, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }

    private void sendCrashReport(Throwable ex) {
        // Builds the message followed by every frame's toString with no separator between them; a
        // null message appends the text "null".
        StringBuffer string = new StringBuffer();
        string.append(ex.getMessage());
        StackTraceElement[] stack = ex.getStackTrace();

        for (int i = 0; i < stack.length; i++) {
            string.append(stack[i].toString());

            LogDebugger.println(stack[i].toString());
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("phone_identifier", IMEIUtil.getImei(act)));

        params.add(new BasicNameValuePair("error_content", string.toString()));
        params.add(new BasicNameValuePair("phone_os_type", "0"));
        params.add(new BasicNameValuePair("client_version", "1.4.0.0"));
        // The four pairs are posted to the exception-upload address without blocking the crashing
        // thread.
        GLRequestExecutor.doAsync(new GLRequest(RequestConstant.uploadPhoneException(), "post", params));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogDebugger.println("exception:" + ex.getMessage());
        // Check and set happen under the lock so that two threads crashing together send only one
        // report.
        synchronized (send) {
            if (!send) {
                send = true;
                sendCrashReport(ex);
            }
        }
        try {
            // The one-second pause runs before delegation or process exit, giving the asynchronous
            // request time to go out; an interrupt only shortens it.
            Thread.sleep(1000);
        } catch (InterruptedException e) {

        }
        // The saved default handler (ACRA's, from HeatOnApplication) reports too and ends the process itself.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
            return;
        }
        // Without a previous handler the process is killed here, and System.exit follows if the
        // kill has not yet ended it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}

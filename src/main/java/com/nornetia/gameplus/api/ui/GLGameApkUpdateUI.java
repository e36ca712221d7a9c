/*
 * Asks the server whether the game's version needs an update, then either shows an update dialog
 * or tells the caller it need not exit. check sends an async request, and its callbacks store the
 * answer in fields and post a message to the handler. The handler then shows GameApkUpdateDialog
 * or calls ExitCB with false. Once the dialog is shown, the callback is handed to it and this
 * class no longer calls it.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.StringValue;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.ui.support.GameApkUpdateDialog;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.heaton.R;

import java.util.Map;

public class GLGameApkUpdateUI {

    private boolean needUpdate = false;
    private boolean forceUpdate = false;
    private ExitCB exitCB = null;
    private Activity act = null;
    private String latestVersion = null;
    private String downUrl = null;

    private final static int REQUEST_SUCCESS = 0;
    private final static int REQUEST_FAILURE = 1;

    /**
     * The handler is built with the default constructor, so messages are handled on the thread
     * that created this object rather than on whatever thread runs the request callbacks.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REQUEST_SUCCESS:
                if (needUpdate) {
                    showUpdateDialog();
                } else {
                    doCallBack(false);
                }
                break;

            case REQUEST_FAILURE:
                doCallBack(false);
                break;

            default:
                break;
            }
        }

    };

    public GLGameApkUpdateUI(Activity act, ExitCB exitCB) {
        this.exitCB = exitCB;
        this.act = act;
    }

    /**
     * A null callback is allowed, and every outcome that shows no dialog reports false here.
     */
    private void doCallBack(boolean isExit) {
        if (exitCB != null) {
            exitCB.onResult(isExit);
        }
    }

    /**
     * 显示更新对话框，exitCB交给对话框回调
     */
    private void showUpdateDialog() {
        final GameApkUpdateDialog global = new GameApkUpdateDialog(act, R.style.gl_dialog_share, forceUpdate, exitCB, latestVersion, downUrl);
        global.show();
    }



    /**
     * 检查游戏本地版本，并执行更新，不需要传递版本号参数
     */
    public void check() {
        // With no version in the manifest there is nothing to compare, so the caller is told false
        // at once.
        String version = ManifestUtil.getVersion(this.act);
        if (null == version) {
            doCallBack(false);
        } else {
            check(version);
        }

    }

    /**
     * 检查游戏指定版本，本地并不执行任何判断，传递的版本号才是真正有效的版本号
     */
    public void check(String version) {
        if (null == version) {
            doCallBack(false);
        } else {
        GLRequest req = new GLRequest(RequestConstant.getGameNeedUpdate(version)) {

            @Override
            protected void onSuccess(Map<?, ?> result) {
              StringValue sv = JsonUtils.bindData(result.get("data"),
                      StringValue.class);
              // need update Y/N
              needUpdate = false;
              forceUpdate = false;
              if (sv != null && "needupdate".equals(sv.getString1())) {
                  // The flags are cleared above on every response, so each check starts afresh.
                  needUpdate = true;
                  // For example, data with string1 'needupdate', string2 a download link, string3
                  // '2.0' and string4 'force' produces a forced update dialog offering version
                  // 2.0.
                  if ("force".equals(sv.getString4())) {
                      forceUpdate = true;
                  }
                  downUrl = sv.getString2();
                  latestVersion = sv.getString3();
              }
              mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS));
            }

            @Override
            protected void onFailure(Map<?, ?> result) {
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAILURE));
            }
        };
        GLRequestExecutor.doAsync(req);
        }
    }

    public interface ExitCB {
        public void onResult(boolean arg);
    }
}

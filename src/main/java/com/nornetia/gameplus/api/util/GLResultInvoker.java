/*
 * Turns a request's outcome into a boolean: success calls onSuccess(true) and failure calls
 * onSuccess(false), so callers never get onFailure.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;

import java.util.Map;

public class GLResultInvoker {
    public static void invokeForResult(final GLBooleanCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                callback.onSuccess(true);
            }
            @Override
            protected void onFailure(Map<?, ?> map) {
                callback.onSuccess(false);
            }
        });
    }
}

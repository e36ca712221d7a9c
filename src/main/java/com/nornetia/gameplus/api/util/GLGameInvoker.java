/*
 * Fetches a game list from a URL and delivers it to a GLGameListCB as GLGame objects. On a good
 * response the "data" entry is bound to Game models and each one is copied field by field into a
 * GLGameImpl.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.GLGame;
import com.nornetia.gameplus.api.callback.GLGameListCB;
import com.nornetia.gameplus.api.impl.GLGameImpl;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Game;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLGameInvoker {
    private static GLGame convert(Game oriData) {
        GLGame data = new GLGameImpl();
        data.id = oriData.getGameid();
        data.name = oriData.getName();
        data.icon = oriData.getIcon();
        data.company = oriData.getCompany();
        return data;
    }
    
    /**
     * A null input gives null, which the request turns into a failure; otherwise the result keeps
     * the input's size and order.
     */
    private static List<GLGame> convert(List<Game> oriDataList) {
        List<GLGame> dataList = null;
        if (oriDataList == null) {
            return dataList;
        }
        dataList = new ArrayList<GLGame>(oriDataList.size());
        for (Game oriData : oriDataList) {
            dataList.add(convert(oriData));
        }
        return dataList;
    }
    
    public static void invokeForGameList(final GLGameListCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                List<GLGame> dataList = GLGameInvoker.convert(
                        (ArrayList<Game>) JsonUtils.bindDataList(map.get("data"), Game.class));
                // An empty list is passed to onSuccess; only a null result from binding becomes
                // the "No data" failure.
                if (dataList != null) {
                    callback.onSuccess(dataList);
                } else {
                    callback.onFailure("No data response from server.");
                }
            }
            @Override
            protected void onFailure(Map<?, ?> map) {
                callback.onFailure("Server response error.");
            }
        });
    }
}

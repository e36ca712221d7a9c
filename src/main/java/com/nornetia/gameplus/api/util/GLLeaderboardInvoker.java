/*
 * Fetches a leaderboard list from a URL and delivers it to a GLLeaderboardListCB as GLLeaderboard
 * objects. On a good response the "data" entry is bound to Leaderboard models, and each one is
 * copied into a GLLeaderboardImpl built with its rankconfigid.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.GLLeaderboard;
import com.nornetia.gameplus.api.callback.GLLeaderboardListCB;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Leaderboard;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLLeaderboardInvoker {
    private static GLLeaderboard convert(Leaderboard oriData) {
        // The rankconfigid is passed to the constructor and also written to the id field.
        GLLeaderboard data = new GLLeaderboardImpl(oriData.getRankconfigid());
        data.id = oriData.getRankconfigid();
        data.name = oriData.getName();
        data.icon = oriData.getIcon();
        return data;
    }
    
    /**
     * Null in gives null out; otherwise one converted entry per input, in the same order, so an
     * empty list stays empty.
     */
    private static List<GLLeaderboard> convert(List<Leaderboard> oriDataList) {
        List<GLLeaderboard> dataList = null;
        if (oriDataList == null) {
            return dataList;
        }
        dataList = new ArrayList<GLLeaderboard>(oriDataList.size());
        for (Leaderboard oriData : oriDataList) {
            dataList.add(convert(oriData));
        }
        return dataList;
    }
    
    public static void invokeForLeaderboardList(
            final GLLeaderboardListCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                List<GLLeaderboard> dataList = GLLeaderboardInvoker.convert(
                        (ArrayList<Leaderboard>) JsonUtils.bindDataList(map.get("data"), Leaderboard.class));
                // Server errors and a null bound list both reach onFailure, with different
                // messages.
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

/*
 * Fetches a ranking list from a URL and delivers it to a GLRankingListCB as GLRanking entries.
 * Each bound Ranking model gives only its points, as score, and its user id to the new entry.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.callback.GLRankingListCB;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl.GLRanking;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Ranking;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLRankingInvoker {
    private static GLRanking convert(Ranking oriData) {
        GLRanking data = new GLRanking();
        data.score = oriData.getPoints();
        data.userId = oriData.getUserid();
        return data;
    }
    
    /**
     * Returns null for a null list, which the request reports as "No data"; an empty list is
     * passed on as an empty success.
     */
    private static List<GLRanking> convert(List<Ranking> oriDataList) {
        List<GLRanking> dataList = null;
        if (oriDataList == null) {
            return dataList;
        }
        dataList = new ArrayList<GLRanking>(oriDataList.size());
        for (Ranking oriData : oriDataList) {
            dataList.add(convert(oriData));
        }
        return dataList;
    }
    
    public static void invokeForRankingList(
            final GLRankingListCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                List<GLRanking> dataList = GLRankingInvoker.convert(
                        (ArrayList<Ranking>) JsonUtils.bindDataList(map.get("data"), Ranking.class));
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

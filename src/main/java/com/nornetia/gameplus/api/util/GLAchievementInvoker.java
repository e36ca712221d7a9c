/*
 * Fetches an achievement list from a URL and hands it to a callback as GLAchievement objects. The
 * request runs through GLRequestExecutor; on success the "data" entry is bound to Achievement
 * models and each is copied into a GLAchievementImpl.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.GLAchievement;
import com.nornetia.gameplus.api.callback.GLAchievementListCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Achievement;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLAchievementInvoker {
    /**
     * The achievement id goes to the constructor; the other four fields are copied one for one,
     * with intro becoming description and needpoints becoming points.
     */
    private static GLAchievement convert(Achievement oriData) {
        GLAchievement data = new GLAchievementImpl(oriData.getAchid());
        data.name = oriData.getName();
        data.description = oriData.getIntro();
        data.icon = oriData.getIcon();
        data.points = oriData.getNeedpoints();
        return data;
    }
    
    /**
     * Returns null for a null list and otherwise a list of the same size and order; an empty input
     * gives an empty list.
     */
    public static List<GLAchievement> convert(List<Achievement> oriDataList) {
        List<GLAchievement> dataList = null;
        if (oriDataList == null) {
            return dataList;
        }
        dataList = new ArrayList<GLAchievement>(oriDataList.size());
        for (Achievement oriData : oriDataList) {
            dataList.add(convert(oriData));
        }
        return dataList;
    }
    
    public static void invokeForAchievementList(
            final GLAchievementListCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                List<GLAchievement> dataList = GLAchievementInvoker.convert(
                        (ArrayList<Achievement>) JsonUtils.bindDataList(map.get("data"), Achievement.class));
                // A null list from binding is reported as a failure, while an empty list still
                // counts as success.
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

/*
 * Fetches user data from a URL and delivers it to callbacks as GLUser objects. Profile and User
 * models are copied into GLUserImpl with the same six fields, for the logged-in user or a user
 * list. A third request sums three counters from the profile into a message count. Each request
 * goes through GLRequestExecutor, and every server error reaches the callback's onFailure.
 */
package com.nornetia.gameplus.api.util;

import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.callback.GLUserListCB;
import com.nornetia.gameplus.api.impl.GLUserImpl;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.Profile;
import com.nornetia.gameplus.model.User;
import com.nornetia.gameplus.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLUserInvoker {
    /**
     * Public and null-safe: a null profile gives null, which invokeForLoginUserInfo reports as "No
     * data".
     */
    public static GLUser convert(Profile oriData) {
        if (oriData == null) {
            return null;
        }
        GLUser data = new GLUserImpl();
        data.id = oriData.getUserid();
        data.name = oriData.getNickname();
        data.portrait = oriData.getAvatar();
        data.sex = oriData.getSex();
        data.points = oriData.getPoints();
        data.level = oriData.getLevel();
        return data;
    }
    
    /**
     * Copies the same six fields as the Profile overload: nickname becomes name and avatar becomes
     * portrait.
     */
    private static GLUser convert(User oriData) {
        GLUser data = new GLUserImpl();
        data.id = oriData.getUserid();
        data.name = oriData.getNickname();
        data.portrait = oriData.getAvatar();
        data.sex = oriData.getSex();
        data.points = oriData.getPoints();
        data.level = oriData.getLevel();
        return data;
    }
    
    /**
     * Null in gives null out; otherwise one GLUser per User, in order.
     */
    private static List<GLUser> convert(List<User> oriDataList) {
        List<GLUser> dataList = null;
        if (oriDataList == null) {
            return dataList;
        }
        dataList = new ArrayList<GLUser>(oriDataList.size());
        for (User oriData : oriDataList) {
            dataList.add(convert(oriData));
        }
        return dataList;
    }
    
    public static void invokeForLoginUserInfo(final GLUserCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                GLUser data = convert(
                        JsonUtils.bindData(map.get("data"), Profile.class));
                if (data != null) {
                    callback.onSuccess(data);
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
    
    public static void invokeForLoginUserMessageCount(final GLUserCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                Profile oriData = JsonUtils.bindData(map.get("data"), Profile.class);
                if (oriData == null) {
                    callback.onFailure("No data response from server.");
                    return;
                }
                // Each counter is parsed on its own and one that is not a number, null included,
                // adds 0: "3", "x" and "2" give 5.
                int msgCount = 0;
                try {
                    msgCount += Integer.parseInt(oriData.getMsgcount());
                } catch (NumberFormatException e) {
                    /* count stays unchanged */
                }
                try {
                    msgCount += Integer.parseInt(oriData.getSysnoticenum());
                } catch (NumberFormatException e) {
                    /* count stays unchanged */
                }
                try {
                    msgCount += Integer.parseInt(oriData.getFriendinvitenum());
                } catch (NumberFormatException e) {
                    /* count stays unchanged */
                }
                // The returned user carries only newMsgCount, as text; its other fields are left
                // at their defaults.
                GLUser data = new GLUserImpl();
                data.newMsgCount = "" + msgCount;
                callback.onSuccess(data);
            }
            @Override
            protected void onFailure(Map<?, ?> map) {
                callback.onFailure("Server response error.");
            }
        });
    }
    
    public static void invokeForUserList(final GLUserListCB callback, String url) {
        GLRequestExecutor.doAsync(new GLRequest(url) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                List<GLUser> dataList = GLUserInvoker.convert(
                        (ArrayList<User>) JsonUtils.bindDataList(map.get("data"), User.class));
                // An empty user list still goes to onSuccess; only a null bound list becomes the
                // "No data" failure.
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

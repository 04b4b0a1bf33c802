/*
 * Sends game-side events to the server: chat log lines and role level changes. Each method builds
 * a form map from the game id on WqyxSDK, the saved account name and the caller's server and role
 * fields, then posts it. Results are reported only through a listener field on WqyxSDK, not
 * through a callback argument. On success the server's "data" object is reduced to an error code
 * and message in a ReportBean; on failure the raw message is forwarded. When the matching listener
 * is null, the outcome is dropped.
 */
package com.galveren.model;

import com.galveren.WqyxSDK;
import com.galveren.bean.ReportBean;
import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报接口
 */
public class ReportModel {

    /**
     * 上报聊天记录
     *
     * @param serverId
     * @param serverName
     * @param roleId
     * @param roleName
     * @param vip
     * @param time
     * @param info
     * @param type
     */
    public void reportChatLog(String serverId, String serverName, String roleId, String roleName,
                              String vip, String time, String info, String type) {
        final WqyxSDK instance = WqyxSDK.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("game_id", instance.getGameId());
        // The account is whatever login, registration or try-play saved under "account"; with
        // nothing saved it is an empty string.
        map.put("account", getUserName());
        map.put("server_id", serverId);
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("vip", vip);
        map.put("time", time);
        map.put("info", info);
        map.put("type", type);
        MyHttpUtils.post(HttpConstants.URL_REPORT_CHAT_LOG, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject jsonObject = value.optJSONObject("data");
                // optInt gives 0 when "err" is missing, so a missing code looks the same as a real
                // 0.
                int err = jsonObject.optInt("err");
                String errmsg = jsonObject.optString("errmsg");
                ReportBean reportBean = new ReportBean(err, errmsg);
                // The listener field is read when the response arrives, not when the request is
                // sent, so replacing it in between changes who is told.
                if (instance.mOnChatLogListener != null) {
                    instance.mOnChatLogListener.onSuccess(reportBean);
                }
            }

            @Override
            public void onFail(String message) {
                if (instance.mOnChatLogListener != null) {
                    instance.mOnChatLogListener.onFail(message);
                }
            }
        });
    }

    /**
     * 上报角色等级
     *
     * @param serverName
     * @param serverId
     * @param roleName
     * @param roleId
     * @param level
     * @param createRoleTime
     */
    public void reportUpgrade(String serverName, String serverId, String roleName, String roleId,
                              String level, String createRoleTime) {
        final WqyxSDK instance = WqyxSDK.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("game_id", instance.getGameId());
        // This request names the field "username", while the chat log request uses "account"; both
        // carry the same saved value.
        map.put("username", getUserName());
        map.put("server_name", serverName);
        map.put("server_id", serverId);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("level", level);
        map.put("create_role_time", createRoleTime);
        map.put("role_platform", "1");
        MyHttpUtils.post(HttpConstants.URL_REPORT_UPGRADE, map, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                JSONObject jsonObject = value.optJSONObject("data");
                int err = jsonObject.optInt("err");
                String errmsg = jsonObject.optString("errmsg");
                ReportBean reportBean = new ReportBean(err, errmsg);
                if (instance.mOnUpgradeListener != null) {
                    instance.mOnUpgradeListener.onSuccess(reportBean);
                }
            }

            @Override
            public void onFail(String message) {
                if (instance.mOnUpgradeListener != null) {
                    instance.mOnUpgradeListener.onFail(message);
                }
            }
        });
    }

    /**
     * Reads the account saved by login, registration or try-play and falls back to the empty
     * default when none is stored; the cast expects the stored value to be a String.
     */
    public String getUserName() {
        return (String) SharedPreferencesUtil.get("account", "");
    }
}

/*
 * Sends requests through MyHttpUtils to the host's stub server and records which callback fires
 * and what it receives. Four kinds of answer are covered: data present, info with no data, a
 * failure flag, and no answer at all.
 */
package com.galveren.http;

import com.galveren.stub.Host;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Each kind of server answer reaches the right callback. */
@RunWith(RobolectricTestRunner.class)
public class MyHttpUtilsTest {

    private final Host mHost = new Host();

    @After
    public void tearDown() {
        // The stub server is shared through Host.server(), so it is set back up here; otherwise a
        // later test would find it down.
        Host.server().setDown(false);
    }

    @Test
    public void answersReachTheRightCallback() {
        mHost.launch();
        // An unknown user name makes the stub's login answer fail with the info 账号不存在.
        Map<String, String> wrongAccount = new HashMap<>();
        wrongAccount.put(HttpConstants.USER_NAME, "nobody1");
        wrongAccount.put(HttpConstants.PASSWORD, "x");

        // a data object: the callback gets data
        assertEquals("success data", post(HttpConstants.URL_CUSTOMER_SERVICE, new HashMap<String, String>()));
        // no data object but an info: the callback gets the whole answer
        assertEquals("success flag,info,data", post(HttpConstants.URL_GET_TRY_PLAY_ACCOUNT, new HashMap<String, String>()));
        // flag not success: the server's info
        assertEquals("fail 账号不存在", post(HttpConstants.URL_LOGIN, wrongAccount));
        // no answer
        Host.server().setDown(true);
        assertEquals("fail 网络异常", post(HttpConstants.URL_CUSTOMER_SERVICE, new HashMap<String, String>()));
    }

    /**
     * Collects the callback result as "success " plus the received keys or "fail " plus the
     * message. It returns an empty string if neither callback ran during the pump.
     */
    private String post(String url, Map<String, String> params) {
        final StringBuilder got = new StringBuilder();
        MyHttpUtils.post(url, params, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                got.append("success ").append(keys(value));
            }

            @Override
            public void onFail(String msg) {
                got.append("fail ").append(msg);
            }
        });
        // Pumping lets the asynchronous callback run before the collected text is read.
        mHost.pump();
        return got.toString();
    }

    /**
     * Joins the object's keys with commas in the order keys() yields them, so an answer with flag,
     * info and data gives "flag,info,data".
     */
    private static String keys(JSONObject object) {
        StringBuilder keys = new StringBuilder();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.append(keys.length() == 0 ? "" : ",").append(it.next());
        }
        return keys.toString();
    }
}

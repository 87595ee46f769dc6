/*
 * Sends requests through the app's own network stack: the parameter map a BaseApplication service
 * method builds, VolleyRequest.requestPost, and a VolleyResponse wrapping ModelAnylize, which
 * passes results to a Handler on the main looper. The handler copies each Message into messages.
 * Each test waits until one has arrived, then checks its what code and the JSON string in obj.
 */
package com.example.xylogistics.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.TestServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The request path every screen uses: Get2ApiImpl's parameters, VolleyRequest, VolleyResponse and a Model*Anylize. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPathTest {
    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain(msg) keeps a copy because the looper recycles the original once handleMessage
     * returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Removes and returns the first queued message, so calls made one after another each take
     * their own reply.
     */
    private Message login(String password) throws Exception {
        Map<String, String> params = BaseApplication.gatService().login("13800000000", password,
                "1", "login", "登录", "Google", "Android", "robolectric", "35", "127.0.0.1", "1.0");
        VolleyRequest.requestPost(BaseApplication.getApplication(), IPAPI.LOGIN, "login", params,
                new VolleyResponse(new ModelAnylize(handler)));
        TestServer.waitFor(() -> !messages.isEmpty());
        return messages.remove(0);
    }

    @Test
    public void loginReachesTheHandlerWithTheServersReply() throws Exception {
        Message ok = login("123456");
        // An accepted login and a refused one both arrive with what 6115. Only the body's code
        // field tells them apart: "0" means accepted.
        assertEquals(6115, ok.what);
        JSONObject body = new JSONObject((String) ok.obj);
        assertEquals("0", body.getString("code"));
        assertEquals("4", body.getJSONObject("result").getString("userType"));
        assertFalse(body.getJSONObject("result").getString("token").isEmpty());

        Message refused = login("wrong");
        assertEquals(6115, refused.what);
        JSONObject error = new JSONObject((String) refused.obj);
        assertFalse("0".equals(error.getString("code")));
        assertTrue(error.getString("error").contains("密码"));
    }

    @Test
    public void aFailedConnectionReachesTheHandlerAsAnErrorMessage() throws Exception {
        // Port 1 on localhost is used so that the connection fails. The failure reaches the
        // handler with what 6114 and a non-empty text.
        VolleyRequest.requestPost(BaseApplication.getApplication(), "http://127.0.0.1:1/android", "android",
                BaseApplication.gatService().android("1.0"), new VolleyResponse(new ModelAnylize(handler)));
        TestServer.waitFor(() -> !messages.isEmpty());
        assertEquals(6114, messages.get(0).what);
        assertFalse(((String) messages.get(0).obj).isEmpty());
    }

    @Test
    public void aRequestWithANullParameterIsStillSent() throws Exception {
        // Several arguments are null, and the map is asserted to hold a null value. The request
        // must still go out and come back with code "0" and a non-empty result array.
        Map<String, String> params = BaseApplication.gatService().counterman_unorder_uorder_list_v2(null, "1", "", "", null,
                "", null, "", "", "");
        assertTrue(params.containsValue(null));
        final String[] reply = new String[1];
        VolleyRequest.requestPost(BaseApplication.getApplication(), IPAPI.COUNTERMAN_UNORDER_UORDER_LIST_V2, "counterman_unorder_uorder_list_v2", params,
                new VolleyInterface(BaseApplication.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        reply[0] = "error " + error;
                    }
                });
        TestServer.waitFor(() -> reply[0] != null);
        JSONObject body = new JSONObject(reply[0]);
        assertEquals("0", body.getString("code"));
        assertTrue(body.getJSONArray("result").length() > 0);
    }
}

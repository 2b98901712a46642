package com.gd.platform.action;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the GD data host for a game server's state. The answer reaches the screen as request type
 * 404: "code" (1000 = found) and "server" (a GDServerInfo: status 0 maintenance, 1 normal).
 */
public class GDCheckUserServerAction extends GDAction {
    public static final String GD_CHECK_SERVER_PATH = "/mobile/check/server";
    /**
     * Screens compare getRequestType with this value to know an answer is a server check.
     */
    public static final int GD_REQUEST_TYPE_CHECK_SERVER = 404;

    public GDCheckUserServerAction(GDBaseActivity screen) {
        super(screen);
    }

    public void checkServer(Activity activity, String serverCode, boolean isControlByGame) {
        Map<String, String> form = new HashMap<>();
        form.put(GDConstants.GD_PARAMS_GAMECODE, GDAppInfo.getInstance().getGameCode(activity));
        form.put(GDConstants.GD_PARAMS_LANGUAGE, GDAppInfo.getInstance().getLanguage(activity));
        form.put("serverCode", serverCode);
        // The path is appended to the GD_XMDATA host.
        request(GD_REQUEST_TYPE_CHECK_SERVER, GDConstants.GD_XMDATA + GD_CHECK_SERVER_PATH, form);
    }

    @Override
    protected Map<String, Object> answer(JSONObject answer) {
        // Replaces the raw "server" JSON with a GDServerInfo, so the screen can cast it; a missing
        // "server" becomes null.
        answer.put("server", answer.getObject("server", GDServerInfo.class));
        return answer;
    }
}

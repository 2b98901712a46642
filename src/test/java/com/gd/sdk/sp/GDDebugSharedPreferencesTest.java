/*
 * Checks GDDebugSharedPreferences on a Robolectric application: calls are kept per method name,
 * newest first and capped at five, and GDDebug.toggleDebug sets the flag that isSDKDebug reads.
 */
package com.gd.sdk.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.sdk.dto.GDDebugChild;
import com.gd.sdk.dto.GDDebugParent;
import com.gd.sdk.util.GDDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDDebugSharedPreferencesTest {
    private final GDDebugSharedPreferences records = new GDDebugSharedPreferences(RuntimeEnvironment.getApplication());

    private GDDebugParent record(String method) {
        // getDebugList maps method names to JSON objects, which are converted to GDDebugParent.
        // The children come back as a JSON array string.
        return JSONObject.toJavaObject((JSONObject) records.getDebugList().get(method), GDDebugParent.class);
    }

    @Test
    public void eachMethodKeepsItsNewestCallsFirst() {
        // Nothing has been recorded yet, so there is no list at all, not an empty one.
        assertNull(records.getDebugList());
        for (int i = 1; i <= 7; i++) {
            records.addRequiredMethod("valvivikLogin", "登陆", "p" + i);
        }
        records.addSelectedMethod("appsflyer", "appsflyer媒体埋点事件", null);

        // Seven calls, p1 to p7, leave five children with the newest first: p7 at index 0 down to
        // p3 at index 4, so p1 and p2 are dropped.
        List<GDDebugChild> login = JSON.parseArray(record("valvivikLogin").getDebugChildren(), GDDebugChild.class);
        assertEquals(5, login.size());
        assertEquals("p7", login.get(0).getParams());
        assertEquals("p3", login.get(4).getParams());
        assertTrue(record("valvivikLogin").isRequire());
        GDDebugParent appsflyer = record("appsflyer");
        assertFalse(appsflyer.isRequire());
        // A null parameter is stored as the text "null".
        assertEquals("null", JSON.parseArray(appsflyer.getDebugChildren(), GDDebugChild.class).get(0).getParams());
    }

    @Test
    public void debugModeIsToggledByTheSecretNames() {
        assertFalse(records.isSDKDebug());
        // "debugOn" with an empty second argument turns the flag on. "DEBUG" with "debug" turns it
        // off, and "debug" with "wrong" leaves it off.
        GDDebug.toggleDebug(RuntimeEnvironment.getApplication(), "debugOn", "");
        assertTrue(records.isSDKDebug());
        GDDebug.toggleDebug(RuntimeEnvironment.getApplication(), "DEBUG", "debug");
        assertFalse(records.isSDKDebug());
        GDDebug.toggleDebug(RuntimeEnvironment.getApplication(), "debug", "wrong");
        assertFalse(records.isSDKDebug());
    }
}

/*
 * Drives JniProxy's static entry points the way the native game calls them, once Android.launch
 * has brought the engine up, and checks the nativeOn* callbacks that Android.nativeCalls records
 * along with the SDK screens that open. Each test gets a fresh StandInServer, started in setUp and
 * stopped in tearDown. setUp also blocks until the engine reports ready. A step remembers the call
 * count first, then acts, and callsSince returns only the calls that step produced. The count must
 * therefore be taken before the step, or earlier calls leak into the assertion.
 */
package com.dorrolin.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.gd.sdk.Screens;
import com.valvivik.sglm.Android;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.StandInServer;

/** The channel platform as the native game calls it through JniProxy, once the engine runs. */
@RunWith(RobolectricTestRunner.class)
public class JniProxyTest {
    private StandInServer server;
    private Android device;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        device = Android.launch();
        // runUntil reports whether the condition came true, so setup fails here instead of letting
        // tests run against an engine that never started.
        assertTrue(device.runUntil(Android::engineReady));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The native calls that came after the given number of them. */
    private static List<String> callsSince(int count) throws Exception {
        // Callbacks posted to the main looper only run when it is idled, so without this the list
        // would miss calls that are still queued.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = Android.nativeCalls();
        // The result is a view from index count to the end. For example, count 3 and size 5 give
        // the last two calls. A count larger than the size throws.
        return calls.subList(count, calls.size());
    }

    private void login(String account) throws Exception {
        // The proxy opens the SDK login screen, and device.next launches it. The first child of
        // the screen's column is the account field, and clicking Login submits it.
        JniProxy.login("{\"loginType\":\"1\"}");
        Activity screen = device.next();
        ((EditText) Screens.column(screen).getChildAt(0)).setText(account);
        Screens.click(screen, "Login");
    }

    @Test
    public void accountAndServerJobsReachTheGame() throws Exception {
        int before = Android.nativeCalls().size();
        assertFalse(JniProxy.isLogined());
        login("alice");
        // A successful login reports code 0 with empty strings and is followed automatically by a
        // selection of server 1, so one login yields exactly these two callbacks.
        assertEquals("[nativeOnLogined[0, , ], nativeOnSelectServer[1, Server 1, 127.0.0.1, 9001]]", callsSince(before).toString());
        assertTrue(JniProxy.isLogined());
        assertFalse(JniProxy.isGuest());
        // The user id is 36 characters long and differs from the session id, so the two getters do
        // not return the same value.
        assertEquals(36, JniProxy.getUserID().length());
        assertFalse(JniProxy.getUserID().equals(JniProxy.getSessionId()));
        assertEquals("", JniProxy.getChannelUserName());

        int atSelect = Android.nativeCalls().size();
        JniProxy.selectServer();
        Screens.click(device.next(), "Server 2");
        JniProxy.checkServer("2");
        device.next();
        // The check answer arrives asynchronously after the server request, so the test waits for
        // two new calls: the selection of server 2 and the check result.
        assertTrue(device.runUntil(() -> Android.nativeCalls().size() == atSelect + 2));
        assertEquals("[nativeOnSelectServer[2, Server 2, 127.0.0.1, 9002], nativeOnCheckServer[]]", callsSince(atSelect).toString());

        int atLogout = Android.nativeCalls().size();
        JniProxy.enterPlatformCenter();
        Screens.click(device.next(), "Logout");
        JniProxy.changeAccount();
        assertEquals("GdSdkLoginActivity", device.next().getClass().getSimpleName());
        // Logout from the platform center and changeAccount each report nativeOnLogout, hence two
        // entries. changeAccount also reopens the login screen.
        assertEquals("[nativeOnLogout[], nativeOnLogout[]]", callsSince(atLogout).toString());
        assertFalse(JniProxy.isLogined());
    }

    @Test
    public void payShareAndRolesReachTheSdk() throws Exception {
        login("bob");
        int before = Android.nativeCalls().size();
        JniProxy.purchaseWithJsonStrParam("{\"orderNo\":\"o1\",\"itemId\":\"gem_1\",\"itemName\":\"Gems\",\"itemNum\":\"1\",\"price\":\"0.99\","
                + "\"serviceID\":\"1\",\"payType\":\"gp\",\"roleName\":\"Hero\",\"roleID\":\"r1\",\"rate\":\"10\",\"roleLevel\":\"7\"}");
        Activity pay = device.next();
        assertEquals("GdSingleGooglePlayActivity", pay.getClass().getSimpleName());
        // The extra is copied into a TreeMap so its keys print in sorted order. Of all the
        // purchase JSON, only the role level and item id reach the pay screen.
        assertEquals("{level=7, proItemid=gem_1}", new java.util.TreeMap<>((java.util.Map<?, ?>) pay.getIntent().getSerializableExtra("PROXY_INTENT_DATA")).toString());
        String share = "{\"shareType\":\"FacebookForPic\",\"title\":\"Castle\",\"subTitle\":\"\",\"content\":\"Come\",\"link\":\"https://example.com\",\"picUrl\":\"https://example.com/c.png\"}";
        JniProxy.socialShareWithJsonParam(share);
        Screens.click(device.next(), "Share");
        JniProxy.socialShareWithJsonParam(share);
        Screens.click(device.next(), "Cancel");
        // The purchase reports code 3 with empty strings. The Share click reports true and the
        // Cancel click reports false, in call order.
        assertEquals("[nativeOnBuyFinished[3, , ], nativeOnShareResult[true], nativeOnShareResult[false]]", callsSince(before).toString());

        JniProxy.submitExtendDataToSDKJsonStr("{\"gameFlowType\":\"createRole\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"zoneID\":\"1\"}");
        // The createRole data reaches the ad module through a posted task, so the looper is idled
        // before the GDAD log is read. It arrives there as handlerAD code 7.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GDAD").get(0).msg.startsWith("handlerAD 7 "));
    }

    @Test
    public void platformAnswersItsIds() {
        assertTrue(JniProxy.isInitialize());
        assertTrue(JniProxy.isSupportPlatformCenter());
        // setValues logs the user id it received under the valvivik_sa tag. Startup has already
        // logged that CrashlyticsNdk started under the Fabric tag.
        JniProxy.setValues("{\"userId\":\"u1\",\"accessToken\":\"t\",\"callbackURL\":\"https://example.com/pay\"}");
        assertTrue(ShadowLog.getLogsForTag("valvivik_sa").toString().contains("setValues: userID: u1"));
        assertTrue(ShadowLog.getLogsForTag("Fabric").toString().contains("started CrashlyticsNdk"));
    }
}

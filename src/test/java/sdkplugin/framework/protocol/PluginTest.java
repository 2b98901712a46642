/*
 * Builds PluginAgent with its user, IAP and share plugins on a plain activity and starts the SDK.
 * It then drives the GD screens through Screens and checks the result codes that the SDK and user
 * listeners receive for login, account switch, logout, server selection and a session broadcast.
 * The results list holds every callback in the order it arrives, and tests clear it to check only
 * the calls they make.
 */
package sdkplugin.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gd.sdk.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.listener.SDKActionListener;
import fendebex.framework.listener.UserActionListener;
import fendebex.framework.protocol.FendeBexUser;

/** The channel plugin as ChannelPlatformInterfaceImpl builds and starts it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity game;
    private PluginAgent agent;
    private FendeBexUser user;
    private final List<String> results = new ArrayList<>();

    /**
     * Info is copied into a TreeMap so its keys print sorted and the expected strings stay stable.
     * A null info adds nothing, so a code such as kLogoutSuccess prints bare.
     */
    private void report(Object code, HashMap<String, String> info) {
        results.add(code + (info == null ? "" : " " + new TreeMap<>(info)));
    }

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new PluginAgent(new PluginUser(), new PluginIAP(), new PluginShare());
        user = agent.getUserPlugin();
        agent.setActionListener(new SDKActionListener() {
            @Override
            public void onSDKActionResult(SDKActionResultCode code, String msg, HashMap<String, String> info) {
                report(code, info);
            }
        });
        user.setActionListener(new UserActionListener() {
            @Override
            public void onUserActionResult(UserActionResultCode code, String msg, HashMap<String, String> info) {
                report(code, info);
            }
        });
        agent.initSDK("MyGame", "111111", "111111", "111111", "111111", game, true, false, new HashMap<String, String>());
        Screens.next(game);
    }

    /**
     * Login goes through the user plugin first, and then Screens signs the given account in on the
     * sign-in screen.
     */
    private void login(String account) throws Exception {
        user.login(null);
        Screens.login(game, account);
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        login("alice");
        String alice = user.getUserID();
        // Clearing here keeps the login's own results out of the switch check.
        results.clear();
        user.switchAccount(null);
        Screens.login(game, "bob");
        assertEquals("[kLogoutSuccess, kLoginSuccess, kSelectServer {ip=127.0.0.1, port=9001, serverName=Server 1, zoneID=1}]", results.toString());
        // bob's sign-in must replace alice's user id.
        assertFalse(alice.equals(user.getUserID()));
        results.clear();
        user.logout(null);
        assertEquals("[kLogoutSuccess]", results.toString());
        assertFalse(user.isLogined());
    }

    @Test
    public void selectAndCheckServerNeedALogin() throws Exception {
        ValviVikHelper.SelectServer();
        ValviVikHelper.CheckServer("2");
        // Neither call has a signed-in user, so the next screen is the sign-in. After alice signs
        // in, Screens.login still gives a sign-in screen.
        assertEquals("GdSdkLoginActivity", Screens.next(game).getClass().getSimpleName());
        assertEquals("GdSdkLoginActivity", Screens.login(game, "alice").getClass().getSimpleName());
    }

    @Test
    public void sessionBroadcastLogsOut() throws Exception {
        login("alice");
        results.clear();
        game.sendBroadcast(new Intent("com.gd.session.action").setPackage(game.getPackageName()));
        // Idling the main looper lets the broadcast be delivered before the results are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[kLogoutSuccess]", results.toString());
    }
}

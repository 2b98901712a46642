package sdkplugin.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gd.sdk.Screens;
import com.gd.sdk.sp.GDDebugSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import fendebex.framework.enumtype.PayResultCode;
import fendebex.framework.enumtype.SDKActionResultCode;
import fendebex.framework.enumtype.ShareResultCode;
import fendebex.framework.enumtype.ShareType;
import fendebex.framework.enumtype.UserActionResultCode;
import fendebex.framework.listener.PayResultListener;
import fendebex.framework.listener.SDKActionListener;
import fendebex.framework.listener.ShareResultListener;
import fendebex.framework.listener.UserActionListener;
import fendebex.framework.protocol.FendeBexUser;

/** The channel plugin as ChannelPlatformInterfaceImpl builds and starts it. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity game;
    private PluginAgent agent;
    private FendeBexUser user;
    private final List<String> results = new ArrayList<>();

    private void report(Object code, HashMap<String, String> info) {
        results.add(code + (info == null ? "" : " " + new TreeMap<>(info)));
    }

    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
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
        agent.getIAPPlugin().setResultListener(new PayResultListener() {
            @Override
            public void onPayResult(PayResultCode ret, String msg, HashMap<String, String> info) {
                report(ret, info);
            }
        });
        agent.getSharePlugin().setResultListener(new ShareResultListener() {
            @Override
            public void onShareResult(ShareResultCode ret, String msg, HashMap<String, String> info) {
                report(ret, info);
            }
        });
        agent.initSDK("MyGame", "111111", "111111", "111111", "111111", game, true, false, new HashMap<String, String>());
        Screens.next(game);
    }

    private void login(String account) throws Exception {
        user.login(null);
        Screens.login(game, account);
    }

    @Test
    public void startReportsInitSuccess() {
        assertEquals("[kSDKActionInitSuccess]", results.toString());
    }

    @Test
    public void loginReportsSuccessThenTheServer() throws Exception {
        results.clear();
        login("alice");
        assertEquals("[kLoginSuccess, kSelectServer {ip=127.0.0.1, port=9001, serverName=Server 1, zoneID=1}]", results.toString());
        PluginUser plugin = (PluginUser) user;
        assertTrue(user.isLogined());
        assertEquals(plugin.loginUser.getSessionId(), user.getUserID());
        assertEquals(plugin.loginUser.getToken(), user.getSessionId());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        login("alice");
        String alice = user.getUserID();
        results.clear();
        user.switchAccount(null);
        Screens.login(game, "bob");
        assertEquals("[kLogoutSuccess, kLoginSuccess, kSelectServer {ip=127.0.0.1, port=9001, serverName=Server 1, zoneID=1}]", results.toString());
        assertFalse(alice.equals(user.getUserID()));
        results.clear();
        user.logout(null);
        assertEquals("[kLogoutSuccess]", results.toString());
        assertFalse(user.isLogined());
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        results.clear();
        agent.getIAPPlugin().payForProduct(map("roleLevel", "3", "itemId", ""));
        assertEquals("GdPayActivity", Screens.next(game).getClass().getSimpleName());
        agent.getIAPPlugin().payForProduct(map("roleLevel", "3", "itemId", "gem_1"));
        Activity single = Screens.next(game);
        assertEquals(map("level", "3", "proItemid", "gem_1"), single.getIntent().getSerializableExtra("PROXY_INTENT_DATA"));
        assertEquals("[kPayFail, kPayFail]", results.toString());
    }

    @Test
    public void shareReportsTheChoice() throws Exception {
        results.clear();
        HashMap<String, String> info = map("title", "My castle", "content", "Come", "picUrl", "https://example.com/c.png", "link", "https://example.com");
        assertTrue(agent.getSharePlugin().isSupportFunction(ShareType.kShareTypeFacebookForPic));
        agent.getSharePlugin().share(ShareType.kShareTypeFacebookForPic, info);
        Screens.click(Screens.next(game), "Share");
        agent.getSharePlugin().share(ShareType.kShareTypeFacebookForPic, info);
        Screens.click(Screens.next(game), "Cancel");
        assertEquals("[kShareSuccess, kShareCancel]", results.toString());
    }

    @Test
    public void rolesAreReportedToTheSdk() {
        user.submitExtendDataToSDK(map("gameFlowType", "createRole", "roleID", "r1", "roleName", "Hero", "roleLevel", "1"));
        user.submitExtendDataToSDK(map("gameFlowType", "upgradeLevel", "roleID", "r1", "roleName", "Hero", "roleLevel", "2"));
        user.submitExtendDataToSDK(map("gameFlowType", "enterScene", "roleID", "r1", "roleName", "Hero", "roleLevel", "2"));
        assertEquals(2, ShadowLog.getLogsForTag("GDAD").size());
        assertTrue(new GDDebugSharedPreferences(game).getDebugList().get("valvivikSaveRoleName").toString().contains("roleLevel:2"));
    }

    @Test
    public void userCenterLogsOut() throws Exception {
        login("alice");
        results.clear();
        user.enterPlatformCenter(null);
        Activity center = Screens.next(game);
        assertEquals(map("userId", "alice", "serverCode", "1"), center.getIntent().getSerializableExtra("PROXY_INTENT_DATA"));
        Screens.click(center, "Logout");
        assertEquals("[kLogoutSuccess]", results.toString());
        assertFalse(user.isLogined());
    }

    @Test
    public void selectAndCheckServerNeedALogin() throws Exception {
        ValviVikHelper.SelectServer();
        ValviVikHelper.CheckServer("2");
        assertEquals("GdSdkLoginActivity", Screens.next(game).getClass().getSimpleName());
        assertEquals("GdSdkLoginActivity", Screens.login(game, "alice").getClass().getSimpleName());
        results.clear();

        ValviVikHelper.SelectServer();
        Screens.click(Screens.next(game), "Server 2");
        assertEquals("[kSelectServer {ip=127.0.0.1, port=9002, serverName=Server 2, zoneID=2}]", results.toString());
        assertEquals("2", ((PluginUser) user).loginServer.getServercode());

        ValviVikHelper.CheckServer("2");
        Intent check = shadowOf(game).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdCheckUserServerActivity", check.getComponent().getClassName());
        assertEquals(map("userId", "alice", "serverCode", "2"), check.getSerializableExtra("PROXY_INTENT_DATA"));
    }

    @Test
    public void sessionBroadcastLogsOut() throws Exception {
        login("alice");
        results.clear();
        game.sendBroadcast(new Intent("com.gd.session.action").setPackage(game.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[kLogoutSuccess]", results.toString());
    }
}

package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.ValvivikFacebookShareListener;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikMemberListener;
import com.gd.sdk.listener.ValvivikPayListener;
import com.gd.sdk.listener.ValvivikServerListListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDControler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GDSDKTest.ShadowAppLinkData.class)
public class GDSDKTest {
    private Activity game;
    private final List<Object> answers = new ArrayList<>();

    /** Facebook's deferred app link server answers with a promotion code. */
    @Implements(AppLinkData.class)
    public static class ShadowAppLinkData {
        @Implementation
        protected static void fetchDeferredAppLinkData(Context context, AppLinkData.CompletionHandler handler) {
            Bundle extras = new Bundle();
            extras.putString("deeplink_context", "{\"promo_code\":\"SPRING\"}");
            Bundle applink = new Bundle();
            applink.putBundle("extras", extras);
            handler.onDeferredAppLinkDataFetched(AppLinkData.createFromAlApplinkData(new Intent().putExtra("al_applink_data", applink)));
        }
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private final ValvivikPayListener payListener = new ValvivikPayListener() {
        @Override
        public void onPayResult(boolean isSuccess, int type) {
            answers.add(isSuccess);
        }
    };

    private User login(String account) throws Exception {
        GDSDK.valvivikLogin(game, new ValvivikLoginListener() {
            @Override
            public void onLogin(User user, Server server) {
                answers.add(user);
                answers.add(server);
            }
        });
        assertTrue(Screens.login(game, account).isFinishing());
        return (User) answers.get(0);
    }

    @Test
    public void startReportsSuccess() throws Exception {
        GDSDK.valvivikStart(game, new ValvivikStartListener() {
            public void onSuccess() {
                answers.add("success");
            }

            public void onExit() {
                answers.add("exit");
            }
        });
        Screens.next(game);
        assertEquals("[success]", answers.toString());
    }

    @Test
    public void loginHandsBackTheTypedAccountAndAServer() throws Exception {
        User user = login("alice");
        assertEquals("alice", user.getUserId());
        assertNotNull(user.getSessionId());
        assertNotNull(user.getToken());
        assertEquals("127.0.0.1:9001", ((Server) answers.get(1)).getAddress());
    }

    @Test
    public void logoutEndsTheLoginState() throws Exception {
        login("bob");
        GDSDK.valvivikLogout(game);
        assertNull(GDControler.getInstance().getUser());
    }

    @Test
    public void serverListHandsBackThePickedServer() throws Exception {
        GDSDK.valvivikServerList(game, map("userId", "alice"), new ValvivikServerListListener() {
            @Override
            public void onServerList(Server server) {
                answers.add(server.getServercode() + " " + server.getAddress());
            }
        });
        Screens.click(Screens.next(game), "Server 2");
        assertEquals("[2 127.0.0.1:9002]", answers.toString());
    }

    @Test
    public void memberCenterLogsOut() throws Exception {
        login("carol");
        answers.clear();
        GDSDK.valvivikMemberCenter(game, map("userId", "carol"), new ValvivikMemberListener() {
            @Override
            public void onLogout() {
                answers.add("logout");
            }
        });
        Activity screen = Screens.next(game);
        assertEquals("Account: carol", ((TextView) Screens.column(screen).getChildAt(0)).getText().toString());
        Screens.click(screen, "Logout");
        assertEquals("[logout]", answers.toString());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        GDSDK.valvivikPay(game, map("level", "3"), payListener);
        assertTrue(Screens.next(game).isFinishing());
        assertEquals("[false]", answers.toString());
    }

    @Test
    public void singlePayAnswersUnpaidAndIsRecorded() throws Exception {
        GDSDK.valvivikSinglePay(game, map("proItemid", "gem_1"), payListener);
        Screens.next(game);
        assertEquals("[false]", answers.toString());
        assertTrue(new GDDebugSharedPreferences(game).getDebugList().get("valvivikSinglePay").toString().contains("gem_1"));
    }

    @Test
    public void checkPurchaseOpensTheRestoreScreen() throws Exception {
        GDSDK.valvivikCheckPurchase(game);
        Activity screen = Screens.next(game);
        assertEquals("GdCheckPurchaseActivity", screen.getClass().getSimpleName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookShareHandsTheContentAndTheChoice() throws Exception {
        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setTitle("My castle");
        content.setLinkUrl("https://example.com/castle");
        ValvivikFacebookShareListener listener = new ValvivikFacebookShareListener() {
            @Override
            public void onFacebookShare(int action) {
                answers.add(action);
            }
        };
        GDSDK.valvivikFacebookShare(game, content, listener);
        Activity screen = Screens.next(game);
        assertTrue(((TextView) Screens.column(screen).getChildAt(0)).getText().toString().contains("\"title\":\"My castle\""));
        Screens.click(screen, "Share");
        GDSDK.valvivikFacebookShare(game, content, listener);
        Screens.click(Screens.next(game), "Cancel");
        assertEquals("[1, 2]", answers.toString());
    }

    @Test
    public void friendListAndInviteOpenTheirScreensWithTheirContent() throws Exception {
        GDSDK.facebookGetFriList(game, new GDGetFBFriendsMode(), null);
        Intent friends = shadowOf(game).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdFacebookGetInvitableFriActivity", friends.getComponent().getClassName());
        assertEquals("{}", friends.getStringExtra("PROXY_INTENT_DATA"));
        GDSDK.gamederamerFacebookInviteWithFriends(game, new GDFacebookInviteFrisContent(), null);
        assertTrue(Screens.next(game).isFinishing());
    }

    @Test
    public void objectOpensTheNamedScreenAndCsGivesTheServiceObject() throws Exception {
        GDSDK.valvivikObject(game, "com.gd.platform.activity.GdServerActivity", map("userId", "dave"), null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdServerActivity", intent.getComponent().getClassName());
        assertEquals(map("userId", "dave"), intent.getSerializableExtra("PROXY_INTENT_DATA"));
        assertNotNull(GDSDK.valvivikCs(game));
    }

    @Test
    public void rolesAreRecordedAndHandedToTheAdModule() {
        GDSDK.valvivikNewRoleName(game, "r1", "Hero");
        GDSDK.valvivikSaveRoleName(game, "r1", "Hero", "12");
        Map<String, Object> records = new GDDebugSharedPreferences(game).getDebugList();
        assertTrue(records.get("valvivikNewRoleName").toString().contains("roleName:Hero}"));
        assertTrue(records.get("valvivikSaveRoleName").toString().contains("roleLevel:12"));
        String ad = ShadowLog.getLogsForTag("GDAD").toString();
        assertTrue(ad, ad.contains("handlerAD 7") && ad.contains("handlerAD 8"));
    }

    @Test
    public void eventsAndLifecycleReachTheAdModule() {
        Map<String, Object> params = new HashMap<>();
        params.put("af_key", "5");
        GDSDK.valvivikEvent(game, "af_level_achieved", params);
        GDSDK.onStart(game);
        GDSDK.onResume(game);
        GDSDK.onPause(game);
        GDSDK.onStop(game);
        GDSDK.onDestroy(game);
        assertFalse(GDSDK.onBackPressed());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GDAD");
        assertTrue(logs.get(0).msg.startsWith("handlerAD 6 ") && logs.get(0).msg.contains("event=af_level_achieved"));
        for (int code = 1; code <= 5; code++) {
            assertTrue(logs.get(code).msg.startsWith("handlerAD " + code + " "));
        }
    }

    @Test
    public void lineShareOpensTheEncodedMessage() {
        GDSDK.valvivikLineShare(game, "come & play");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://line.me/R/msg/text/?come+%26+play", intent.getDataString());
    }

    @Test
    public void promotionCodeReachesTheListener() {
        FacebookSdk.setExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        GDSDK.facebookGetPromotionDetailsCode(game, new FacebookGetPromotionDetailsCodeListener() {
            @Override
            public void onResult(String promoCode) {
                answers.add(promoCode);
            }
        });
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("[SPRING]", answers.toString());
    }
}

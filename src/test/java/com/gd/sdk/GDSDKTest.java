/*
 * Checks GDSDK static entry points that mostly start SDK screens or forward to other modules. Two
 * Robolectric shadows replace Facebook's deferred app link fetch and the GDAD ad module.
 * ShadowGDAD records every handlerAD call as text in a static list cleared in setUp.
 * ShadowAppLinkData answers at once with a promo code. Tests read started intents from the host
 * activity's shadow, or launch them with Screens.next.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GDSDKTest.ShadowAppLinkData.class, GDSDKTest.ShadowGDAD.class})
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

    /** The ad module GDControler loads: keeps what the SDK hands it. */
    @Implements(GDAD.class)
    public static class ShadowGDAD {
        /**
         * Static, so it is reachable from the shadow instance and the test alike; setUp clears it
         * so each test sees only its own calls.
         */
        static final List<String> handed = new ArrayList<>();

        @Implementation
        protected void handlerAD(Activity activity, int code, Map<String, Object> map) {
            // A call without a map records just the code. With a map it also records the "event"
            // and "mapEvent" entries, for example "6 af_level_achieved {af_key=5}".
            handed.add(code + (map == null ? "" : " " + map.get("event") + " " + map.get("mapEvent")));
        }
    }

    @Before
    public void setUp() {
        ShadowGDAD.handed.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void checkPurchaseOpensTheRestoreScreen() throws Exception {
        GDSDK.valvivikCheckPurchase(game);
        Activity screen = Screens.next(game);
        assertEquals("GdCheckPurchaseActivity", screen.getClass().getSimpleName());
        // The restore screen has already finished right after setup.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void friendListAndInviteOpenTheirScreensWithTheirContent() throws Exception {
        GDSDK.facebookGetFriList(game, new GDGetFBFriendsMode(), null);
        Intent friends = shadowOf(game).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdFacebookGetInvitableFriActivity", friends.getComponent().getClassName());
        // An empty friends mode travels as the JSON text "{}".
        assertEquals("{}", friends.getStringExtra("PROXY_INTENT_DATA"));
        GDSDK.gamederamerFacebookInviteWithFriends(game, new GDFacebookInviteFrisContent(), null);
        assertTrue(Screens.next(game).isFinishing());
    }

    @Test
    public void objectOpensTheNamedScreenWithItsParameters() throws Exception {
        GDSDK.valvivikObject(game, "com.gd.platform.activity.GdServerActivity", map("userId", "dave"), null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdServerActivity", intent.getComponent().getClassName());
        // The parameter map passes unchanged as the serializable PROXY_INTENT_DATA extra.
        assertEquals(map("userId", "dave"), intent.getSerializableExtra("PROXY_INTENT_DATA"));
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
        // The event goes in as code 6, and the lifecycle calls follow as codes 1 to 5 in the order
        // onStart, onResume, onPause, onStop, onDestroy.
        assertEquals("[6 af_level_achieved {af_key=5}, 1, 2, 3, 4, 5]", ShadowGDAD.handed.toString());
    }

    @Test
    public void lineShareOpensTheEncodedMessage() {
        GDSDK.valvivikLineShare(game, "come & play");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The text is form-encoded into the Line URL, so the space becomes "+" and "&" becomes
        // "%26".
        assertEquals("https://line.me/R/msg/text/?come+%26+play", intent.getDataString());
    }

    @Test
    public void promotionCodeReachesTheListener() {
        // The executor drops every task, so Facebook's background work never runs. The promo code
        // still arrives because the shadowed fetch answers synchronously.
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

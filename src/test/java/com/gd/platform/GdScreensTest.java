/*
 * Exercises GDSDK.valvivikCheckServer and the SDK debug screen with a plain Robolectric activity
 * as the host game, against a local StandInServer. check() opens the check-server screen and polls
 * until either a listener has answered or an alert dialog has appeared. Both listener forms append
 * to the shared answers list, so tests clear it between checks. Server states are changed by
 * editing server.servers before a check. The debug screen is driven by the recorded calls stored
 * in "gd_debug_sp" preferences.
 */
package com.gd.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.platform.action.GDCheckUserServerAction;
import com.gd.platform.db.GDUserServerRecordDb;
import com.gd.sdk.GDSDK;
import com.gd.sdk.Screens;
import com.gd.sdk.dto.Server;
import com.gd.sdk.listener.ValvivikCheckServerControlByGameListener;
import com.gd.sdk.listener.ValvivikCheckServerListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.GDConstants;
import com.valvivik.sglm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The GD SDK's check-server and debug screens, opened through GDSDK as the game opens them. */
@RunWith(RobolectricTestRunner.class)
public class GdScreensTest {
    private StandInServer server;
    private Activity game;
    private final List<Object> answers = new ArrayList<>();
    /**
     * The plain form receives the checked Server object itself.
     */
    private final ValvivikCheckServerListener listener = answers::add;
    private final ValvivikCheckServerControlByGameListener byGame = (isSuccess, server, failMsg) ->
            answers.add(isSuccess + " " + (server == null ? null : server.getAddress()) + " " + failMsg);

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** ValviVikHelper.CheckServer's call (or its game-controlled form); the screen, once it has answered. */
    private Activity check(String serverCode, Object form) throws Exception {
        // Clears the dialog from any earlier check so that the wait below cannot be satisfied by a
        // stale alert.
        ShadowAlertDialog.reset();
        HashMap<String, String> map = params("userId", "alice", "serverCode", serverCode);
        // Compares references to choose which listener overload to call.
        if (form == listener) {
            GDSDK.valvivikCheckServer(game, map, listener);
        } else {
            GDSDK.valvivikCheckServer(game, map, byGame);
        }
        Activity screen = Screens.next(game);
        await(() -> !answers.isEmpty() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return screen;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 seconds in all. It idles the main looper each
        // round so results posted from the background request are delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String tip() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void normalServerReachesTheListenerAndIsSavedForTheUser() throws Exception {
        Activity screen = check("2", listener);
        Server checked = (Server) answers.get(0);
        // Server 2 is checked with status 1 and comes back with address, port and name. Status 1
        // is the normal case here.
        assertEquals("2 Server 2 127.0.0.1:9002 9002 1", checked.getServercode() + " " + checked.getServername() + " "
                + checked.getAddress() + " " + checked.getPort() + " " + checked.getStatus());
        assertTrue(screen.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // The checked server is saved for the user id, so a later lookup for alice returns server
        // 2's address.
        assertEquals("127.0.0.1:9002", new GDUserServerRecordDb(game, true).queryByUid("alice").getServer().getAddress());

        answers.clear();
        check("1", byGame);
        assertEquals("[true 127.0.0.1:9001 null]", answers.toString());
    }

    @Test
    public void maintenanceShowsTheNotice() throws Exception {
        // Status 0 with a notice shows that notice in a dialog and never calls the listener.
        // Confirming the dialog closes the screen.
        server.servers.getJSONObject("2").put("status", 0);
        server.servers.getJSONObject("2").put("repairNoticeContext", "Back at 10:00");
        Activity screen = check("2", listener);
        assertEquals("Back at 10:00", tip());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(answers.isEmpty());

        // A blank notice gives the game-controlled form the default maintenance message instead,
        // with success false and no server.
        server.servers.getJSONObject("2").put("repairNoticeContext", " ");
        check("2", byGame);
        assertEquals("[false null The server is under maintenance. Please try again later.]", answers.toString());

        answers.clear();
        // Status 2 is reported as error code 1000.
        server.servers.getJSONObject("2").put("status", 2);
        check("2", listener);
        assertEquals("Request failed. Error code: 1000", tip());
    }

    @Test
    public void missingParamsAndFailedRequestsAreReported() throws Exception {
        // A missing userId reports 400 and a missing serverCode reports 401. Neither request
        // reaches the check-server path on the server.
        GDSDK.valvivikCheckServer(game, params("serverCode", "2"), listener);
        Screens.next(game);
        assertEquals("Missing parameter, error 400", tip());
        GDSDK.valvivikCheckServer(game, params("userId", "alice"), listener);
        Screens.next(game);
        assertEquals("Missing parameter, error 401", tip());
        assertTrue(server.received.stream().noneMatch(r -> r.contains(GDCheckUserServerAction.GD_CHECK_SERVER_PATH)));

        // A server code the server does not know reports error 1004.
        check("9", byGame);
        assertEquals("[false null Request failed. Error code: 1004]", answers.toString());
        // Redirecting the data host makes the request fail at the connection, which the screen
        // reports as a network error.
        GDConstants.GD_XMDATA = "https://127.0.0.1:1"; // nothing listens there
        check("1", listener);
        assertEquals("Network error. Please check your connection.", tip());
    }

    private static ExpandableListAdapter debugList(Activity screen) {
        // Before returning the list, confirms the debug header and that loading has finished.
        assertEquals("SDK debug", ((TextView) screen.findViewById(R.id.gd_header_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.gd_loading).getVisibility());
        return ((ExpandableListView) screen.findViewById(R.id.gd_listview)).getExpandableListAdapter();
    }

    private static TextView row(ExpandableListAdapter list, int group, int id) {
        // Returns the first child view of a group, which holds rows gd_child0, gd_child1 and so on
        // for the recorded calls.
        return list.getChildView(group, 0, true, null, null).findViewById(id);
    }

    @Test
    public void debugScreenListsTheMethodsWithTheirRecordedCalls() throws Exception {
        // Starting the SDK comes first, and its screen is launched before the debug screen is
        // opened.
        GDSDK.valvivikStart(game, new ValvivikStartListener() {
            public void onSuccess() {
            }

            public void onExit() {
            }
        });
        Screens.next(game);
        GDSDK.valvivikObject(game, "com.gd.platform.activity.GdDebugActivity", new HashMap<String, String>(), null);
        ExpandableListAdapter fresh = debugList(Screens.next(game));
        // Ten method groups. A group that was never called shows one of two texts depending on
        // whether it is required (group 2) or optional (group 9).
        assertEquals(10, fresh.getGroupCount());
        assertEquals("必接接口未接入！！", row(fresh, 2, R.id.gd_child0).getText().toString());
        assertEquals("非必接接口未接入", row(fresh, 9, R.id.gd_child0).getText().toString());

        // Each call is recorded with its parameters and time. The newest comes first in the list,
        // so r2 precedes r1 and the unused third row is hidden.
        GDSDK.valvivikNewRoleName(game, "r1", "Hero");
        GDSDK.valvivikNewRoleName(game, "r2", "Mage");
        GDSDK.valvivikSaveRoleName(game, "r1", "Hero", "12");
        SharedPreferences stored = game.getSharedPreferences("gd_debug_sp", 0);
        JSONObject calls = JSON.parseObject(stored.getString("sdk_debug_list", ""));
        // Writes a GD_LOGIN entry with empty debugChildren straight into the stored list. Group 1
        // still shows the not-called text, so an entry with no children counts as not called.
        calls.put(GDDebugSharedPreferences.GD_LOGIN, new JSONObject().fluentPut("method", GDDebugSharedPreferences.GD_LOGIN).fluentPut("debugChildren", ""));
        stored.edit().putString("sdk_debug_list", calls.toJSONString()).commit();
        // Null parameters are accepted when opening the debug screen.
        GDSDK.valvivikObject(game, "com.gd.platform.activity.GdDebugActivity", null, null);
        Activity screen = Screens.next(game);
        ExpandableListAdapter list = debugList(screen);
        View group = list.getGroupView(3, false, null, null);
        assertEquals("valvivikNewRoleName 创建角色", ((TextView) group.findViewById(R.id.gd_method)).getText() + " "
                + ((TextView) group.findViewById(R.id.gd_instructions)).getText());
        assertTrue(row(list, 3, R.id.gd_child0).getText().toString().startsWith("params:{roleId:r2, roleName:Mage}   time:"));
        assertTrue(row(list, 3, R.id.gd_child1).getText().toString().startsWith("params:{roleId:r1, roleName:Hero}"));
        assertEquals(View.GONE, row(list, 3, R.id.gd_child2).getVisibility());
        list.getGroupView(1, false, null, null);
        assertEquals("必接接口未接入！！", row(list, 1, R.id.gd_child0).getText().toString());
        // The save-role call also records the role level.
        assertTrue(row(list, 4, R.id.gd_child0).getText().toString().startsWith("params:{roleId:r1, roleName:Hero, roleLevel:12}"));
        // The header back button finishes the debug screen.
        screen.findViewById(R.id.gd_header_back).performClick();
        assertTrue(screen.isFinishing());
    }
}

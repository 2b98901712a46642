/*
 * Robolectric tests that walk the demo app's screens by clicking their buttons, then check what
 * the SDK reports to a local test server. setUp opens FirstActivity, clicks its skip button and
 * takes the next started screen as main. tearDown removes the SDK instance, restores the default
 * uncaught-exception handler saved when the test object was built, and stops the server.
 */
package com.TalveDex.TestProgram;

import static com.TalveDex.Reports.await;
import static com.TalveDex.Reports.reports;
import static com.TalveDex.Reports.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Interface.TalveDexCore;
import com.gd.sdk.Screens;
import com.valvivik.sglm.R;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The demo screens, started from their entry screen and reporting to the stand-in server: First -> Main -> TestOne. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {
    private StandInServer server;
    private Activity main;
    /**
     * Captured at construction, so that any handler the screens install is undone in tearDown.
     */
    private Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.skip).performClick();
        main = Screens.next(first);
    }

    @After
    public void tearDown() {
        TalveDexCore.RemoveInstance();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        server.stop();
    }

    @Test
    public void nationLoginAndSendButtons() throws Exception {
        // Clearing the nation first shows that the test button is what sets it to "china".
        ExtraDataBean.getExtraDataBean().setNation(null);
        main.findViewById(R.id.test).performClick();
        assertEquals("china", ExtraDataBean.getExtraDataBean().getNation());
        main.findViewById(R.id.refresh).performClick();
        main.findViewById(R.id.login).performClick();
        // The login record's last field carries the nation.
        await(() -> reports(server, "LoginMessage").stream().anyMatch(r -> r.endsWith("|china")));

        main.findViewById(R.id.record3).performClick();
        // One click of record3 yields two exception reports, one TESTEVENTONE count and one
        // user-defined log.
        await(() -> reports(server, "ExceptionMessage").size() == 2 && sent(server, "TESTEVENTONE|") == 1
                && reports(server, "UserDefinedMessage").size() == 1);
        HashSet<String> texts = new HashSet<>();
        for (String r : reports(server, "ExceptionMessage"))
            texts.add(r.split("\\|")[4] + " " + new String(Base64.getDecoder().decode(r.split("\\|")[14])));
        // Compared as a set, because the two exception reports may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("Android_Lua TESTEVENTLUA", "Android testExceptionMessage")), texts);
        assertTrue(reports(server, "UserDefinedMessage").get(0).startsWith("LogEvent|"));
    }

    @Test
    public void loginWithAnEmptyUserTypeIsReadBack() {
        DataManager logins = DataManager.CreateInstance(main);
        logins.PutUserInfo("u1", "token", "alice", "");
        DataManager.UserInfo saved = logins.GetTokens().values().iterator().next();
        // An empty user type is read back as an empty string, so the expected text ends in a
        // space.
        assertEquals("alice u1 token ", saved.userName + " " + saved.userUID + " " + saved.userToken + " " + saved.userType);
    }

    @Test
    public void recordButtonsSendEveryEvent() throws Exception {
        main.findViewById(R.id.record1).performClick();
        // Each record button sends counts that add up to 800 for its event.
        await(() -> sent(server, "TESTEVENT009") == 800);
        main.findViewById(R.id.record2).performClick();
        await(() -> sent(server, "TESTEVENT008") == 800);
    }

    @Test
    public void crashScreenReportsItsCaughtException() throws Exception {
        // Skip on main opens TestOne, and Screens.next returns it.
        main.findViewById(R.id.skip).performClick();
        Activity one = Screens.next(main);
        one.findViewById(R.id.crash_one).performClick();
        await(() -> reports(server, "ExceptionMessage").size() == 1);
        String[] crash = reports(server, "ExceptionMessage").get(0).split("\\|");
        // The caught ArithmeticException is reported as captureException, with its text in Base64
        // in field 14.
        assertEquals("captureException", crash[13]);
        assertTrue(new String(Base64.getDecoder().decode(crash[14])).startsWith("java.lang.ArithmeticException"));
        // The NullPointerException escapes the click, so it is rethrown on a new thread, where the
        // default uncaught handler reports it as catchException.
        NullPointerException uncaught = assertThrows(NullPointerException.class, () -> one.findViewById(R.id.crash_two).performClick());
        Thread crashed = new Thread(() -> { throw uncaught; });
        crashed.start();
        crashed.join();
        await(() -> reports(server, "ExceptionMessage").size() == 2);
        assertEquals("catchException", reports(server, "ExceptionMessage").get(1).split("\\|")[13]);
    }
}

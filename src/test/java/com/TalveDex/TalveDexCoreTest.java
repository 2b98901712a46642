/*
 * Robolectric tests that start the TalveDex SDK through TalveDexCore.CreateInstance and check what
 * it reports to a local test server. Each test gets a fresh server and activity in setUp. tearDown
 * removes the SDK instance before stopping the server, so no SDK state carries into the next test.
 * Sends are asynchronous: await polls the server's received records, and drain queues a no-op task
 * on the SDK's send pool and waits for it to run before the test reads state the pool writes.
 */
package com.TalveDex;

import static com.TalveDex.Reports.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.TalveDex.Interface.TalveDexCore;
import com.TalveDex.Message.ExceptionMessage;
import com.TalveDex.Message.UserDefinedMessage;
import com.TalveDex.Util.DataBaseUtil;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.RecordEventUtil;
import com.TalveDex.Util.SendThreadPool;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The TalveDex SDK started as analyzer/TalveDex starts it, reporting to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TalveDexCoreTest {
    private StandInServer server;
    private Activity app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TalveDexCore.RemoveInstance();
        server.stop();
    }

    @Test
    public void startFetchesConfigAndSendsLogin() throws Exception {
        TalveDexCore.CreateInstance(app, false);
        await(() -> reports("LoginMessage").size() == 1);
        String login = reports("LoginMessage").get(0);
        assertTrue(login, login.startsWith("LD0000|sglm|valvivik|") && login.endsWith("|---"));
        // Field 8 of the pipe-separated login record must equal the first hardware address,
        // formatted as firstMac formats it.
        assertEquals(firstMac(), login.split("\\|")[8]);
        assertTrue(server.received.contains("GET /sglm.json"));
        drain();
        // On a first launch the counter in the one-time-event preferences ends at 1;
        // launchCounterAndEventTableRules covers a later launch, where it goes from 1 to 2.
        assertEquals(1, prefs().getInt("FristStartUp", 0));
    }

    @Test
    public void timerSendsEventsAndOneTimeEventsGoOnce() throws Exception {
        TalveDexCore.CreateInstance(app, false);
        // "multi" is recorded as repeatable (true) and "once" as not; first is recorded twice, yet
        // only one count of it is ever sent.
        RecordEventUtil.recordEvent("multi", true);
        RecordEventUtil.recordEvent("multi", true);
        RecordEventUtil.recordEvent("once", false);
        RecordEventUtil.recordOneTimeUntilEnd("first", app);
        RecordEventUtil.recordOneTimeUntilEnd("first", app);
        await(() -> sent("multi") == 2 && sent("once") == 1);
        drain();
        // After a successful send the repeatable row is left at 0, while the one-time row is
        // marked -1.
        assertEquals(0, DataBaseUtil.selectEventByID("multi"));
        assertEquals(-1, DataBaseUtil.selectEventByID("once"));

        // With "once" already at -1, recording it again sends nothing more, so its total stays 1
        // while "multi" rises to 3.
        RecordEventUtil.recordEvent("once", false);
        RecordEventUtil.recordEvent("multi", true);
        await(() -> sent("multi") == 3);
        assertEquals(1, sent("once"));
        assertEquals(1, sent("first"));
    }

    @Test
    public void crashAndLogReportsGoToTheHostTheConfigNames() throws Exception {
        // Starts from an address that cannot connect, so the next await proves the fetched config
        // replaced it with the test server's host.
        GetInformation.setgServeraddress("127.0.0.1:1"); // nothing listens there
        TalveDexCore.CreateInstance(app, false);
        await(() -> server.host.equals(GetInformation.getgServeraddress()));
        ExceptionMessage.getExceptionMessage().sendLuaCrashMessage("lua: attempt to index nil");
        UserDefinedMessage.getUserDefinedMessage().sendUserDefinedLogMessage("update", "log text");
        await(() -> reports("ExceptionMessage").size() == 1 && reports("UserDefinedMessage").size() == 1);

        String[] crash = reports("ExceptionMessage").get(0).split("\\|");
        // Fields 0, 4 and 13 of an exception record hold the record code, the source and the
        // capture kind.
        assertEquals("LD9999 Android_Lua catchException", crash[0] + " " + crash[4] + " " + crash[13]);
        // Field 14 carries the crash text in Base64, and field 15 carries its MD5 as 32 lowercase
        // hex digits.
        String text = new String(Base64.getDecoder().decode(crash[14]));
        assertEquals("lua: attempt to index nil", text);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), crash[15]);
        String[] log = reports("UserDefinedMessage").get(0).split("\\|");
        // In a user-defined log record, field 0 is the tag passed in, field 14 is the raw text,
        // and fields 13 and 15 are fixed values.
        assertEquals("update 0004 log text ---", log[0] + " " + log[13] + " " + log[14] + " " + log[15]);
    }

    @Test
    public void failedSendGoesBackToTheEventsTable() throws Exception {
        TalveDexCore.CreateInstance(app, false);
        // With the /log route gone every report fails, so the counts must be written back to the
        // events table.
        server.routes.remove("/log");
        DataBaseUtil.insertEventWithID("once", -1);
        UserDefinedMessage.getUserDefinedMessage().sendUserDefinedMessage("multi", 3);
        UserDefinedMessage.getUserDefinedMessage().sendUserDefinedMessage("once", 1);
        // A failed count of 3 on "multi" leaves 3; a failed count of 1 on a row already at -1
        // leaves -2.
        await(() -> DataBaseUtil.selectEventByID("multi") == 3 && DataBaseUtil.selectEventByID("once") == -2);
    }

    @Test
    public void launchCounterAndEventTableRules() throws Exception {
        // A stored counter of 1 means the app has launched before, so this start is not a first
        // launch.
        prefs().edit().putInt("FristStartUp", 1).commit();
        TalveDexCore.CreateInstance(app, false);
        RecordEventUtil.recordOneTimeUntilEnd("first", app);
        drain();
        assertEquals(2, prefs().getInt("FristStartUp", 0));
        assertEquals(0, prefs().getInt("first", 0)); // not the first launch: not sent

        DataBaseUtil.updateEventToDB("a");
        DataBaseUtil.updateEventToDB("a");
        // Inserting a row that already exists keeps its current count: two updates give 2, and the
        // insert of 7 is ignored.
        DataBaseUtil.insertEventWithID("a", 7);
        assertEquals(2, DataBaseUtil.selectEventByID("a"));
        DataBaseUtil.insertEventWithID("b", -2);
        DataBaseUtil.updateEventToDB("b");
        // A negative row moves up by one per update: -2 becomes -1.
        assertEquals(-1, DataBaseUtil.selectEventByID("b"));
    }

    /** The first hardware address of this machine, written as aa:bb:cc:dd:ee:ff. */
    private static String firstMac() throws Exception {
        // Interfaces are taken in enumeration order, and the first one with a non-empty hardware
        // address wins.
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = intf.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits, with a colon before all but the
                    // first; a byte of -1 prints as ff.
                    text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return text.toString();
            }
        }
        // Returns "" when no interface has a hardware address.
        return "";
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(RecordEventUtil.ONETIMEEVENTTAG, Context.MODE_PRIVATE);
    }

    private List<String> reports(String style) {
        return Reports.reports(server, style);
    }

    private int sent(String id) {
        // The trailing "|" keeps an ID such as "multi" from also matching records for "multiX".
        return Reports.sent(server, id + "|");
    }

    private static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        SendThreadPool.getThreadPool().executeThread(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }
}

/*
 * Checks each PlayerAnalyzer recording rule by making every kind of call twice and counting the
 * matching "onEvent" or "onEventValue" lines logged under the UMeng tag. Once-per-install marks
 * persist in the "analyze" config file in the game's files directory, read back with
 * Utils.loadConfig. The game is launched only to reach that directory, and a StandInServer runs
 * around each test.
 */
package com.dorrolin.engine;

import static org.junit.Assert.assertEquals;

import com.dorrolin.pfsupdate.Utils;
import com.valvivik.sglm.Android;
import com.valvivik.sglm.MyGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The analytics front the game records through, with its one-time rules (UMeng side, as the log shows it). */
@RunWith(RobolectricTestRunner.class)
public class PlayerAnalyzerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Matches by prefix, so "onEvent pa_scene" collects every scene event regardless of its index.
     */
    private static List<String> umeng(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) {
            if (item.msg.startsWith(prefix)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void eachKindOfRecordKeepsItsRule() throws Exception {
        MyGame game = Android.launch().game();
        for (int i = 0; i < 2; i++) {
            PlayerAnalyzer.RecordEventOneTimeOnePlay("pa_once");
            PlayerAnalyzer.RecordEventMultiTimeOnePlay("pa_multi");
            PlayerAnalyzer.RecordEventOneTimeOneInstall("pa_install");
            PlayerAnalyzer.RecordEventOneTimeAtFirstPlayOneInstall("pa_first");
            // Each pass uses a new tag. Entering the scene at the end of the first pass stops
            // pa_scene_1 from being recorded, so only pa_scene_0 appears.
            PlayerAnalyzer.RecordEventOneTimeOnePlayTilEnterScene("pa_scene_" + i);
            PlayerAnalyzer.setHasEnterGameSceneCurInstall(true);
        }
        assertEquals(1, umeng("onEvent pa_once").size());
        // The multi-time kind records on every call, so two passes give two lines. Each one-time
        // kind gives one line.
        assertEquals(2, umeng("onEvent pa_multi").size());
        assertEquals(1, umeng("onEvent pa_install").size());
        assertEquals(1, umeng("onEvent pa_first").size());
        assertEquals("[onEvent pa_scene_0]", umeng("onEvent pa_scene").toString());
        // The once-per-install event stores "yes" under its own tag. The scene flag stores "true"
        // under enter_gamescene.
        assertEquals("yes", Utils.loadConfig(game.getFilesDir() + "/analyze").get("pa_install"));
        assertEquals("true", Utils.loadConfig(game.getFilesDir() + "/analyze").get("enter_gamescene"));

        PlayerAnalyzer.RecordEventWithProperty("{\"recordtimetype\":\"multi_oneplay\",\"eventtag\":\"pa_buy\",\"item\":\"gem\"}");
        // An unrecognised recordtimetype records nothing; the zero count for pa_bad below checks
        // this.
        PlayerAnalyzer.RecordEventWithProperty("{\"recordtimetype\":\"weekly\",\"eventtag\":\"pa_bad\"}");
        for (int i = 0; i < 2; i++) {
            PlayerAnalyzer.RecordEventWithProperty("{\"recordtimetype\":\"one_oneplay\",\"eventtag\":\"pa_prop\",\"item\":\"gem\"}");
            PlayerAnalyzer.RecordEventWithPropertyAndData("{\"recordtimetype\":\"one_oneplay\",\"eventtag\":\"pa_value\",\"eventnumdata\":\"12\"}");
        }
        assertEquals(1, umeng("onEvent pa_buy").size());
        assertEquals(0, umeng("onEvent pa_bad").size());
        assertEquals(1, umeng("onEvent pa_prop").size());
        // The numeric form logs an empty property map and the value 12. Its second once-per-play
        // call adds nothing.
        assertEquals("[onEventValue pa_value {} 12]", umeng("onEventValue pa_value").toString());
    }
}

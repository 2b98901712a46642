package com.TalveDex;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Reads the TalveDex reports the stand-in server received; await polls until a condition holds. */
public class Reports {
    /** Decoded records the stand-in received with this style. */
    public static List<String> reports(StandInServer server, String style) {
        List<String> found = new ArrayList<>();
        for (String r : server.received)
            if (r.startsWith("GET /log?style=" + style + "&data="))
                found.add(new String(Base64.getDecoder().decode(r.substring(r.indexOf("&data=") + 6))));
        return found;
    }

    /** Sum of the counts received for counted events whose record starts with this prefix. */
    public static int sent(StandInServer server, String prefix) {
        int sum = 0;
        for (String r : reports(server, "UserMessage"))
            if (r.startsWith(prefix))
                sum += Integer.parseInt(r.split("\\|")[14]);
        return sum;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 600 polls of 100 ms, about 60 seconds; the last check fails the test with "timed
        // out" if the condition still does not hold.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue("timed out", done.getAsBoolean());
    }
}

/*
 * Runs ChatMsgWriter, then runs ChatMsgDumper with its standard output captured as UTF-8, and
 * checks the dump.
 */
package test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class ChatMsgRoundTripTest {
    @Test
    public void dumperPrintsWhatTheWriterStored() throws Exception {
        // Deleting the file first means the writer starts without an earlier file.
        new File(ChatMsgWriter.FILE).delete();
        ChatMsgWriter.main(new String[0]);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            ChatMsgDumper.main(new String[0]);
        } finally {
            // Restoring System.out in finally keeps a failing dump from leaving the output
            // redirected.
            System.setOut(out);
        }
        String text = buf.toString("UTF-8");
        String caller = " {\n  country: \"us\"\n  user_id: \"12345\"\n}";
        // Sender and receiver print the same block. The whole dump is the failure message.
        assertTrue(text, text.contains("sender" + caller));
        assertTrue(text, text.contains("receiver" + caller));
        assertTrue(text, text.contains("content: \"hello\""));
        assertTrue(text, text.contains("mediaType=0"));
    }
}

/*
 * Sends one statistics record over HTTPS. If the send throws or the host answers other than 200,
 * it hands style, id and amount to RecordEventUtil.reSendData instead. The static httpsGet is
 * shared with the config fetch: it uses the platform hostname verifier, allows 10 seconds each to
 * connect and to read, and disconnects on every path.
 */
package com.TalveDex.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * 发送一条数据到统计服务器：https://服务器地址/log?style=类型&data=Base64数据
 * A failed send is handed back to RecordEventUtil.reSendData, which puts UserMessage events back
 * in the events table.
 */
public class ThreadHttpsGetTask implements Runnable {
    private String gData;
    private String gStyle;
    private String gId;
    private String gAmount;

    public ThreadHttpsGetTask(String data, String style, String id, String amount) {
        gData = data;
        gStyle = style;
        gId = id;
        gAmount = amount;
    }

    @Override
    public void run() {
        try {
            // The data is URL-encoded because Base64 text can hold '+', '/' and '='. Any non-null
            // body counts as delivered and ends the task.
            if (httpsGet("https://" + GetInformation.getgServeraddress() + "/log?style=" + gStyle
                    + "&data=" + URLEncoder.encode(gData, "UTF-8")) != null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both on a non-200 answer and on any exception, so every failed send is retried
        // through the same path.
        RecordEventUtil.reSendData(gStyle, gId, gAmount);
    }

    /**
     * HTTPS GET; returns the body, or null when the answer is not 200.
     */
    static String httpsGet(String address) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(address).openConnection();
        conn.setHostnameVerifier(new PlatformHostnameVerifier());
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        try {
            if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK)
                return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies until read returns -1 at the end of the body; the whole body is held in
            // memory before it is decoded as UTF-8.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

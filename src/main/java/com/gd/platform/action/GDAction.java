/*
 * A subclass builds a form and calls request with its request type and URL. A worker thread posts
 * the form URL-encoded, parses the body with fastjson, passes the result through answer so the
 * subclass can convert values, and wraps it in GData. The outcome is posted through a main-looper
 * Handler, so the screen's callbacks always run on the UI thread. Any failure, including a parse
 * error or an error in answer, gives requestFail an empty map under the same request type.
 */
package com.gd.platform.action;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.core.GData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.utils.ResLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests a screen makes. A request posts its form off the main thread; on the main
 * thread the screen then gets the JSON answer's values through requestSuccess, or requestFail when
 * the host can't be reached or answers other than 200.
 */
public class GDAction {
    /**
     * Receives both callbacks and supplies the Context for string lookups.
     */
    protected final GDBaseActivity screen;

    public GDAction(GDBaseActivity screen) {
        this.screen = screen;
    }

    public String getString(String name) {
        return ResLoader.getString(screen, name);
    }

    /** The answer's values as the screen gets them; a request may turn some into objects. */
    protected Map<String, Object> answer(JSONObject answer) {
        // By default the parsed object is passed on unchanged, since a fastjson JSONObject is
        // itself a Map<String, Object>.
        return answer;
    }

    protected void request(final int requestType, final String url, final Map<String, String> form) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null if post, parsing or answer throws, and null selects the failure
                // branch below.
                GData data = null;
                try {
                    data = new GData(requestType, answer(JSON.parseObject(post(url, form))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final GData result = data;
                // The network work runs off the main thread, but screens may only touch their
                // views on it, so the result is handed back through the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            screen.requestSuccess(result);
                        } else {
                            screen.requestFail(new GData(requestType, new HashMap<String, Object>()));
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            // Fields are joined with '&' and no leading separator; keys are sent as they are and
            // values are encoded, with a null value becoming "null". Example: {name: "a b"} gives
            // "name=a+b".
            body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // Writing a body makes HttpURLConnection send a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // A non-200 answer is thrown, so request reports it as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("answer " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

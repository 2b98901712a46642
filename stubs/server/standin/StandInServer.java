/*
 * Loopback stand-in for the remote hosts the jobs wait on (they can't be had here). It serves
 * HTTPS on 127.0.0.1 with the self-signed key the build makes (target/standin.p12), answers each
 * path in routes with its text (404 for any other path) and keeps every request in received.
 * start() points the code's host settings here: the TalveDex stats config host and report host,
 * and the GD data host, whose server check answers with the server of the posted serverCode in
 * servers (stubs/server/standin/servers.json, the stand-in server list's servers).
 * The same routes are also served over plain HTTP on 127.0.0.1:18631, the fixed address the
 * manifest's update_url, update_ip and update_cdn_url name: the APK update check is answered from
 * apkupdate.json beside this file (no newer version), or from apkupdate-new.json (a newer one)
 * when the run sets -Dstandin.newApk=true.
 */
package standin;

import com.TalveDex.Message.LoginMessage;
import com.TalveDex.Util.GetInformation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gd.platform.action.GDCheckUserServerAction;
import com.gd.sdk.util.GDConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    /** Path -> answer; add a route with routes.put(path, answer). */
    public final Map<String, String> routes = new ConcurrentHashMap<>();
    /** "METHOD /path?query" of each request, query decoded, in arrival order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** "127.0.0.1:port" of the HTTPS side. */
    public final String host;
    /** Server code -> the server's state as the GD data host gives it. */
    public final JSONObject servers;
    private final HttpsServer https;
    private final HttpServer http;

    public static StandInServer start() throws Exception {
        return new StandInServer();
    }

    private StandInServer() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/standin.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // this machine trusts the stand-in's certificate, as a device with its CA installed would
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::answer);
        https.start();
        host = "127.0.0.1:" + https.getAddress().getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18631), 0);
        http.createContext("/", this::answer);
        http.start();
        routes.put("/apkupdate.json", data(Boolean.getBoolean("standin.newApk") ? "apkupdate-new.json" : "apkupdate.json"));

        // TalveDex: the stats config (named after LEDAO_APP_KEY) names this server as report host
        LoginMessage.gConfigAddress = host;
        GetInformation.setgServeraddress(host);
        routes.put("/sglm.json", "{\"serveraddress\":\"" + host + "\"}");
        routes.put("/log", "ok");

        GDConstants.GD_XMDATA = "https://" + host;
        servers = JSON.parseObject(data("servers.json"));
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        received.add(exchange.getRequestMethod() + " " + uri.getPath()
                + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
        String answer = uri.getPath().equals(GDCheckUserServerAction.GD_CHECK_SERVER_PATH)
                ? checkServer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                : routes.get(uri.getPath());
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Code 1000 and the server the form's serverCode names, or code 1004: no such server. */
    private String checkServer(String form) {
        JSONObject server = null;
        for (String field : form.split("&")) {
            if (field.startsWith("serverCode=")) {
                server = servers.getJSONObject(URLDecoder.decode(field.substring(11), StandardCharsets.UTF_8));
            }
        }
        return server == null ? "{\"code\":1004}" : "{\"code\":1000,\"server\":" + server + "}";
    }

    /** A data file of the stand-in, beside this file. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/standin", name)), StandardCharsets.UTF_8);
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }
}

/*
 * Stand-in for the app's server (app-server.example), which cannot be had here: a small
 * replacement on 127.0.0.1 built on the JDK's HTTP server. The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort settings, so MainActivity's URLs stay as they are.
 * Settings (system properties): stub.port, stub.code1, stub.code2 (the checkcode secrets),
 * stub.versionCode, stub.versionName, stub.downloadUrl, stub.news (the newest version offered).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {
    static final String GB = "GB2312";
    static final String ROOT = "/com.peldenia.qiming/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println("stub server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, AppServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "update.asp":
                    body = update();
                    break;
                case "BaZi/suggest.asp":
                    checkcode(q, q.get("nian") + q.get("yue") + q.get("ri"));
                    body = Json.of(BaZi.suggest(Integer.parseInt(q.get("nian")), Integer.parseInt(q.get("yue")),
                            Integer.parseInt(q.get("ri")), Integer.parseInt(q.get("shi")), Integer.parseInt(q.get("fen"))));
                    break;
                case "showXingmingYunshi.asp":
                    checkcode(q, q.get("xing") + q.get("ming"));
                    body = Json.of(XingMing.analyse(q.get("xing"), q.get("ming")).answer());
                    break;
                case "wugeQiming-1.asp":
                    checkcode(q, q.get("get_xingshi") + q.get("get_xingbie"));
                    body = Json.of(XingMing.names(q.get("get_xingshi"), Integer.parseInt(q.get("get_xingbie")),
                            Integer.parseInt(q.get("get_leixing")), Integer.parseInt(q.get("get_gudingWei")),
                            q.get("get_gudingZi"), Integer.parseInt(q.get("get_wuxing1")),
                            Integer.parseInt(q.get("get_wuxing2")), Integer.parseInt(q.get("get_yaoqiu"))));
                    break;
                default:
                    status = 404;
                    body = "not found";
            }
        } catch (SecurityException e) {
            status = 403;
            body = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(GB);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=gb2312");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query values are URL-encoded in GB2312, but for "text", in UTF-8. */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(key, URLDecoder.decode(value, key.equals("text") ? "UTF-8" : GB));
        }
        return q;
    }

    /** Refuses a request whose checkcode was not made from the value and the two secrets. */
    static void checkcode(Map<String, String> q, String value) throws IOException {
        String source = URLEncoder.encode(value, GB) + "Xing" + System.getProperty("stub.code1", "CHECKCODE_SECRET_1")
                + "!" + System.getProperty("stub.code2", "CHECKCODE_SECRET_2") + "#";
        if (!md5(source).equals(q.get("checkcode"))) {
            throw new SecurityException("checkcode refused");
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String update() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("versionCode", System.getProperty("stub.versionCode", "1"));
        m.put("versionName", System.getProperty("stub.versionName", "1.0"));
        m.put("downloadUrl", System.getProperty("stub.downloadUrl", "http://app-server.example/com.peldenia.qiming/qiming.apk"));
        m.put("news", System.getProperty("stub.news", "当前已是最新版本"));
        return Json.of(m);
    }
}

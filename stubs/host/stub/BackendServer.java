// Stand-in for the SDK's backend (the game's server, which cannot be had here): one small HTTPS
// server holding its state in memory. Its settings come from stubs/backend.json; each group of
// paths registers itself from a class of this package (see ROUTES below).
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** One path's work: the posted form in, the reply {code, message, data} out. */
    public interface Route {
        JSONObject handle(Map<String, String> form) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static JSONObject settings;
    private static HttpsServer server;

    private BackendServer() {
    }

    /** Starts the server once per JVM, on 443 of the address that the hosts file names. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        settings = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("gd.stub.data", "stubs/backend.json"))), StandardCharsets.UTF_8));
        ConfigRoutes.register();
        PayRoutes.register();
        ScreenRoutes.register();
        ServerRoutes.register();
        AdsRoutes.register();
        AccountRoutes.register();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        InetAddress address = InetAddress.getByName(System.getProperty("gd.stub.ip", "127.0.0.1"));
        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::serve);
        server.start();
        log("listening on " + address.getHostAddress() + ":443");
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static JSONObject settings() {
        return settings;
    }

    public static JSONObject reply(int code, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /** Prints an out-of-band message (an SMS, a mail) and keeps it for tests. */
    public static void log(String line) {
        LOG.add(line);
        System.out.println("[backend] " + line);
    }

    public static List<String> log() {
        return new ArrayList<>(LOG);
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(exchange);
            Route route = ROUTES.get(path);
            JSONObject reply = route == null ? reply(404, "no such path: " + path, null) : route.handle(form);
            byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(bytes);
        String body = bytes.toString("UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            body = body.isEmpty() ? query : body + "&" + query;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}

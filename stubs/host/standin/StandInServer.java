// Stand-in for the app's servers (version check, result uploads, ad configuration and ad events,
// server list and test servers), on this machine only. Every reply is computed from the request,
// the server's settings and its data file (ads.json beside this file); it keeps what it receives
// and lists it back on a GET, so a run can be checked.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The data file: the ad configuration, with {base} standing for this server's base URL. */
    public static final Path AD_CONFIG = Paths.get("stubs/host/standin/ads.json");
    /** The banner images the ad configuration names (ads/banners/NAME). */
    public static final Path BANNERS = Paths.get("stubs/host/standin/banners");

    private final HttpServer server;
    private final String base;
    /** Settings: the versions the version check serves. */
    public volatile String minVersion = System.getProperty("standin.minVersion", "1.0.0.0");
    public volatile String currentVersion = System.getProperty("standin.currentVersion", "1.0.0.0");
    /** Settings: the ISP the server list names, how many test servers it lists, how many answer. */
    public volatile String isp = System.getProperty("standin.isp", "Loopback Networks");
    public volatile int testServers = Integer.getInteger("standin.testServers", 4);
    public volatile int answeringServers = Integer.getInteger("standin.answeringServers", 4);
    /** Setting: the ad configuration served (a data file). */
    public volatile Path adConfigFile = AD_CONFIG;
    public final List<Map<String, String>> results = Collections.synchronizedList(new ArrayList<>());
    public final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<String> adConfigRequests = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/version", this::version);
        server.createContext("/results", this::results);
        server.createContext("/servers", this::serverList);
        server.createContext("/test/", this::testServer);
        server.createContext("/ads/get_ad_priority_by_app_new.php", this::adConfig);
        server.createContext("/ads/save_ad_event_details.php", this::adEvent);
        server.createContext("/ads/banners/", this::banner);
        server.start();
    }

    /** The base URL the app's server setting (netpulse.server) takes to reach this server. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void version(HttpExchange exchange) throws IOException {
        drain(exchange);
        reply(exchange, 200, "{\"data\":{\"version\":\"" + minVersion + "\"},\"android\":{\"current_version\":\""
                + currentVersion + "\",\"min_version\":\"" + minVersion + "\"}}");
    }

    private void results(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, json(results));
            return;
        }
        results.add(form(new String(drain(exchange), StandardCharsets.UTF_8)));
        reply(exchange, 200, "{\"status\":\"ok\",\"id\":" + results.size() + "}");
    }

    /** The server list: the caller's ISP and address, and the base URLs of the test servers. */
    private void serverList(HttpExchange exchange) throws IOException {
        drain(exchange);
        StringBuilder domains = new StringBuilder();
        for (int i = 1; i <= testServers; i++) {
            domains.append(i > 1 ? "," : "").append("{\"ip\":\"").append(base).append("test/").append(i).append("/\"}");
        }
        reply(exchange, 200, "{\"ISP\":" + quote(isp) + ",\"IP\":" + quote(exchange.getRemoteAddress().getAddress().getHostAddress())
                + ",\"domainList\":[" + domains + "]}");
    }

    /** A test server (test/N/): its base URL answers a probe, N50MB.bin streams, N150MB.bin is read and dropped. */
    private void testServer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int index = Integer.parseInt(path[2]);
        if (index > answeringServers) {
            drain(exchange);
            reply(exchange, 503, "{}");
            return;
        }
        String file = path.length > 3 ? path[3] : "";
        if (file.endsWith("MB.bin") && "GET".equals(exchange.getRequestMethod())) {
            long size = Long.parseLong(file.substring(0, file.length() - "MB.bin".length())) * 1000 * 1000;
            exchange.sendResponseHeaders(200, size);
            byte[] chunk = new byte[64 * 1024];
            try (OutputStream out = exchange.getResponseBody()) {
                for (long sent = 0; sent < size; sent += chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
                }
            } catch (IOException closedByClient) {
                // The app stops reading when its test phase ends.
            }
            return;
        }
        long received = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) != -1; ) received += n;
        } catch (IOException closedByClient) {
            // The app stops sending when its test phase ends.
            return;
        }
        reply(exchange, 200, "{\"received\":" + received + "}");
    }

    private void adConfig(HttpExchange exchange) throws IOException {
        drain(exchange);
        adConfigRequests.add(exchange.getRequestURI().toString());
        String config = new String(Files.readAllBytes(adConfigFile), StandardCharsets.UTF_8).replace("{base}", base);
        reply(exchange, 200, "{\"code\":200,\"body\":" + config + "}");
    }

    private void banner(HttpExchange exchange) throws IOException {
        drain(exchange);
        Path file = BANNERS.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            reply(exchange, 404, "{}");
            return;
        }
        byte[] image = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private void adEvent(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            reply(exchange, 200, "[" + String.join(",", adEvents) + "]");
            return;
        }
        adEvents.add(new String(drain(exchange), StandardCharsets.UTF_8));
        reply(exchange, 200, "{\"status\":\"ok\",\"count\":" + adEvents.size() + "}");
    }

    static byte[] drain(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder out = new StringBuilder("[");
        synchronized (rows) {
            for (Map<String, String> row : rows) {
                if (out.length() > 1) out.append(',');
                out.append('{');
                String sep = "";
                for (Map.Entry<String, String> field : row.entrySet()) {
                    out.append(sep).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                    sep = ",";
                }
                out.append('}');
            }
        }
        return out.append(']').toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    /** Runs the server until the process ends: port from the first argument, else 8090. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in server on " + server.baseUrl());
    }
}

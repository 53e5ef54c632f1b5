package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, for tests and local runs. It answers every ApiURL.Type at
 * /1.5/&lt;TypeName&gt; (a POSTed multipart form in, a JSON object out) from its own in-memory
 * state, seeded from data.json beside this file. It also serves kept uploads at
 * /files/&lt;name&gt;, hole pictures at /pictures/&lt;courtId&gt;-&lt;hole&gt;.png, plain web
 * pages at /page/&lt;name&gt; and the payment pages at /payment/buyPoint.php and buyService.php
 * and a score card's at /payment?scoreCardId=.
 * Requests are handled one at a time, so the state needs no locks.
 */
public class StandInServer {

    /** One endpoint: computes the reply object (sent as JSON) from a request's form. */
    interface Call {
        Object answer(Form form) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/1.5/";

    final JsonObject data;
    final Accounts accounts;
    final Cards cards;
    final Club club;
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private long lastId = 1000;

    private StandInServer(int port) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        accounts = new Accounts(this);
        cards = new Cards(this);
        club = new Club(this);
    }

    /** Starts a server on the given port (0 picks a free one) of this machine's loopback. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        log("listening at " + server.baseUrl());
        return server;
    }

    /** The value for the system property pgg.api.host, e.g. http://localhost:8080. */
    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: marks a product (a service id such as TWS001, "VIP" or a score card id) paid. */
    public void setPaid(String account, String product) {
        accounts.find(account).paid.add(product);
    }

    /** Test hook: puts up an ad page with this text (null takes it down). */
    public void setAd(String text) {
        club.ad = text;
    }

    /** Test hook: an account's profile fields as kept here (name, photo, pushToken, ...). */
    public Map<String, String> profile(String account) {
        return accounts.find(account).profile;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String message) {
        System.out.println("[standin] " + message);
    }

    /**
     * data.json: from the class path when it is there, else beside this source file, found from
     * the compiled class in target/test-classes/standin/.
     */
    private static Path dataFile() throws IOException {
        try {
            if (StandInServer.class.getResource("data.json") != null) {
                return Paths.get(StandInServer.class.getResource("data.json").toURI());
            }
            Path classes = Paths.get(StandInServer.class.getResource("StandInServer.class").toURI()).getParent();
            return classes.resolve("../../../stubs/server/standin/data.json").normalize();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    void on(String type, Call call) {
        calls.put(type, call);
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    String keep(String name, byte[] content) {
        files.put(safe(name), content);
        log("kept file " + safe(name) + " (" + content.length + " bytes)");
        return fileUrl(name);
    }

    /** The URL of a kept file; a name of no kept file (or already a URL) stays as it is. */
    String fileUrl(String name) {
        return name != null && files.containsKey(safe(name)) ? baseUrl() + "/files/" + safe(name) : name;
    }

    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A success reply: resultCode "0" and the given keys and values. */
    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> map = map("resultCode", "0");
        map.putAll(map(keysAndValues));
        return map;
    }

    static Map<String, Object> fail(String resultCode, String error) {
        return map("resultCode", resultCode, "error", error);
    }

    /** A JSON object's member as text, "" when it is absent or null. */
    static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            Call call = path.startsWith(API) ? calls.get(path.substring(API.length())) : null;
            if (call != null) {
                Form form = Form.parse(exchange);
                log(path + " " + form.fields.keySet());
                body = json(call.answer(form));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                type = "application/octet-stream";
                body = files.get(path.substring(7));
            } else if (path.matches("/pictures/\\w+-\\d+\\.png")) {
                String[] name = path.substring(10, path.length() - 4).split("-");
                type = "image/png";
                body = club.picture(name[0], Integer.parseInt(name[1]));
            } else if (path.equals("/payment")) {
                type = "text/html; charset=UTF-8";
                body = cards.payment(query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/payment/buy(Point|Service)\\.php")) {
                type = "text/html; charset=UTF-8";
                body = accounts.payment(path.substring(9), Form.parse(exchange)).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/page/")) {
                type = "text/html; charset=UTF-8";
                body = club.page(path.substring(6), query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = json(fail("-1", "not found: " + path));
            }
        } catch (IllegalArgumentException | JsonParseException | NullPointerException e) {
            status = 400;
            body = json(fail("-1", "bad request: " + e.getMessage()));
        } catch (Exception e) {
            status = 500;
            body = json(fail("-1", e.toString()));
        }
        if (status != 200) {
            log(status + " " + new String(body, StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] json(Object reply) {
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }
}

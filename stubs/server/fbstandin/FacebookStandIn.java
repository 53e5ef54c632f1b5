package fbstandin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for Facebook's servers, for tests and local runs: the sign-in dialog (/&lt;version&gt;/dialog/oauth) and
 * the Graph API's "me" (/&lt;version&gt;/me), over HTTPS on this machine's loopback, as the Facebook
 * SDK 3.23.1 calls them. It keeps one user (id, name)
 * who is signed in to it, so the dialog accepts at once, and the access tokens it has issued.
 * Its certificate is made by keytool at start; trust() trusts it. domain() is the value for the
 * SDK's Settings.setFacebookDomain: the SDK's "m." and "graph." land in the URL's user part.
 */
public class FacebookStandIn {
    public final String id = "100000123456789";
    public final String name = "林飛書";
    private final Set<String> tokens = new HashSet<>();
    private final HttpsServer https;
    private final SSLContext trust;

    private FacebookStandIn() throws Exception {
        File store = File.createTempFile("facebook", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "standin".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-alias", "facebook",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2")
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("facebook", keys.getCertificate("facebook"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        trust = SSLContext.getInstance("TLS");
        trust.init(null, tmf.getTrustManagers(), null);

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", this::handle);
    }

    public static FacebookStandIn start() throws Exception {
        FacebookStandIn facebook = new FacebookStandIn();
        facebook.https.start();
        return facebook;
    }

    /** The domain for Settings.setFacebookDomain. */
    public String domain() {
        return "fb@127.0.0.1:" + https.getAddress().getPort();
    }

    /** A TLS context that trusts this stand-in's certificate. */
    public SSLContext trust() {
        return trust;
    }

    public void stop() {
        https.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        System.out.println("[facebook] " + exchange.getRequestMethod() + " " + path);
        if (path.endsWith("/dialog/oauth") && query.containsKey("redirect_uri")) {
            // the user is signed in here: the dialog grants a new token and redirects back
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            exchange.getResponseHeaders().set("Location",
                    query.get("redirect_uri") + "#access_token=" + token + "&expires_in=3600");
            reply(exchange, 302, "text/html", new byte[0]);
        } else if (path.endsWith("/me") && tokens.contains(query.get("access_token"))) {
            Map<String, Object> me = new HashMap<>();
            me.put("id", id);
            me.put("name", name);
            reply(exchange, 200, "application/json", new Gson().toJson(me).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 400, "application/json", ("{\"error\":{\"message\":\"Unknown path or invalid access token\","
                    + "\"type\":\"OAuthException\",\"code\":190}}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

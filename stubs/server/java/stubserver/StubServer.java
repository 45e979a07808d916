/*
 * Stand-in for the app's backend server (not the real service). It serves Backend's endpoints
 * over http on 127.0.0.1:80 and https on 127.0.0.1:443 (key store stubs/server/server.p12) to
 * every *.example host that stubs/server/hosts points at this machine. No two hosts share a path
 * with different meanings, so requests are routed by path alone. Form, query and multipart
 * parameters are read alike. Tests call StubServer.ensureStarted(); main() runs it alone.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer extends Backend {

    /** Set once a server runs in this JVM, so that another class loader does not bind again. */
    private static final String STARTED = "stubserver.started";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static StubServer instance;

    private final HttpServer http;
    private final HttpsServer https;

    private StubServer() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = Files.newInputStream(DIR.resolve("server.p12"));
            try {
                keys.load(in, PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        } catch (Exception e) {
            http.stop(0);
            throw e;
        }
    }

    /** Starts the server once per JVM and returns it (null if another class loader started it). */
    public static synchronized StubServer ensureStarted() {
        if (instance == null && System.getProperty(STARTED) == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stub server could not bind 127.0.0.1:80 and :443", e);
            }
            System.setProperty(STARTED, "true");
        }
        return instance;
    }

    /** The running server, or null. */
    public static StubServer get() {
        return instance;
    }

    /** Runs the server alone, from the project root, until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stub server on 127.0.0.1:80 and :443, seed " + DIR.resolve("seed.json"));
        Thread.currentThread().join();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, byte[]> uploads = new HashMap<String, byte[]>();
            form(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, uploads);
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            if (!(exchange instanceof HttpsExchange)) {
                synchronized (this) {
                    cleartext.add(exchange.getRequestURI().getPath());
                }
            }
            Reply reply;
            try {
                reply = handle(exchange.getRequestURI().getPath(), params, uploads);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = json(500, "ERROR", String.valueOf(e), null, "message");
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private static void form(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, file parts (with a filename) to uploads. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params,
            Map<String, byte[]> uploads) {
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delimiter = "--" + boundary;
        int at = raw.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = raw.indexOf("\r\n" + delimiter, start);
            int headEnd = raw.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = raw.substring(start, headEnd);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
                if (head.contains("filename=")) {
                    uploads.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }
}

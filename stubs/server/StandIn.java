/*
 * Stand-in for the app's servers (every *.example host the code names), which cannot be had here.
 * One small HTTP server on 127.0.0.1 that also acts as the HTTP proxy of the JVM: pointJvmAt(port)
 * sends every http:// and https:// request of the app to it (absolute-form request lines for http,
 * CONNECT and then TLS with the certificate standin.p12 for https). It routes by the command
 * parameter of the .zaction calls (the same command answers on every host and on both
 * books/mobile.zaction and books/zzfw_mobile.zaction), else by the path, to the handlers that
 * each area registers with on(...), and keeps its data in Store (seeded from seed.json).
 *
 * standin.p12 (password "standin") was made with:
 * keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stand-in.example
 *   -ext SAN=dns:*.example,dns:*.books.example,dns:*.bookstore.example,dns:*.host.example,dns:*.learning.example,
 *   dns:*.privacy.example,dns:*.publisher.example,dns:*.shop.example -storetype PKCS12 -storepass standin
 *   -keystore stubs/server/standin.p12
 * (one wildcard per parent domain of the hosts in the code; add a parent there if a new one appears).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StandIn {

    /** One endpoint: returns the answer (a JSON tree or bean, a String, or byte[]), or null for 404. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String STORE_PASS = "standin";
    /** The keys that the app's request code encrypts its "json" parameter with (AES/ECB, base64). */
    private static final String[] KEYS = {"AES_KEY_16_CHARS", "AES_KEY_16_BYTES", "AES_KEY_PLACEHOLDER", "YOUR_AES_KEY", "YOUR_AES_KEY_16B", "YOUR_16B_AES_KEY", "1qgr5dsl4ysk6onq"};

    private static ServerSocket server;
    private static ExecutorService pool;
    private static SSLContext tls;

    static {
        Shell.routes();
        Account.routes();
        XApi.routes();
        Data.routes();
        Platform.routes();
        PlatformUi.routes();
        Reader.routes();
        Mine.routes();
        CourseA.routes();
        CourseB.routes();
        Zengzhi.routes();
        Courseware.routes();
        Exam.routes();
        ExamTeacher.routes();
        Ppt.routes();
    }

    private StandIn() {
    }

    /**
     * Registers a handler under a command name (…zaction?command=NAME) or a path (no leading slash); a path
     * ending in "/*" answers every path below it that has no route of its own (the handler reads r.path).
     */
    public static void on(String commandOrPath, Handler h) {
        ROUTES.put(commandOrPath, h);
    }

    /** The handler registered under a command or path, for an area that wraps another area's. */
    static Handler route(String commandOrPath) {
        return ROUTES.get(commandOrPath);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) with a fresh store; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getLocalPort();
        }
        Store.load();
        Ppt.pack();
        Exam.date();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        final ServerSocket s = server;
        pool.execute(() -> {
            while (!s.isClosed()) {
                try {
                    Socket c = s.accept();
                    pool.execute(() -> serve(c, null));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return server.getLocalPort();
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        server = null;
    }

    /**
     * The one setting: makes the JVM send every http and https request through the stand-in on
     * 127.0.0.1:port, and trust its certificate. Call it before the app builds its HTTP clients.
     */
    public static void pointJvmAt(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("javax.net.ssl.trustStore", keystoreFile().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The JDK's TLS (HttpsURLConnection) sets up its curves once per JVM with the first provider's EC
        // parameters; Robolectric puts Conscrypt first, which refuses the binary-field curves: set it up without it.
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        java.security.Security.removeProvider("Conscrypt");
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keystore());
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            client.createSSLEngine();
            SSLContext.setDefault(client);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in certificate", e);
        } finally {
            if (conscrypt != null) {
                java.security.Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    /** Starts the stand-in alone: java server.StandIn [port] (default 8800). */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("stand-in server on 127.0.0.1:" + port + " (HTTP proxy for the *.example hosts)");
        Thread.currentThread().join();
    }

    /** {"result": result, "message": message}: the common head of the answers. */
    public static JsonObject result(int result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    // ---- HTTP and proxy plumbing ----

    private static void serve(Socket socket, String tunnelHost) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] parts = line.split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) {
                    headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
                }
            }
            OutputStream out = s.getOutputStream();
            if ("CONNECT".equals(parts[0])) {
                String host = parts[1].split(":")[0];
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                serve(ssl, host);
                return;
            }
            Request r = new Request(parts[0], parts[1], headers, readBody(in, headers), tunnelHost);
            reply(out, r);
        } catch (Exception e) {
            // the client went away or spoke no HTTP
        }
    }

    private static void reply(OutputStream out, Request r) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer;
            Handler h = ROUTES.get(r.command != null ? r.command : r.path);
            // a path with no route of its own goes to the nearest parent registered as "parent/*"
            for (int i = r.path.lastIndexOf('/'); h == null && r.command == null && i >= 0; i = r.path.lastIndexOf('/', i - 1)) {
                h = ROUTES.get(r.path.substring(0, i + 1) + "*");
            }
            synchronized (Store.class) {
                answer = h != null ? h.handle(r) : Store.files.get(r.path);
            }
            if (answer == null) {
                status = 404;
                answer = result(0, "stand-in: nothing at " + r.host + "/" + r.path
                        + (r.command != null ? "?command=" + r.command : ""));
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                type = answer instanceof String && ((String) answer).startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : type;
            }
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(result(0, "stand-in: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(r.method)) {
            out.write(body);
        }
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1.name());
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(in.readNBytes(n));
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keystore(), STORE_PASS.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    private static KeyStore keystore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile())) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        return ks;
    }

    /** A file beside this source (the project root is the working directory), or -Dstandin.dir. */
    static File besideServer(String name) {
        return new File(System.getProperty("standin.dir", "stubs/server"), name);
    }

    private static File keystoreFile() {
        return besideServer("standin.p12");
    }

    /** One request as the app sent it; parameters come from the query, a form or multipart body. */
    public static final class Request {
        public final String method;
        public final String host;
        /** Path without the leading slash, e.g. "books/zzfw_mobile.zaction". */
        public final String path;
        /** The command query parameter of a .zaction call, or null. */
        public final String command;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Files of a multipart body, by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers;
        public final byte[] body;
        private JsonObject json;

        Request(String method, String target, Map<String, String> headers, byte[] body, String tunnelHost) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            String h = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "").split(":")[0];
            if (target.matches("(?i)https?://.*")) { // absolute form, sent to a proxy
                int from = target.indexOf("//") + 2;
                int end = target.replaceFirst("[?#].*", "").indexOf('/', from);
                end = end < 0 ? target.replaceFirst("[?#].*", "").length() : end;
                h = target.substring(from, end).split(":")[0];
                target = target.substring(end);
            }
            host = h;
            int q = target.indexOf('?');
            path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "");
            form(q < 0 ? null : target.substring(q + 1));
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                multipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
            command = params.get("command");
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                params.put(decode(k), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notEncoded) {
                return s;
            }
        }

        private void multipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        /** The "json" parameter (or a JSON body), decrypted when the app encrypted it; {} if none. */
        public JsonObject json() {
            if (json == null) {
                String raw = params.containsKey("json") ? params.get("json")
                        : headers.getOrDefault("content-type", "").startsWith("application/json")
                        ? new String(body, StandardCharsets.UTF_8) : null;
                JsonElement e = raw == null ? null : parse(raw.trim());
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** A field of json() as text, "" when it is missing or null. */
        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        private static JsonElement parse(String raw) {
            if (raw.startsWith("{") || raw.startsWith("[")) {
                return JsonParser.parseString(raw);
            }
            for (String key : KEYS) {
                try {
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
                    String plain = new String(c.doFinal(Base64.getMimeDecoder().decode(raw)), StandardCharsets.UTF_8).trim();
                    if (plain.startsWith("{") || plain.startsWith("[")) {
                        return JsonParser.parseString(plain);
                    }
                } catch (Exception wrongKey) {
                    // try the next key
                }
            }
            return null;
        }
    }
}

package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement shop server (stubs/shop-server): a stand-in for the shop's own servers, which cannot be had. It answers
 * the requests the app makes, in the formats and encodings the app reads, from what the requests carry, with its state in
 * memory and uploaded files under the build folder; the data it serves (prices, notices, rules, templates) is in data/.
 * It listens on 127.0.0.1:443 over HTTPS; the hosts file beside it maps every shop host name of the code here, and the
 * build makes the certificate (see pom.xml, shop.server.args). A path that no API answers is served from data/ by path.
 * The tests (TestMainApplication) and the start command (AppStart) start it once per JVM.
 */
public final class ShopServer {

    /** One API: answers the calls to one path (the modes of an .asp page, say). */
    public interface Api {
        void answer(Call call) throws IOException;
    }

    private static final String STARTED = "shop.server.started";
    private static final Map<String, Api> APIS = new HashMap<>();

    static {
        StartApi.register();
        CartApi.register();
        OrderApi.register();
        UploadApi.register();
        MemberApi.register();
        BoardApi.register();
        InstagramApi.register();
        BookApi.register();
        PhotoBookApi.register();
    }

    private ShopServer() {
    }

    /** Puts an API on a path ("/api/member.class.asp"), for every host. */
    static void on(String path, Api api) {
        APIS.put(path.toLowerCase(), api);
    }

    /** The folder of the served data (stubs/shop-server/data). */
    static File data(String path) {
        return new File(System.getProperty("shop.server.data", "stubs/shop-server/data"), path);
    }

    /** The folder where uploaded files are kept (under the build folder). */
    static File files(String path) {
        File file = new File(System.getProperty("shop.server.files", "target/shop-server/files"), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /** Starts the server once in this JVM (the flag is a system property, which every class loader shares). */
    public static void startOnce() {
        synchronized (Object.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            // basket numbers start again in each JVM: no basket folder keeps the files of an earlier run
            delete(new File(System.getProperty("shop.server.files", "target/shop-server/files")));
            try {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "shop-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.createContext("/", ShopServer::handle);
                server.start();
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("the shop server cannot start", e);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.server.keystore", "target/shop-server/server.p12"))) {
            store.load(in, password);
        }
        // the JVM's first TLS provider, as the app's connections use: under Robolectric that is Conscrypt, whose EC
        // parameters the JDK's own TLS cannot start with
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            Api api = APIS.get(call.path.toLowerCase());
            if (api != null) {
                api.answer(call);
            } else {
                serveFile(call);
            }
            if (!call.answered) {
                call.status(404, "no answer for " + call.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the reply had begun
            }
        } finally {
            exchange.close();
        }
    }

    /** A path that no API answers: the file of data/ at that path. */
    private static void serveFile(Call call) throws IOException {
        File file = data(call.path);
        if (call.path.contains("..") || !file.isFile()) {
            call.status(404, "not found: " + call.path);
            return;
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".json") ? "application/json"
                : name.endsWith(".xml") || name.endsWith(".asp") ? "text/xml; charset=utf-8" : "application/octet-stream";
        call.bytes(200, type, Files.readAllBytes(file.toPath()));
    }

    /** Writes a reply. */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

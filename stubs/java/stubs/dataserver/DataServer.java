// Stand-in for the weather data servers: the fragments download from fixed http://<host>.example/<path>
// addresses, which don't exist. This small HTTP server serves the files of a folder laid out as
// <folder>/<host>/<path>, 404 for anything else. useAsProxy() points the JVM's http.proxyHost/
// http.proxyPort at it: that setting is what sends the code's fixed addresses to this machine; no URL
// in the code changes. The requests come as a proxy's, with the absolute URL on the request line.
package stubs.dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataServer {

    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;

    private DataServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "DataServer");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(executor);
    }

    /** Serves root's files, <root>/<host>/<path>, on 127.0.0.1:port (0 = a free port). */
    public static DataServer start(File root, int port) throws IOException {
        DataServer dataServer = new DataServer(root, port);
        dataServer.server.start();
        return dataServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends the JVM's plain http traffic through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /** Stops serving, and clears the proxy setting if it still points here. */
    public void stop() {
        if ("127.0.0.1".equals(System.getProperty("http.proxyHost"))
                && String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            File file = find(exchange);
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /** The file for the request, or null if there is none inside root. */
    private File find(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || host.isEmpty() || path == null) {
            return null;
        }
        File hostDir = new File(root, host.toLowerCase(Locale.ROOT)).getCanonicalFile();
        File file = new File(hostDir, path).getCanonicalFile();
        if (!hostDir.getParentFile().equals(root) || !file.toPath().startsWith(hostDir.toPath())
                || !file.isFile()) {
            return null;
        }
        return file;
    }
}

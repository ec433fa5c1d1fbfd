/*
 * Stand-in for the catalog server, which can't be had here: a small JDK-only HTTP server on
 * 127.0.0.1 that serves the catalog file named on its command line at /apps.json (a JSON array of
 * objects with app_name, package_name, version and optional is_default). The file is read on each
 * request, so an edit shows at once. Any other path answers 404.
 *
 *   java stubs/server/catalogserver/CatalogServer.java stubs/server/catalog.json [port]
 */
package catalogserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class CatalogServer {
    public static final String CATALOG_PATH = "/apps.json";

    private CatalogServer() {
    }

    /**
     * Serves catalog on the loopback address; port 0 takes a free port (read it from
     * getAddress()).
     */
    public static HttpServer start(Path catalog, int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            final boolean found = CATALOG_PATH.equals(exchange.getRequestURI().getPath());
            final byte[] body = found ? Files.readAllBytes(catalog) : "Not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CATALOG_PATH;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: CatalogServer <catalog.json> [port]");
            System.exit(2);
        }
        final HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + url(server));
    }
}

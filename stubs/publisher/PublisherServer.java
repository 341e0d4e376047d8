/*
 * Stand-in for the publisher's web server, which can't be reached here: it serves the folder
 * stubs/site (the feed app/source.json, its icons, pages and downloads) on 127.0.0.1 with the
 * JDK's own HTTP server, and records the paths that were asked for.
 */
package publisher;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PublisherServer {

    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public PublisherServer(int port) throws IOException {
        Path site = Paths.get("stubs", "site").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            Path file = site.resolve(path.substring(1)).normalize();
            boolean found = file.startsWith(site) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}

/*
 * Stand-in for the outside servers the app talks to (the game server, and the banner, event, payment
 * and config servers), none of which can be had here. It runs on loopback and answers every request,
 * whatever its method, from the files of the folder its caller names:
 *   <folder>/<path>          the body (404 when there is no such file)
 *   <folder>/<path>.status   optional: the status code to answer with
 *   <folder>/<path>.headers  optional: response headers, one "Name: value" a line
 * A path that names a folder (such as "/") is answered from the file "index" in that folder.
 * Each request (method, path with query, body) is recorded, so a caller can see what it got.
 * Start it alone with: java stubs.StubServer <folder> [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubServer implements Closeable {
    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final File root;
    private final HttpServer server;

    public StubServer(File root) throws IOException {
        this(root, 0);
    }

    public StubServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body));

        File file = new File(root, path).getCanonicalFile();
        if (file.isDirectory()) {
            file = new File(file, "index");
        }
        byte[] answer = new byte[0];
        int status = 404;
        if (file.toPath().startsWith(root.toPath()) && file.isFile()) {
            answer = Files.readAllBytes(file.toPath());
            status = 200;
        }
        File statusFile = new File(file.getPath() + ".status");
        if (statusFile.isFile()) {
            status = Integer.parseInt(new String(Files.readAllBytes(statusFile.toPath()), StandardCharsets.UTF_8).trim());
        }
        File headerFile = new File(file.getPath() + ".headers");
        if (headerFile.isFile()) {
            for (String line : Files.readAllLines(headerFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    exchange.getResponseHeaders().add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.url());
    }
}

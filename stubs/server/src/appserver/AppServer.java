/*
 * Stand-in for the app's server (not the real one): a static file server over a data folder that
 * holds the series list (series.json), the video list (videos.json), the album lists
 * (videos/aNNs.json) and the mp3 files (audio-bucket/video/mp3/). It serves what it holds, and
 * answers 404 for anything else.
 *
 *   java stubs/server/src/appserver/AppServer.java [port] [data folder]
 */
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppServer {

    public static HttpServer start(int port, Path root) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(base) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json")
                        ? "application/json; charset=utf-8" : "audio/mpeg");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, root);
        System.out.println("serving " + root.toAbsolutePath() + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}

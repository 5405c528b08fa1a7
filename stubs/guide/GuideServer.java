// Stand-in for the file host behind AppController.GuideLink, which can't be reached here: it serves
// the files of one folder (the sample guide data and its image) on 127.0.0.1.
package guide;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GuideServer {
    public static final int PORT = 8732;
    private static HttpServer server;

    // Serves folder once per process; returns the address of its guide data, for AppController.GuideLink
    public static synchronized String start(String folder) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", exchange -> {
                File file = new File(folder, exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + PORT + "/guide.json";
    }
}

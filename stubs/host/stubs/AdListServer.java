// Stand-in for the ad-list server that SplashScreen asks for its ad ids, which this project cannot
// reach: a small HTTP server on loopback that answers every POST with the JSON it is given.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdListServer {
    private final HttpServer server;
    private volatile String json;
    private volatile String lastForm;

    /** Starts serving json on a free loopback port. */
    public AdListServer(String json) throws IOException {
        this.json = json;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/photo_editor/api/adList", exchange -> {
            lastForm = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = AdListServer.this.json.getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestMethod().equals("POST") ? 200 : 405;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address that the app's setting is to hold. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/photo_editor/api/adList";
    }

    /** The form body of the last request. */
    public String lastForm() {
        return lastForm;
    }

    public void stop() {
        server.stop(0);
    }
}

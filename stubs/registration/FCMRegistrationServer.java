/*
 * Stand-in for the app's push-token registration server (the servlet at
 * /InspirationalStories/FCMRegistrationServlet), on the JDK's HTTP server. It takes the
 * form-encoded POST that MagazineHomeActivity sends, keeps each fcm_token it receives, and answers
 * 200 for a non-empty fcm_token, 400 otherwise.
 * Start: java -cp target/classes registration.FCMRegistrationServer PORT
 */
package registration;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FCMRegistrationServer {
    public static final String PATH = "/InspirationalStories/FCMRegistrationServlet";

    private final HttpServer server;
    private final List<String> tokens = new CopyOnWriteArrayList<String>();

    public FCMRegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            String token = null;
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && "fcm_token".equals(pair.substring(0, eq))) {
                        token = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    }
                }
            }
            status = token == null || token.isEmpty() ? 400 : 200;
            if (status == 200) {
                tokens.add(token);
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<String> getTokens() {
        return tokens;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FCMRegistrationServer server = new FCMRegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FCM registration server on http://127.0.0.1:" + server.getPort() + PATH);
    }
}

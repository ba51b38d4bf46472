// Stand-in for the app's server, run in-process by tests: one-key login and the member profile,
// in memory. It points api.base at itself.
package server;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ApiServer {
    public final Map<String, Map<String, Object>> members = new ConcurrentHashMap<>();
    private final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public ApiServer() throws IOException {
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("api.base", "http://127.0.0.1:" + http.getAddress().getPort());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Uri form = Uri.parse(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes()));
        Map<String, Object> member = members.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        Map<String, Object> reply = Map.of("code", 401, "msg", "refused");
        if (form.getPath().equals("/api/v2/auth/jiguang") && form.getQueryParameter("code") != null) {
            String token = UUID.randomUUID().toString();
            members.put(token, new HashMap<>(Map.of("id", members.size() + 1, "has_ecpm", 0,
                    "referrer", Objects.toString(form.getQueryParameter("referrer"), ""))));
            reply = Map.of("code", 0, "data", Map.of("token", token));
        } else if (form.getPath().equals("/api/v2/member/profile") && member != null) {
            reply = Map.of("code", 0, "data", member);
        }
        byte[] out = new JSONObject(reply).toString().getBytes();
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}

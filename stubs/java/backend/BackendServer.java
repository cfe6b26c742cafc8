/*
 * Stand-in for the app's backend (a server that can't be had here): it answers RiskConfigApi's two
 * calls from the data file stubs/backend-data.json, which it reads again on every request, and
 * prints every event report as one line.
 * Run it on its own: mvn -q compile exec:java
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackendServer {
    public static final int PORT = 18920;
    private static final int SUCCESS = 200;
    private static final int BAD_REQUEST = 400;
    private static final Gson GSON = new Gson();

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/backend-data.json");
        start(data);
        System.out.println("backend stand-in on http://127.0.0.1:" + PORT + "/ serving " + data.toAbsolutePath());
    }

    public static void start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/risk/config", exchange -> {
            try {
                answer(exchange, SUCCESS, null, read(data).get("config"));
            } catch (RuntimeException e) {
                answer(exchange, BAD_REQUEST, "data file: " + e.getMessage(), null);
            }
        });
        server.createContext("/risk/adjust", exchange -> {
            try {
                JsonObject report = JsonParser.parseReader(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (report.has("eventName")) {
                    System.out.println("event " + report.get("eventName").getAsString() + " " + report);
                }
                answer(exchange, SUCCESS, null, attribution(read(data), report));
            } catch (RuntimeException e) {
                answer(exchange, BAD_REQUEST, "bad request: " + e.getMessage(), null);
            }
        });
        server.start();
    }

    /**
     * The table's entry for the first of the device's ids it lists; an unlisted device is organic.
     */
    private static JsonElement attribution(JsonObject data, JsonObject report) {
        JsonObject table = data.getAsJsonObject("attribution");
        for (String key : new String[]{"oaid", "ssid", "android_id"}) {
            JsonElement id = report.get(key);
            if (table != null && id != null && !id.isJsonNull() && table.has(id.getAsString())) {
                return table.get(id.getAsString());
            }
        }
        JsonObject organic = new JsonObject();
        organic.addProperty("activation_type", "organic");
        organic.addProperty("adOpenFlag", 1);
        return organic;
    }

    private static JsonObject read(Path data) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(data), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static void answer(HttpExchange exchange, int retCode, String retMsg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", retCode);
        body.addProperty("retMsg", retMsg);
        body.add("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the app's remote config server: answers POST /m/api/queryConfigByKey (form field "key")
// from a JSON data file (key -> {closeAd, vacation, obj}), read per request; bound to 127.0.0.1 only.
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigServer {

    private static final String PATH = "/m/api/queryConfigByKey";
    private static final Gson GSON = new Gson();

    private ConfigServer() {
    }

    public static HttpServer start(int port, Path dataFile) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(PATH, exchange -> handle(exchange, dataFile));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/config-server/configs.json");
        HttpServer server = start(Integer.parseInt(args[0]), dataFile);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/m/");
    }

    private static void handle(HttpExchange exchange, Path dataFile) throws IOException {
        try {
            String key = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "key");
            JsonObject configs = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (key != null && configs.has(key)) {
                JsonObject config = configs.getAsJsonObject(key);
                answer.addProperty("code", 200);
                answer.addProperty("msg", "ok");
                answer.addProperty("closeAd", config.get("closeAd").getAsInt());
                answer.addProperty("vacation", config.get("vacation").getAsInt());
                answer.add("obj", config.get("obj"));
            } else {
                answer.addProperty("code", 404);
                answer.addProperty("msg", "unknown key");
                answer.addProperty("closeAd", 0);
                answer.addProperty("vacation", 0);
            }
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (k.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}

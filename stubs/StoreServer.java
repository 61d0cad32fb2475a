// Stand-in for the store's server: a call answers the rows of its store.json table that match the
// request's fields; login and forgotPassword look in "users".

import com.google.gson.*;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.nio.file.*;
import java.util.*;

public class StoreServer {

    public final JsonObject data;
    public boolean maintenance; // every answer then carries systemUpdate "2"
    public int status = 200;
    private final HttpServer server;

    public StoreServer() throws Exception {
        data = new Gson().fromJson(Files.readString(Path.of("stubs/store.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
                form.put(field.split("=")[0], URLDecoder.decode(field.substring(field.indexOf('=') + 1), "UTF-8"));
            }
            String call = exchange.getRequestURI().getPath().substring(1);
            boolean user = call.equals("login") || call.equals("forgotPassword");
            JsonArray rows = select(user ? "users" : call, form);
            String code = !user || rows.size() > 0 ? "" : select("users", Map.of("email", form.get("email"))).size() == 0 ? "101" : "102";
            byte[] answer = ("{\"RESULT\":\"" + (code.isEmpty() ? "YES" : "NO") + "\",\"message\":\"" + code
                    + "\",\"systemUpdate\":\"" + (maintenance ? 2 : 0) + "\",\"data\":" + rows + "}").getBytes("UTF-8");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonArray select(String table, Map<String, String> fields) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            boolean matches = true;
            for (String field : fields.keySet()) {
                JsonElement value = row.getAsJsonObject().get(field);
                matches &= value == null || value.getAsString().equals(fields.get(field));
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }
}

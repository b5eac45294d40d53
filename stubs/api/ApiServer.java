// Stand-in for the wallpaper web API, which can't be had here: a small HTTP server answering the
// four paths of APIInterface from data.json beside it, and serving the pictures it lists.
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private static final File FOLDER = new File("stubs/api");
    private static final String[] ILETISIM_FIELDS = {"adsoyad", "email", "mesaj", "tarih"};
    private final JsonObject data;
    private final HttpServer server;
    /** Every contact message accepted, as its query fields. */
    public final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();

    /** Starts on the given port of the loopback address; 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        try (Reader reader = new FileReader(new File(FOLDER, "data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        Object answer;
        switch (path) {
            case "/kategorilistesi.php":
                // The categories of the asked language, or the English ones when it has none.
                JsonArray kategoriler = rows("kategoriler", "dil", query.get("dil"), null);
                answer = kategoriler.size() > 0 ? kategoriler : rows("kategoriler", "dil", "en", null);
                break;
            case "/fotografliste.php":
                answer = rows("resimler", "kategori", query.get("kategori"), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pictures/");
                break;
            case "/ayar.php":
                answer = data.get("ayar");
                break;
            case "/iletisim.php":
                answer = iletisim(query);
                break;
            default:
                File picture = new File(FOLDER, "pictures/" + new File(path).getName());
                if (!path.startsWith("/pictures/") || !picture.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                answer = Files.readAllBytes(picture.toPath());
                type = "image/png";
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The rows of the table whose field has the value, with each resim as a full URL. */
    private JsonArray rows(String table, String field, String value, String pictures) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            if (row.get(field).getAsString().equals(value)) {
                if (row.has("resim")) {
                    row.addProperty("resim", pictures + row.get("resim").getAsString());
                }
                found.add(row);
            }
        }
        return found;
    }

    /** Keeps the message and answers true, or false when a field is missing or blank. */
    private boolean iletisim(Map<String, String> query) {
        for (String field : ILETISIM_FIELDS) {
            if (query.get(field) == null || query.get(field).trim().isEmpty()) {
                return false;
            }
        }
        messages.add(query);
        return true;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}

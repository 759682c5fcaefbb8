/*
 * Stand-in for the servers the app calls (sign-up and login, logout, quiz audio, translation and
 * pronunciation), which cannot be reached here. One HTTP server on 127.0.0.1 answers all four
 * base addresses; start() points the app's settings for them at it. Translations and
 * pronunciations come from dictionary.json beside this file; audio is a short silent sound.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    static final String[] HOST_SETTINGS = {"appserver.host", "idioms.api.host", "glosbe.host", "dictionary.backend.host"};

    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final JsonObject dictionary;
    private final String base;

    private StandInServer(HttpServer server) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File("stubs/server/dictionary.json").toPath()), StandardCharsets.UTF_8)) {
            dictionary = JsonParser.parseReader(reader).getAsJsonObject();
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once in this JVM and points the four host settings at it. */
    public static synchronized String start() throws IOException {
        if (System.getProperty(HOST_SETTINGS[0], "").startsWith("http://127.0.0.1:"))
            return System.getProperty(HOST_SETTINGS[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = new StandInServer(server).base;
        for (String setting : HOST_SETTINGS)
            System.setProperty(setting, base);
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/apiv1/api/auth/create-user":
                String user = params.getOrDefault("username", "");
                String email = params.getOrDefault("email", "");
                boolean taken = users.containsKey(user)
                        || users.values().stream().anyMatch(u -> u[0].equals(email));
                answer.addProperty("result", !taken);
                if (taken)
                    answer.addProperty("message", "This username or email is already registered!");
                else
                    users.put(user, new String[]{email, params.getOrDefault("password", "")});
                break;
            case "/apiv1/api/auth/login":
                String[] kept = users.get(params.getOrDefault("username", ""));
                boolean auth = kept != null && kept[1].equals(params.get("password"));
                answer.addProperty("auth", auth);
                if (auth)
                    answer.addProperty("isAdmin", false);
                break;
            case "/apiv1/logout":
                break;
            case "/gapi_v0_1/translate":
                answer = translate(params.getOrDefault("phrase", ""), params.getOrDefault("dest", ""));
                break;
            case "/apiv1/api/looked-up":
                answer = lookedUp(params.getOrDefault("word", ""));
                break;
            case "/get_audios.php":
            case "/get_audios1.php":
                send(exchange, 200, "audio/wav", silence());
                return;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject translate(String phrase, String dest) {
        JsonObject answer = new JsonObject();
        if (!dest.matches("[a-z]{2,3}")) {
            // Not a language code (the app sends "null" before a language is chosen).
            answer.addProperty("result", "error");
            answer.addProperty("message", "Unknown destination language: " + dest);
            return answer;
        }
        answer.addProperty("result", "ok");
        JsonArray tuc = new JsonArray();
        JsonArray examples = new JsonArray();
        JsonObject entry = dictionary.getAsJsonObject(phrase.trim());
        if (entry != null && entry.has(dest)) {
            JsonObject inLanguage = entry.getAsJsonObject(dest);
            JsonArray meanings = new JsonArray();
            for (var meaning : entry.getAsJsonArray("meanings"))
                meanings.add(text(meaning.getAsString()));
            for (var translation : inLanguage.getAsJsonArray("phrases")) {
                JsonObject item = new JsonObject();
                item.add("phrase", text(translation.getAsString()));
                item.add("meanings", meanings);
                tuc.add(item);
            }
            for (var pair : inLanguage.getAsJsonArray("examples")) {
                JsonObject example = new JsonObject();
                example.add("first", pair.getAsJsonArray().get(0));
                example.add("second", pair.getAsJsonArray().get(1));
                examples.add(example);
            }
        }
        answer.add("tuc", tuc);
        answer.add("examples", examples);
        return answer;
    }

    private JsonObject lookedUp(String word) {
        JsonObject answer = new JsonObject();
        JsonObject entry = dictionary.getAsJsonObject(word.trim());
        if (entry != null) {
            String audio = base + "/get_audios1.php?q=" + word.trim();
            answer.addProperty("en_us_pro", entry.get("us").getAsString());
            answer.addProperty("en_us_audio", audio + "&accent=us");
            answer.addProperty("en_uk_pro", entry.get("uk").getAsString());
            answer.addProperty("en_uk_audio", audio + "&accent=uk");
        }
        return answer;
    }

    private static JsonObject text(String value) {
        JsonObject text = new JsonObject();
        text.addProperty("text", value);
        return text;
    }

    /** A tenth of a second of silence, 8 kHz mono 8-bit PCM, in a WAV file. */
    private static byte[] silence() {
        int samples = 800;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (wav.hasRemaining())
            wav.put((byte) 128);
        return wav.array();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty())
            return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the servers the app code names and that can't be had here: the quotes API
 * (/api/...: products, quotations, alerts, devices, contacts, messages, contents, publications,
 * podcasts, radio status), the WordPress news feed (/wp-json/...), the radio streams, podcast mp3s and
 * images, plus the push library's server (PushRoutes at /push). Seed data is read from the data dir
 * (stubs/data) at each request, so edits apply at once; what clients post is kept in memory.
 * LocalHosts sends the hosts the code names here, keeping their paths.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter PUBLISHED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final String[] IMAGES = {".png", ".jpg", ".jpeg", ".gif", ".webp"};
    private static StandInServer shared;

    private final String base;
    private final Map<Integer, JsonObject> alerts = new TreeMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonElement> contacts = new ArrayList<>();
    private int nextAlertId = 1;

    private StandInServer(String base) {
        this.base = base;
    }

    /**
     * Starts the server once per JVM (its address kept in system property "standin.server", so
     * another class loader reuses it) and points the named hosts at it.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            synchronized (System.getProperties()) {
                String running = System.getProperty("standin.server");
                if (running != null) {
                    shared = new StandInServer(running);
                } else {
                    final StandInServer[] started = new StandInServer[1];
                    final IOException[] failed = new IOException[1];
                    // Started from a daemon thread so the server's dispatcher thread is a daemon too.
                    Thread t = new Thread(() -> {
                        try {
                            started[0] = start(0);
                        } catch (IOException e) {
                            failed[0] = e;
                        }
                    });
                    t.setDaemon(true);
                    t.start();
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    if (failed[0] != null) throw new IllegalStateException(failed[0]);
                    shared = started[0];
                    System.setProperty("standin.server", shared.base);
                }
            }
            LocalHosts.install();
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", server::handle);
        http.createContext("/push", new PushRoutes());
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public String baseUrl() {
        return base;
    }

    /** The data dir: system property "standin.data", else stubs/data or ../stubs/data. */
    public static File dataDir() {
        String dir = System.getProperty("standin.data");
        if (dir != null) return new File(dir);
        for (String d : new String[]{"stubs/data", "../stubs/data"}) {
            if (new File(d).isDirectory()) return new File(d);
        }
        throw new IllegalStateException("no stubs/data here; set -Dstandin.data=DIR");
    }

    public static String readData(String name) {
        try {
            return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement data(String name) {
        return JsonParser.parseString(readData(name));
    }

    /** An HTTP error answered as {"error": message}. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String method = x.getRequestMethod();
            String path = x.getRequestURI().getPath();
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            JsonElement body = null;
            if (method.equals("POST") || method.equals("PUT")) {
                try (InputStream in = x.getRequestBody()) {
                    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    body = text.isEmpty() ? null : JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Fail(400, "body is not JSON");
                }
            }
            Object answer;
            if (path.startsWith("/api/")) {
                answer = api(method, path.substring(4), q, body);
            } else if (path.startsWith("/wp-json/")) {
                answer = feed(method, path.substring(8), q);
            } else {
                answer = file(method, path);
            }
            if (answer instanceof File) {
                File f = (File) answer;
                send(x, 200, f.getName().endsWith(".mp3") ? "audio/mpeg" : "image/png", Files.readAllBytes(f.toPath()));
            } else {
                send(x, method.equals("POST") ? 201 : 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("error", f.getMessage());
            send(x, f.code, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void only(String method, String allowed) {
        if (!method.equals(allowed)) throw new Fail(405, method + " not allowed here");
    }

    // ---- quotes API ----

    private JsonElement api(String method, String path, Map<String, String> q, JsonElement body) {
        String[] p = path.substring(1).split("/");
        switch (p[0]) {
            case "products":
                only(method, "GET");
                if (p.length == 1) return products();
                if (p.length == 3 && p[2].equals("quotations")) {
                    int id = number(p[1]);
                    if (!history().containsKey(id)) throw new Fail(404, "no product " + id);
                    return quotations(id, q);
                }
                break;
            case "quotations":
                only(method, "GET");
                return quotations(null, q);
            case "alerts":
                return alerts(method, p.length > 1 ? number(p[1]) : null, q, body);
            case "devices":
                only(method, "POST");
                JsonObject device = member(body, "device");
                String token = text(device, "registration_id");
                synchronized (this) {
                    devices.put(token, device);
                }
                return body;
            case "contacts":
                only(method, "POST");
                if (body == null || !body.isJsonObject() || body.getAsJsonObject().size() == 0) throw new Fail(422, "empty contact");
                synchronized (this) {
                    contacts.add(body);
                }
                return body;
            case "messages":
                only(method, "GET");
                return wrap("messages", data("messages.json"));
            case "contents":
                only(method, "GET");
                return wrap("contents", data("contents.json"));
            case "publications":
                only(method, "GET");
                return wrap("publications", page(byCategory(data("publications.json").getAsJsonArray(), q.get("category")), q));
            case "podcasts":
                only(method, "GET");
                if (p.length == 2 && p[1].equals("status.json")) return nowPlaying();
                return wrap("podcasts", page(byCategory(data("podcasts.json").getAsJsonArray(), null), q));
        }
        throw new Fail(404, "no route " + path);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "not an id: " + s);
        }
    }

    private static JsonObject member(JsonElement body, String key) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(key) || !body.getAsJsonObject().get(key).isJsonObject()) {
            throw new Fail(422, "expected {\"" + key + "\":{...}}");
        }
        return body.getAsJsonObject().getAsJsonObject(key);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) throw new Fail(422, key + " is missing");
        return e.getAsString();
    }

    /** products.json with today's quotation of each product (derived from its seed value). */
    private JsonObject products() {
        JsonObject seed = data("products.json").getAsJsonObject();
        Map<Integer, List<JsonObject>> history = history();
        JsonObject products = new JsonObject();
        for (String kind : new String[]{"coins", "ounces", "bullions"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                JsonObject product = e.getAsJsonObject().deepCopy();
                product.remove("value");
                product.add("quotation", history.get(product.get("id").getAsInt()).get(0));
                list.add(product);
            }
            products.add(kind, list);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        answer.add("products", products);
        return answer;
    }

    /**
     * The daily quotations of every product, newest first, ending today at the seed value: a walk
     * back in time with steps drawn from a Random seeded by the product id (same numbers every run).
     */
    private static Map<Integer, List<JsonObject>> history() {
        JsonObject seed = data("products.json").getAsJsonObject();
        int days = seed.has("history_days") ? seed.get("history_days").getAsInt() : 800;
        LocalDate today = LocalDate.now();
        Map<Integer, List<JsonObject>> all = new LinkedHashMap<>();
        for (String kind : new String[]{"coins", "ounces", "bullions"}) {
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                Random random = new Random(id * 0x9E3779B97F4A7C15L);
                double[] values = new double[days + 1];
                values[0] = e.getAsJsonObject().get("value").getAsDouble();
                for (int i = 1; i <= days; i++) {
                    values[i] = values[i - 1] / (1 + (random.nextDouble() - 0.48) * 0.02);
                }
                List<JsonObject> list = new ArrayList<>();
                for (int i = 0; i < days; i++) {
                    double value = Math.round(values[i] * 100) / 100.0;
                    double before = Math.round(values[i + 1] * 100) / 100.0;
                    JsonObject quotation = new JsonObject();
                    quotation.addProperty("product", id);
                    quotation.addProperty("date", today.minusDays(i).toString());
                    quotation.addProperty("value", String.format(Locale.ROOT, "%.2f", value));
                    quotation.addProperty("trend", String.format(Locale.ROOT, "%.2f", (value - before) * 100 / before));
                    list.add(quotation);
                }
                all.put(id, list);
            }
        }
        return all;
    }

    /** The latest quotation of the product(s), or with start/end the ones between them, newest first. */
    private static JsonObject quotations(Integer product, Map<String, String> q) {
        LocalDate start = date(q.get("start"), LocalDate.MIN);
        LocalDate end = date(q.get("end"), LocalDate.MAX);
        boolean range = q.containsKey("start") || q.containsKey("end");
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> e : history().entrySet()) {
            if (product != null && !product.equals(e.getKey())) continue;
            for (JsonObject quotation : range ? e.getValue() : e.getValue().subList(0, 1)) {
                LocalDate d = LocalDate.parse(quotation.get("date").getAsString());
                if (!d.isBefore(start) && !d.isAfter(end)) found.add(quotation);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return wrap("quotations", list);
    }

    private static LocalDate date(String s, LocalDate absent) {
        if (s == null || s.isEmpty()) return absent;
        try {
            return LocalDate.parse(s);
        } catch (RuntimeException e) {
            throw new Fail(400, "dates are yyyy-MM-dd: " + s);
        }
    }

    /** GET ?registration_id&registration_type, POST, PUT /{id}, DELETE /{id}. */
    private synchronized JsonObject alerts(String method, Integer id, Map<String, String> q, JsonElement body) {
        JsonArray list = new JsonArray();
        if (id == null && method.equals("GET")) {
            for (JsonObject alert : alerts.values()) {
                if (alert.get("registration_id").getAsString().equals(q.get("registration_id"))
                        && (q.get("registration_type") == null || q.get("registration_type").equals(alert.get("registration_type").getAsString()))) {
                    list.add(alert);
                }
            }
        } else if (id == null && method.equals("POST")) {
            list.add(alert(nextAlertId, body));
            alerts.put(nextAlertId++, list.get(0).getAsJsonObject());
        } else if (id != null && (method.equals("PUT") || method.equals("DELETE"))) {
            if (!alerts.containsKey(id)) throw new Fail(404, "no alert " + id);
            if (method.equals("PUT")) {
                alerts.put(id, alert(id, body));
                list.add(alerts.get(id));
            } else {
                list.add(alerts.remove(id));
            }
        } else {
            throw new Fail(405, method + " not allowed here");
        }
        return wrap("alerts", list);
    }

    /** The stored form of a posted {"alert":{...}}: its fields with product_id made product:{id,title}. */
    private static JsonObject alert(int id, JsonElement body) {
        JsonObject posted = member(body, "alert");
        text(posted, "registration_id");
        JsonObject product = null;
        JsonObject seed = data("products.json").getAsJsonObject();
        for (String kind : new String[]{"coins", "ounces", "bullions"}) {
            for (JsonElement e : seed.getAsJsonArray(kind)) {
                if (posted.has("product_id") && e.getAsJsonObject().get("id").getAsString().equals(posted.get("product_id").getAsString())) {
                    product = new JsonObject();
                    product.add("id", e.getAsJsonObject().get("id"));
                    product.add("title", e.getAsJsonObject().get("title"));
                }
            }
        }
        if (product == null) throw new Fail(422, "unknown product_id");
        JsonObject alert = new JsonObject();
        alert.addProperty("id", id);
        for (String key : new String[]{"registration_id", "registration_type", "locale", "min", "max", "periodicity"}) {
            if (posted.has(key)) alert.add(key, posted.get(key));
        }
        alert.add("product", product);
        return alert;
    }

    /** Items of the given category (all without one), newest published_at first. */
    private static JsonArray byCategory(JsonArray items, String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            if (category == null || category.equalsIgnoreCase(e.getAsJsonObject().get("category").getAsString())) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing((JsonObject o) -> OffsetDateTime.parse(o.get("published_at").getAsString(), PUBLISHED)).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    /** ?page (from 1) and ?per, when given. */
    private static JsonArray page(JsonArray items, Map<String, String> q) {
        if (q.get("per") == null) return items;
        int per = Integer.parseInt(q.get("per"));
        int from = (q.get("page") == null ? 0 : Integer.parseInt(q.get("page")) - 1) * per;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + per, items.size()); i++) list.add(items.get(i));
        return list;
    }

    /** The playlist song at the current second of its loop (the radio plays it round the clock). */
    private static JsonObject nowPlaying() {
        JsonArray playlist = data("radio.json").getAsJsonObject().getAsJsonArray("playlist");
        long total = 0;
        for (JsonElement e : playlist) total += e.getAsJsonObject().get("seconds").getAsLong();
        long at = Instant.now().getEpochSecond() % Math.max(total, 1);
        for (JsonElement e : playlist) {
            at -= e.getAsJsonObject().get("seconds").getAsLong();
            if (at < 0) {
                JsonObject song = e.getAsJsonObject().deepCopy();
                song.remove("seconds");
                return wrap("song", song);
            }
        }
        return wrap("song", new JsonObject());
    }

    // ---- WordPress news feed ----

    private static JsonElement feed(String method, String path, Map<String, String> q) {
        only(method, "GET");
        JsonObject feed = data("newsfeed.json").getAsJsonObject();
        if (path.equals("/taxonomies/category/terms")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray("categories")) list.add(category(feed, e.getAsJsonObject().get("id")));
            return list;
        }
        if (path.equals("/posts")) return posts(feed, q);
        if (path.startsWith("/media/")) {
            JsonObject media = media(feed, path.substring(7));
            if (media == null) throw new Fail(404, "no media " + path.substring(7));
            return media;
        }
        throw new Fail(404, "no route " + path);
    }

    /** The category with this id, its parent chain expanded (null at the top). */
    private static JsonElement category(JsonObject feed, JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement e : feed.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").equals(id)) {
                JsonObject category = e.getAsJsonObject().deepCopy();
                category.add("parent", category(feed, category.get("parent")));
                return category;
            }
        }
        return null;
    }

    /** filter[category_name] (a slug, its child categories included), filter[tag], filter[posts_per_page], type[]. */
    private static JsonArray posts(JsonObject feed, Map<String, String> q) {
        String type = q.getOrDefault("type[]", "post");
        String category = q.get("filter[category_name]");
        String tag = q.get("filter[tag]");
        int max = q.get("filter[posts_per_page]") == null ? 10 : Integer.parseInt(q.get("filter[posts_per_page]"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : feed.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            if (!type.equals(post.get("type").getAsString())) continue;
            JsonArray categories = new JsonArray();
            String slugs = " ";
            if (post.has("categories")) {
                for (JsonElement slug : post.remove("categories").getAsJsonArray()) {
                    for (JsonElement c : feed.getAsJsonArray("categories")) {
                        if (c.getAsJsonObject().get("slug").equals(slug)) {
                            JsonElement chain = category(feed, c.getAsJsonObject().get("id"));
                            categories.add(chain);
                            for (; chain != null && chain.isJsonObject(); chain = chain.getAsJsonObject().get("parent")) {
                                slugs += chain.getAsJsonObject().get("slug").getAsString().toLowerCase(Locale.ROOT) + " ";
                            }
                        }
                    }
                }
            }
            JsonArray tags = post.has("tags") ? post.remove("tags").getAsJsonArray() : new JsonArray();
            if (category != null && !slugs.contains(" " + category.toLowerCase(Locale.ROOT) + " ")) continue;
            boolean tagged = tag == null;
            for (JsonElement t : tags) tagged |= tag != null && tag.equalsIgnoreCase(t.getAsJsonObject().get("slug").getAsString());
            if (!tagged) continue;
            JsonObject terms = new JsonObject();
            terms.add("category", categories);
            terms.add("post_tag", tags);
            post.add("terms", terms);
            if (post.has("featured_image")) {
                post.add("featured_image", media(feed, post.get("featured_image").getAsString()));
            }
            found.add(post);
        }
        found.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject post : found) {
            if (max >= 0 && list.size() >= max) break;
            list.add(post);
        }
        return list;
    }

    /** {id,title,source,attachment_meta:{dataformat,sizes}}; images get WordPress size urls (name-WxH.ext). */
    private static JsonObject media(JsonObject feed, String id) {
        for (JsonElement e : feed.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("id").getAsString().equals(id)) continue;
            String source = m.get("source").getAsString();
            JsonObject meta = new JsonObject();
            meta.add("dataformat", m.get("dataformat"));
            if (!m.get("dataformat").getAsString().equals("mp3")) {
                JsonObject sizes = new JsonObject();
                String[][] all = {{"thumbnail", "150x150"}, {"medium", "300x200"}, {"large", "1024x683"},
                        {"dansei_post_thumbnail", "720x405"}, {"dansei_post_thumbnail_full", "1280x720"}};
                int dot = source.lastIndexOf('.');
                for (String[] size : all) {
                    // Each size gets the same fixed width and height whatever the image. WordPress
                    // names a size by the dimensions it actually resized to, and for uncropped
                    // sizes such as medium those follow the source's shape.
                    sizes.add(size[0], wrap("url", new JsonPrimitive(source.substring(0, dot) + "-" + size[1] + source.substring(dot))));
                }
                meta.add("sizes", sizes);
            }
            JsonObject media = new JsonObject();
            media.add("id", m.get("id"));
            media.add("title", m.get("title"));
            media.addProperty("source", source);
            media.add("attachment_meta", meta);
            return media;
        }
        return null;
    }

    // ---- streams, mp3s, images ----

    private static File file(String method, String path) {
        only(method, "GET");
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".mp3") || data("radio.json").getAsJsonObject().getAsJsonArray("streams").contains(new JsonPrimitive(path))) {
            // Every .mp3 path and every listed stream answers the one audio.mp3 in full and then
            // ends, whereas a radio stream goes on without end.
            return new File(dataDir(), "audio.mp3");
        }
        for (String ext : IMAGES) {
            // Any path ending in an image extension gets the same placeholder PNG, sent as
            // image/png even for .jpg or .gif, whereas a real server sends the file that was
            // named.
            if (lower.endsWith(ext)) return new File(dataDir(), "placeholder.png");
        }
        throw new Fail(404, "nothing at " + path);
    }
}

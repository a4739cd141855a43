package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in server (StandInServer, context "/push"): stands in for the push notification
 * server that the library com.obvezo.pushnotifications calls at URLs its caller gives. The last path
 * segment names the call: POST register, unregister, link, category (updateCategory), usercategory
 * (updateUserCategory); GET post, posts, categories, usercategories (timestamp in seconds: 304 when
 * nothing changed since). Devices are kept per token; errors answer {"detail":...} with a 4xx; signed
 * requests (OAuth 1.0 HMAC-SHA1) are checked against the consumers (key: secret) of stubs/data/push.json,
 * which also holds the categories, user categories and posts (read at each request).
 */
public class PushRoutes implements HttpHandler {
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private JsonObject data;

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            out = answer(ex);
        } catch (Fail f) {
            status = f.status;
            JsonObject o = new JsonObject();
            o.addProperty("detail", f.getMessage());
            out = o;
        }
        if (out == null) {
            ex.sendResponseHeaders(304, -1);
        } else {
            byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private synchronized JsonElement answer(HttpExchange ex) throws IOException {
        data = JsonParser.parseString(StandInServer.readData("push.json")).getAsJsonObject();
        List<String[]> pairs = new ArrayList<>();
        parse(ex.getRequestURI().getRawQuery(), pairs);
        // The body is read as form parameters whatever its Content-Type, and its pairs go into the
        // signature base string; OAuth 1.0 (RFC 5849) takes body parameters into the signature
        // only for a single-part body sent as application/x-www-form-urlencoded.
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), pairs);
        Map<String, String> p = new HashMap<>();
        for (String[] kv : pairs) {
            p.put(kv[0], kv[1]);
        }
        String call = ex.getRequestURI().getPath().replaceAll(".*/", "");
        String method = call.matches("post|posts|categories|usercategories") ? "GET" : "POST";
        if (!method.equals(ex.getRequestMethod())) {
            throw new Fail(405, "the push call '" + call + "' takes " + method);
        }
        // Only the query string and the body are searched for OAuth parameters, so a request that
        // signs through the Authorization header, which OAuth 1.0 also allows, gets no signature
        // check here.
        if (p.containsKey("oauth_consumer_key") || p.containsKey("oauth_signature")) {
            JsonElement secret = data.getAsJsonObject("consumers").get(need(p, "oauth_consumer_key"));
            // The Host header is used exactly as sent, so a port stays in the URL even when it is
            // the scheme's default, as in host:80. OAuth 1.0 leaves the default port out of the
            // base string URI, so such a client's signature will not match here.
            String url = "http://" + ex.getRequestHeaders().getFirst("Host").toLowerCase() + ex.getRequestURI().getRawPath();
            if (secret == null || !sign(method, url, pairs, secret.getAsString()).equals(p.get("oauth_signature"))) {
                throw new Fail(401, "invalid OAuth signature");
            }
        }
        long now = System.currentTimeMillis() / 1000L;
        String token = need(p, "token");
        JsonObject d = devices.get(token);
        if (call.equals("register")) {
            d = p.containsKey("prevToken") ? devices.remove(p.get("prevToken")) : null;
            d = d == null ? new JsonObject() : d;
            d.addProperty("os", need(p, "os"));
            d.addProperty("lang", p.get("lang"));
            d.addProperty("registered", now);
            devices.put(token, d);
            return d;
        }
        if (d == null) {
            throw new Fail(404, "unknown token");
        }
        long since = p.containsKey("timestamp") ? Long.parseLong(p.get("timestamp")) : -1;
        JsonObject o = new JsonObject();
        switch (call) {
            case "unregister":
                devices.remove(token);
                o.addProperty("token", token);
                return o;
            case "link":
                need(p, "email");
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().matches("os|token|lang|oauth_.*")) {
                        o.addProperty(e.getKey(), e.getValue());
                    }
                }
                d.add("link", o);
                return o;
            case "category":
                boolean exclude = Boolean.parseBoolean(need(p, "exclude"));
                find("categories", p);
                if (!d.has("categories")) {
                    d.add("categories", new JsonObject());
                }
                d.getAsJsonObject("categories").addProperty(p.get("id"), exclude ? -now : now);
                o.addProperty("id", p.get("id"));
                o.addProperty("exclude", exclude);
                return o;
            case "usercategory":
                d.add("userCategory", find("userCategories", p).get("id"));
                d.addProperty("userCategoryChanged", now);
                return d;
            case "post":
                return find("posts", p);
            default:
                String key = call.equals("usercategories") ? "userCategories" : call;
                if (!data.has(key)) {
                    throw new Fail(404, "no push call named '" + call + "'");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray(key)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    long changed = item.get("updated").getAsLong();
                    String id = item.get("id").getAsString();
                    if (key.equals("categories")) {
                        JsonElement set = d.has("categories") ? d.getAsJsonObject("categories").get(id) : null;
                        item.addProperty("excluded", set != null && set.getAsLong() < 0);
                        changed = Math.max(changed, set == null ? 0 : Math.abs(set.getAsLong()));
                    } else if (key.equals("userCategories")) {
                        item.addProperty("selected", id.equals(String.valueOf(d.get("userCategory"))));
                        changed = Math.max(changed, d.has("userCategoryChanged") ? d.get("userCategoryChanged").getAsLong() : 0);
                    }
                    if (changed > since) {
                        list.add(item);
                    }
                }
                if (list.size() == 0 && since >= 0) {
                    return null;
                }
                o.add(key, list);
                o.addProperty("timestamp", now);
                return o;
        }
    }

    private JsonObject find(String key, Map<String, String> p) {
        String id = need(p, "id");
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "unknown id " + id);
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "missing parameter '" + name + "'");
        }
        return v;
    }

    private static void parse(String s, List<String[]> pairs) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            pairs.add(new String[]{URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8)});
        }
    }

    /** OAuth 1.0 HMAC-SHA1 over METHOD&url&sorted params (all but oauth_signature), key "secret&". */
    static String sign(String method, String url, List<String[]> pairs, String secret) {
        List<String[]> enc = new ArrayList<>();
        for (String[] kv : pairs) {
            if (!kv[0].equals("oauth_signature")) {
                enc.add(new String[]{pct(kv[0]), pct(kv[1])});
            }
        }
        enc.sort(Comparator.<String[], String>comparing(kv -> kv[0]).thenComparing(kv -> kv[1]));
        StringBuilder params = new StringBuilder();
        for (String[] kv : enc) {
            params.append(params.length() > 0 ? "&" : "").append(kv[0]).append('=').append(kv[1]);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((pct(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String base = method + "&" + pct(url) + "&" + pct(params.toString());
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String pct(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}

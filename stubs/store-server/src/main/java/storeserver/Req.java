// Stand-in for the store's backend (see StoreServer): one HTTP request as the endpoints read it.
package storeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Method, path rest, query (repeatable keys, `key[]` = `key`), headers and JSON body of a request. */
final class Req {

    /** A refused request: answered with this status and `{"message": ...}`. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static ApiException error(int status, String message) {
        return new ApiException(status, message);
    }

    final String method;
    final String path;
    /** The path segments after the endpoint's own path (e.g. the id of `.../product-details/101`). */
    final List<String> rest;
    final String base;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private final JsonElement body;

    Req(HttpExchange exchange, String base, List<String> rest) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.base = base;
        this.rest = rest;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (key.endsWith("[]")) key = key.substring(0, key.length() - 2);
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        this.body = readBody(exchange.getRequestBody());
    }

    /** A query made inside the server (the dashboard's sections), with no body or headers. */
    Req(Map<String, String> q, String base) {
        this.exchange = null;
        this.method = "GET";
        this.path = "";
        this.base = base;
        this.rest = List.of();
        this.body = JsonNull.INSTANCE;
        q.forEach((k, v) -> query.put(k, new ArrayList<>(List.of(v))));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonElement readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return JsonNull.INSTANCE;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw error(400, "The request body is not valid JSON.");
        }
    }

    /** The first value of a query key, or null. */
    String q(String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The query value, or [fallback] when absent or blank. */
    String q(String key, String fallback) {
        String v = q(key);
        return v == null || v.isBlank() ? fallback : v;
    }

    /** All values of a key (repeated, `key[]`, or comma separated). */
    List<String> qList(String key) {
        List<String> out = new ArrayList<>();
        for (String v : query.getOrDefault(key, List.of())) {
            for (String part : v.split(",")) if (!part.isBlank()) out.add(part.trim());
        }
        return out;
    }

    /** A positive integer query value (page, per_page, …); a value that is not one is refused. */
    int qInt(String key, int fallback, int max) {
        String v = q(key);
        if (v == null || v.isBlank()) return fallback;
        try {
            int n = Integer.parseInt(v.trim());
            if (n < 1) throw error(400, "Invalid parameter: " + key + " must be 1 or more.");
            return Math.min(n, max);
        } catch (NumberFormatException e) {
            throw error(400, "Invalid parameter: " + key + " is not a number.");
        }
    }

    String header(String name) {
        return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
    }

    /** The bearer token of `Authorization: "<type> <token>"`, or null ("Bearer null" is none). */
    String token() {
        String auth = header("Authorization");
        if (auth == null) return null;
        String[] parts = auth.trim().split("\\s+");
        String t = parts[parts.length - 1];
        return t.isEmpty() || t.equals("null") || t.equalsIgnoreCase("bearer") ? null : t;
    }

    boolean hasBody() {
        return body.isJsonObject() && body.getAsJsonObject().size() > 0;
    }

    /** The JSON object body; a missing or other body counts as empty. */
    JsonObject body() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A string field of the body (numbers as text), or null. */
    String str(String key) {
        JsonElement e = body().get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required, non-blank string field of the body. */
    String need(String key) {
        String v = str(key);
        if (v == null || v.isBlank()) throw error(400, "Missing parameter: " + key + ".");
        return v.trim();
    }

    /** A body or query value, whichever is present. */
    String param(String key) {
        String v = str(key);
        return v != null ? v : q(key);
    }

    static List<String> split(String s) {
        return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
    }
}

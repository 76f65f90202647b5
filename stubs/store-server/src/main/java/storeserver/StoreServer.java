// Stand-in for the store's backend: the server the app reaches for every data job (init, default
// data and every address the default data hands out). It serves the one demo store of
// storeserver/catalogue.json over the JDK's HttpServer, computing each answer from that catalogue
// and from what clients sent (see Api). Run it standalone (`StoreServer 8080`, README) or in-process
// from tests (`StoreServer.start(0)`).
package storeserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StoreServer {

    /** An answer other than a plain 200 JSON body: a status, extra headers, or a non-JSON body. */
    record Answer(int status, Object body, String contentType, Map<String, String> headers) {
        static Answer json(int status, JsonElement body) {
            return new Answer(status, body, "application/json; charset=utf-8", Map.of());
        }

        static Answer paged(Catalogue.Page page, JsonElement body) {
            return new Answer(200, body, "application/json; charset=utf-8",
                    Map.of("X-WP-Total", String.valueOf(page.total()), "X-WP-TotalPages", String.valueOf(page.totalPages())));
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Api api;

    private StoreServer(InetSocketAddress address, String catalogue) throws IOException {
        http = HttpServer.create(address, 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        baseUrl = "http://localhost:" + http.getAddress().getPort();
        api = new Api(new Catalogue(catalogue));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the store on [port] of this machine's loopback interface (0 = any free port). */
    public static StoreServer start(int port) throws IOException {
        return new StoreServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), "/storeserver/catalogue.json");
    }

    /** Starts the store on [port] of the given local address (e.g. "0.0.0.0" for an emulator or device). */
    public static StoreServer start(String bindAddress, int port) throws IOException {
        return new StoreServer(new InetSocketAddress(InetAddress.getByName(bindAddress), port), "/storeserver/catalogue.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** `http://localhost:<port>`: the app's base URL (`-Dstore.base.url=...`). */
    public String baseUrl() {
        return baseUrl;
    }

    /** The current one-time login code sent to [email], as the store would mail it (tests read it here). */
    public String lastOneTimeCode(String email) {
        return api.shop.peekOtp(email);
    }

    /**
     * Tests: turns a switch of the default data on or off: an add-on ("consent_form_feature",
     * "multisite_support_feature", ...; multisite also lists the catalogue's connected stores) or
     * a general setting ("enable_language_selection", ...). The app reads it at its next start.
     */
    public void setSwitch(String name, boolean on) {
        api.setSwitch(name, on);
    }

    /** The app client id (`X-App-Client-Id`) of the last request that sent one, or null. */
    public String lastClientId() {
        return api.lastClientId;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** `StoreServer <port> [bind address]`: serves until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StoreServer server = args.length > 1 ? start(args[1], port) : start(port);
        System.out.println("Store server (stand-in for the store's backend) listening on " + server.http.getAddress()
                + "; base URL " + server.baseUrl() + " (init: /init, default data: /api/default)");
    }

    // ---- HTTP plumbing ------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Answer answer;
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host == null || host.isBlank() ? baseUrl : "http://" + host;
                String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                Map.Entry<String, Api.Handler> route = api.route(path.isEmpty() ? "/" : path);
                if (route == null) throw Req.error(404, "No route for " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + ".");
                String restPath = path.substring(Math.min(path.length(), route.getKey().length()));
                List<String> rest = new ArrayList<>(Arrays.stream(restPath.split("/")).filter(s -> !s.isEmpty())
                        .map(s -> java.net.URLDecoder.decode(s, StandardCharsets.UTF_8)).toList());
                Req req = new Req(ex, base, rest);
                api.checkClient(req);
                Object out = route.getValue().handle(req);
                answer = out instanceof Answer a ? a : Answer.json(200, (JsonElement) out);
            } catch (Req.ApiException e) {
                answer = Answer.json(e.status, message(e.getMessage()));
            } catch (NumberFormatException e) {
                answer = Answer.json(400, message("Invalid parameter: a number was expected (" + e.getMessage() + ")."));
            } catch (Exception e) {
                e.printStackTrace();
                answer = Answer.json(500, message("The store could not handle this request: " + e));
            }
            byte[] bytes = answer.body() instanceof byte[] b ? b
                    : answer.body() instanceof String s ? s.getBytes(StandardCharsets.UTF_8)
                    : GSON.toJson((JsonElement) answer.body()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.contentType());
            answer.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            ex.sendResponseHeaders(answer.status(), head ? -1 : bytes.length);
            if (!head) try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---- placeholder images -------------------------------------------------------------------

    /** A 96x96 PNG in a colour picked from [name]: the store's product, post and icon images. */
    static byte[] placeholderPng(String name) {
        int size = 96;
        int h = name.hashCode();
        int r = 120 + (h & 0x7f), g = 120 + ((h >> 8) & 0x7f), b = 120 + ((h >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean edge = x < 4 || y < 4 || x >= size - 4 || y >= size - 4;
                raw.write(edge ? r - 60 : r);
                raw.write(edge ? g - 60 : g);
                raw.write(edge ? b - 60 : b);
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            ihdr.write(new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}

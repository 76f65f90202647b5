/*
 * Starts the store server once for the whole class and reads the address of every endpoint from
 * its /api/default answer. It then drives two HTTP scenarios against those addresses: a filtered,
 * sorted and paged product list, and an account that registers, logs in and reads its profile. The
 * static urls object is shared by both tests and must be filled in by start() before url() can be
 * used. call() sends one request and returns the status, the body and the X-WP-Total header as a
 * Reply.
 */
package storeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The store server stand-in, started in-process: a filtered, sorted, paged product list and a login
 * after a register, read by the JSON names of the app's models (Value, ItemsCallback2, LoginData,
 * UserProfileData).
 */
public class StoreServerTest {

    private static StoreServer server;
    private static JsonObject urls;
    private static final Gson GSON = new Gson();

    @BeforeClass
    public static void start() throws IOException {
        server = StoreServer.start(0);
        // This runs before any test, because url() reads every endpoint address from this
        // api_version_info object.
        urls = GSON.fromJson(call("GET", server.baseUrl() + "/api/default", null, null).body, JsonObject.class)
                .getAsJsonObject("api_version_info");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * total holds the X-WP-Total header, which is the count of all matches across pages; it is
     * null when the server sends no such header.
     */
    private record Reply(int status, String body, String total) {}

    private static Reply call(String method, String url, String json, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Only requests that need a user pass a token; it is sent as a bearer Authorization
        // header.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            // setDoOutput must be set before getOutputStream, otherwise HttpURLConnection throws a
            // ProtocolException.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the response code sends the request and waits for the reply, after the body has
        // been written.
        int status = c.getResponseCode();
        // For 4xx and 5xx replies HttpURLConnection's getInputStream throws an IOException, so the
        // body is read from the error stream instead.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Reply(status, new String(in.readAllBytes(), StandardCharsets.UTF_8), c.getHeaderField("X-WP-Total"));
        }
    }

    private static String url(String key) {
        // A key missing from api_version_info gives null here, and the chained call then throws a
        // NullPointerException.
        return urls.getAsJsonObject(key).get("apiUrl").getAsString();
    }

    @Test
    public void productListIsFilteredSortedAndPaged() throws IOException {
        // Clothing (with its sub-categories) in blue: the Classic T-shirt (from 18.00) and the Zip Hoodie (from 39.00).
        String list = url("api_ams_wc_get_search_products") + "?category=10&category_title=Clothing&pa_color=22&orderby=price&order=asc";
        Reply first = call("GET", list + "&per_page=1&page=1", null, null);
        JsonArray page1 = GSON.fromJson(first.body(), JsonArray.class);
        assertEquals(200, first.status());
        // The total is "2" although per_page=1 returns a single item, because it counts every
        // match, not only this page.
        assertEquals("2", first.total());
        assertEquals(1, page1.size());
        assertEquals("Classic T-shirt", page1.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("18.00", page1.get(0).getAsJsonObject().get("price").getAsString());
        JsonArray page2 = GSON.fromJson(call("GET", list + "&per_page=1&page=2", null, null).body(), JsonArray.class);
        assertEquals("Zip Hoodie", page2.get(0).getAsJsonObject().get("name").getAsString());
        // Page 3 lies past the two matches, and it gives an empty array rather than an error.
        assertEquals(0, GSON.fromJson(call("GET", list + "&per_page=1&page=3", null, null).body(), JsonArray.class).size());
        // A per_page value that is not a number is refused with 400.
        assertEquals(400, call("GET", list + "&per_page=x", null, null).status());
    }

    @Test
    public void registeredUserLogsInAndReadsProfile() throws IOException {
        Reply registered = call("POST", url("api_ams_wc_register"), "{\"email\":\"tester@example.com\",\"password\":\"secret123\","
                + "\"first_name\":\"\",\"last_name\":\"\",\"register_type\":\"0\",\"social_access_token\":\"\",\"social_id\":\"\",\"phone\":\"\"}", null);
        assertEquals(201, registered.status());
        // Registering the same email again is checked only through its body: an empty data list
        // means the second account was not created.
        JsonObject taken = GSON.fromJson(call("POST", url("api_ams_wc_register"), "{\"email\":\"tester@example.com\",\"password\":\"secret123\"}", null).body(), JsonObject.class);
        assertEquals(0, taken.getAsJsonArray("data").size());

        JsonObject wrong = GSON.fromJson(call("POST", url("api_ams_wc_login"),
                "{\"username\":\"tester@example.com\",\"password\":\"nope\",\"login_type\":\"0\"}", null).body(), JsonObject.class);
        assertEquals("0", wrong.get("status").getAsString());

        JsonObject login = GSON.fromJson(call("POST", url("api_ams_wc_login"),
                "{\"username\":\"tester@example.com\",\"password\":\"secret123\",\"login_type\":\"0\"}", null).body(), JsonObject.class);
        assertEquals("1", login.get("status").getAsString());
        // The token payload arrives as a JSON string inside data.result.userProfile.data, so it is
        // parsed a second time on the next line.
        String tokenJson = login.getAsJsonObject("data").getAsJsonObject("result").getAsJsonObject("userProfile").get("data").getAsString();
        JsonObject token = GSON.fromJson(tokenJson, JsonObject.class);
        assertEquals("Bearer", token.get("token_type").getAsString());
        assertNotNull(token.get("access_token"));

        Reply profile = call("GET", url("api_ams_wc_get_user_profile"), null, token.get("access_token").getAsString());
        assertEquals(200, profile.status());
        assertEquals("tester@example.com", GSON.fromJson(profile.body(), JsonObject.class).get("email").getAsString());
        // A token the server never issued is refused with 401.
        assertEquals(401, call("GET", url("api_ams_wc_get_user_profile"), null, "unknown").status());
    }
}

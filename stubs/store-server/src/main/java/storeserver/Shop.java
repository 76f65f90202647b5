// Stand-in for the store's backend (see StoreServer): what clients change. Accounts with hashed
// passwords, bearer tokens and one-time codes, wishlists, bookmarks, coupons, shipping, cart checks,
// orders with their stock, totals and reward points, and the demo admin's session. Kept in memory.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static storeserver.Catalogue.dec;
import static storeserver.Catalogue.list;
import static storeserver.Catalogue.money;
import static storeserver.Catalogue.s;
import static storeserver.Req.error;

final class Shop {

    static final class User {
        long id;
        String email;
        String firstName = "";
        String lastName = "";
        String salt;
        String hash;
        int points;
        JsonObject billing = new JsonObject();
        JsonObject shipping = new JsonObject();
        final List<String> wishlist = new ArrayList<>();
        final List<Long> bookmarks = new ArrayList<>();
    }

    /** One resolved cart or order line. */
    record Line(JsonObject product, JsonObject variation, int quantity, BigDecimal price) {
        long stockId() {
            return (variation != null ? variation : product).get("id").getAsLong();
        }

        BigDecimal subtotal() {
            return price.multiply(BigDecimal.valueOf(quantity));
        }

        boolean needsShipping() {
            return !(product.has("virtual") && product.get("virtual").getAsBoolean());
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String POINTS_META = "_ams_wc_points_redeemed";

    private final Catalogue cat;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, String> resetKeys = new HashMap<>();
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> adminTokens = new HashMap<>();
    private long nextUserId = 1;
    private long nextOrderId = 1001;

    Shop(Catalogue cat) {
        this.cat = cat;
        for (JsonObject u : cat.objects("users")) {
            User user = newUser(u.get("id").getAsLong(), s(u, "email"), s(u, "password"));
            user.firstName = s(u, "first_name");
            user.lastName = s(u, "last_name");
            user.points = u.has("points") ? u.get("points").getAsInt() : 0;
            if (u.has("billing")) user.billing = u.getAsJsonObject("billing");
            if (u.has("shipping")) user.shipping = u.getAsJsonObject("shipping");
        }
    }

    // ---- accounts -----------------------------------------------------------------------------

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private User newUser(long id, String email, String password) {
        User u = new User();
        u.id = id;
        u.email = email.toLowerCase(Locale.ROOT);
        u.salt = randomHex(8);
        u.hash = hash(u.salt, password);
        users.put(id, u);
        nextUserId = Math.max(nextUserId, id + 1);
        return u;
    }

    synchronized User byEmail(String email) {
        if (email == null) return null;
        String e = email.trim().toLowerCase(Locale.ROOT);
        return users.values().stream().filter(u -> u.email.equals(e)).findFirst().orElse(null);
    }

    static void checkEmail(String email) {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(400, "Please enter a valid email address.");
    }

    static void checkPassword(String password) {
        if (password == null || password.trim().length() < 6) throw error(400, "The password must have at least 6 characters.");
    }

    synchronized User register(String email, String password, String first, String last, String phone) {
        checkEmail(email);
        checkPassword(password);
        if (byEmail(email) != null) throw error(409, "An account is already registered with " + email.trim() + ". Please log in.");
        User u = newUser(nextUserId, email.trim(), password);
        u.firstName = first == null ? "" : first;
        u.lastName = last == null ? "" : last;
        u.billing.addProperty("email", u.email);
        if (phone != null && !phone.isBlank()) u.billing.addProperty("phone", phone);
        return u;
    }

    /** The user whose email (the app's username) and password match, or null. */
    synchronized User checkLogin(String username, String password) {
        User u = byEmail(username);
        return u != null && password != null && u.hash.equals(hash(u.salt, password)) ? u : null;
    }

    synchronized String issueToken(User u) {
        String token = randomHex(24);
        tokens.put(token, u.id);
        return token;
    }

    /** The user of the request's bearer token; 401 without a valid one. */
    synchronized User requireUser(Req req) {
        User u = userOf(req);
        if (u == null) throw error(401, req.token() == null ? "You must be logged in." : "Your session has expired. Please log in again.");
        return u;
    }

    synchronized User userOf(Req req) {
        String t = req.token();
        Long id = t == null ? null : tokens.get(t);
        return id == null ? null : users.get(id);
    }

    /** A fresh six-digit one-time code for [email], valid ten minutes; printed to the server log. */
    synchronized String issueOtp(String email) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(email.trim().toLowerCase(Locale.ROOT), new String[] {code, String.valueOf(System.currentTimeMillis() + 600_000)});
        System.err.println("[store-server] one-time code for " + email.trim() + ": " + code);
        return code;
    }

    synchronized String peekOtp(String email) {
        String[] entry = email == null ? null : otps.get(email.trim().toLowerCase(Locale.ROOT));
        return entry == null ? null : entry[0];
    }

    synchronized boolean useOtp(String email, String code) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        String[] entry = otps.get(key);
        if (entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis() || !entry[0].equals(code == null ? "" : code.trim())) return false;
        otps.remove(key);
        return true;
    }

    synchronized String issueResetKey(User u) {
        String key = randomHex(10);
        resetKeys.put(key, u.email);
        System.err.println("[store-server] password reset key for " + u.email + ": " + key);
        return key;
    }

    synchronized void changePassword(User u, String oldPassword, String newPassword) {
        if (oldPassword != null && !u.hash.equals(hash(u.salt, oldPassword))) throw error(400, "The current password is not correct.");
        checkPassword(newPassword);
        u.salt = randomHex(8);
        u.hash = hash(u.salt, newPassword);
    }

    synchronized void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
    }

    /** The profile in the shape of `UserProfileData`. */
    synchronized JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("name", (u.firstName + " " + u.lastName).trim().isEmpty() ? u.email : (u.firstName + " " + u.lastName).trim());
        o.addProperty("email", u.email);
        o.addProperty("username", u.email);
        o.add("billing", u.billing.deepCopy());
        o.add("shipping", u.shipping.deepCopy());
        o.add("ams_wishlist", Catalogue.array(u.wishlist));
        o.add("ams_bookmarks", Catalogue.array(u.bookmarks));
        o.addProperty("ams_rewards_points_balance", u.points);
        return o;
    }

    private static final List<String> ADDRESS = List.of("first_name", "last_name", "company", "address_1", "address_2", "city", "state", "postcode", "country");

    /** Applies the changed fields of a profile edit (names, email, billing, shipping). */
    synchronized void editProfile(User u, JsonObject body) {
        if (body.has("first_name")) u.firstName = body.get("first_name").getAsString();
        if (body.has("last_name")) u.lastName = body.get("last_name").getAsString();
        if (body.has("email") && !body.get("email").getAsString().equalsIgnoreCase(u.email)) {
            String email = body.get("email").getAsString();
            checkEmail(email);
            if (byEmail(email) != null) throw error(409, "Another account uses " + email + ".");
            u.email = email.trim().toLowerCase(Locale.ROOT);
        }
        for (String part : List.of("billing", "shipping")) {
            if (!body.has(part) || !body.get(part).isJsonObject()) continue;
            JsonObject target = part.equals("billing") ? u.billing : u.shipping;
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject(part).entrySet()) {
                boolean known = ADDRESS.contains(e.getKey()) || (part.equals("billing") && (e.getKey().equals("email") || e.getKey().equals("phone")));
                if (known && !e.getValue().isJsonNull()) target.addProperty(e.getKey(), e.getValue().getAsString());
            }
            if (target.has("email") && !target.get("email").getAsString().isEmpty()) checkEmail(target.get("email").getAsString());
        }
    }

    // ---- wishlist and bookmarks ---------------------------------------------------------------

    synchronized List<String> wishlist(User u, String productId, boolean add) {
        if (productId == null || productId.isBlank()) throw error(400, "Missing parameter: id.");
        long id;
        try {
            id = Long.parseLong(productId.trim());
        } catch (NumberFormatException e) {
            throw error(400, "Invalid product id: " + productId + ".");
        }
        if (!cat.products.containsKey(id)) throw error(404, "No product with id " + id + ".");
        u.wishlist.remove(String.valueOf(id));
        if (add) u.wishlist.add(String.valueOf(id));
        return new ArrayList<>(u.wishlist);
    }

    synchronized List<Long> bookmarks(User u, JsonElement postIds, boolean add) {
        if (postIds == null || !postIds.isJsonArray() || postIds.getAsJsonArray().isEmpty()) throw error(400, "Missing parameter: post_ids.");
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : postIds.getAsJsonArray()) {
            long id = e.getAsLong();
            boolean known = cat.find("posts", id).isPresent() || cat.find("custom_posts", id).isPresent();
            if (!known) throw error(404, "No post with id " + id + ".");
            ids.add(id);
        }
        u.bookmarks.removeAll(ids);
        if (add) u.bookmarks.addAll(ids);
        return new ArrayList<>(u.bookmarks);
    }

    // ---- cart lines, coupons, shipping --------------------------------------------------------

    /** The product or variation a line names (product_id may be a variation id; attribute choices pick one). */
    Line line(JsonObject item) {
        String pid = s(item, "product_id");
        String vid = s(item, "variation_id");
        int qty = item.has("quantity") ? item.get("quantity").getAsInt() : 1;
        if (qty < 1) throw error(400, "The quantity must be at least 1.");
        long id;
        try {
            id = Long.parseLong(pid.isBlank() ? vid : pid);
        } catch (NumberFormatException e) {
            throw error(400, "Invalid product id: " + pid + ".");
        }
        JsonObject variation = cat.variations.get(id);
        JsonObject product = variation != null ? cat.products.get(variation.get("parent").getAsLong()) : cat.products.get(id);
        if (product == null) throw error(404, "No product with id " + id + ".");
        if (variation == null && !vid.isBlank() && !vid.equals("0")) {
            variation = cat.variations.get(Long.parseLong(vid));
            if (variation == null || variation.get("parent").getAsLong() != id) throw error(404, "No variation " + vid + " of " + s(product, "name") + ".");
        }
        if (variation == null && "variable".equals(s(product, "type"))) {
            JsonObject chosen = item.has("variation") && item.get("variation").isJsonObject() ? item.getAsJsonObject("variation") : new JsonObject();
            for (JsonObject v : list(product, "variations")) {
                JsonObject va = v.getAsJsonObject("attributes");
                boolean all = !chosen.isEmpty() && va.entrySet().stream().allMatch(a -> chosen.entrySet().stream().anyMatch(c ->
                        a.getKey().equals(cat.attributeId(c.getKey())) && cat.termMatches(a.getKey(), a.getValue().getAsLong(), c.getValue().getAsString())));
                if (all) variation = v;
            }
            if (variation == null) throw error(400, "Please choose the options of " + s(product, "name") + ".");
        }
        return new Line(product, variation, qty, Catalogue.priceOf(variation != null ? variation : product));
    }

    String lineName(Line l) {
        return l.variation() != null ? cat.variationJson(l.variation(), "").get("name").getAsString() : s(l.product(), "name");
    }

    List<Line> lines(JsonElement items) {
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) throw error(400, "The cart is empty.");
        List<Line> out = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) out.add(line(e.getAsJsonObject()));
        return out;
    }

    static BigDecimal subtotal(List<Line> lines) {
        return lines.stream().map(Line::subtotal).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    JsonObject coupon(String code) {
        if (code == null || code.isBlank()) throw error(400, "Please enter a coupon code.");
        return cat.objects("coupons").stream().filter(c -> s(c, "code").equalsIgnoreCase(code.trim())).findFirst()
                .orElseThrow(() -> error(404, "Coupon \"" + code.trim() + "\" does not exist."));
    }

    /** Refuses a coupon that has expired or was used up (by everyone, or by [u]). */
    synchronized void checkCoupon(JsonObject c, User u, String email) {
        String code = s(c, "code");
        if (!s(c, "expires").isEmpty() && LocalDate.parse(s(c, "expires")).isBefore(LocalDate.now())) throw error(400, "Coupon \"" + code + "\" has expired.");
        long used = orders.values().stream().filter(o -> usesCoupon(o, code)).count();
        if (c.has("usage_limit") && used >= c.get("usage_limit").getAsInt()) throw error(400, "Coupon \"" + code + "\" has been used up.");
        if (c.has("usage_limit_per_user") && (u != null || email != null)) {
            long mine = orders.values().stream().filter(o -> usesCoupon(o, code)
                    && (u != null ? o.get("customer_id").getAsLong() == u.id : email.equalsIgnoreCase(s(o.getAsJsonObject("billing"), "email")))).count();
            if (mine >= c.get("usage_limit_per_user").getAsInt()) throw error(400, "You have already used coupon \"" + code + "\".");
        }
    }

    private static boolean usesCoupon(JsonObject order, String code) {
        for (JsonObject cl : list(order, "coupon_lines")) if (s(cl, "code").equalsIgnoreCase(code)) return true;
        return false;
    }

    /** The discount a coupon gives on [lines]; refuses one whose minimum or products the cart misses. */
    BigDecimal couponDiscount(JsonObject c, List<Line> lines) {
        BigDecimal subtotal = subtotal(lines);
        String code = s(c, "code");
        if (subtotal.compareTo(dec(s(c, "minimum_amount"))) < 0) {
            throw error(400, "The minimum spend for coupon \"" + code + "\" is " + money(dec(s(c, "minimum_amount"))) + ".");
        }
        List<Long> only = Catalogue.ids(c, "product_ids");
        List<Line> eligible = lines.stream().filter(l -> only.isEmpty() || only.contains(l.product().get("id").getAsLong())).toList();
        if (eligible.isEmpty()) throw error(400, "Coupon \"" + code + "\" does not apply to the products in the cart.");
        BigDecimal amount = dec(s(c, "amount"));
        BigDecimal base = subtotal(eligible);
        BigDecimal discount = switch (s(c, "discount_type")) {
            case "percent" -> base.multiply(amount).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            case "fixed_product" -> eligible.stream().map(l -> amount.multiply(BigDecimal.valueOf(l.quantity())).min(l.subtotal()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            default -> amount;
        };
        return discount.min(base);
    }

    /** A coupon as the app's `CouponModelElement` reads it, with its rule and, given a cart, its discount. */
    JsonObject couponJson(JsonObject c, BigDecimal discount) {
        JsonObject o = new JsonObject();
        o.addProperty("code", s(c, "code"));
        o.addProperty("amount", s(c, "amount"));
        o.addProperty("discount_type", s(c, "discount_type"));
        o.addProperty("minimum_amount", money(dec(s(c, "minimum_amount"))));
        o.addProperty("date_expires", s(c, "expires"));
        o.add("product_ids", c.has("product_ids") ? c.get("product_ids") : new JsonArray());
        if (discount != null) o.addProperty("discount", money(discount));
        return o;
    }

    /** The shipping zone of an address: the first naming its country, else the catch-all one. */
    JsonObject zone(JsonObject address) {
        String country = address == null ? "" : s(address, "country");
        JsonObject fallback = null;
        for (JsonObject z : cat.objects("shipping_zones")) {
            List<String> countries = new ArrayList<>();
            z.getAsJsonArray("countries").forEach(e -> countries.add(e.getAsString()));
            if (countries.contains(country)) return z;
            if (countries.isEmpty()) fallback = z;
        }
        return fallback;
    }

    /** The shipping methods open to [lines] sent to [address], with their costs (`ShippingMethodResponse`). */
    JsonArray shippingMethods(JsonObject address, List<Line> lines) {
        JsonArray out = new JsonArray();
        if (address == null || s(address, "country").isBlank()) throw error(400, "Please enter the shipping country.");
        int items = lines.stream().filter(Line::needsShipping).mapToInt(Line::quantity).sum();
        if (items == 0) return out;
        BigDecimal subtotal = subtotal(lines);
        JsonObject zone = zone(address);
        for (JsonObject m : list(zone, "methods")) {
            BigDecimal cost;
            switch (s(m, "method_id")) {
                case "free_shipping":
                    if (subtotal.compareTo(dec(s(m, "min_amount"))) < 0) continue;
                    cost = BigDecimal.ZERO;
                    break;
                case "flat_rate":
                    cost = dec(s(m, "cost")).add(dec(s(m, "per_item")).multiply(BigDecimal.valueOf(items)));
                    break;
                default:
                    cost = dec(s(m, "cost"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s(m, "method_id") + ":" + s(m, "instance_id"));
            o.addProperty("instance_id", s(m, "instance_id"));
            o.addProperty("title", s(m, "title"));
            o.addProperty("method_id", s(m, "method_id"));
            o.addProperty("cost", money(cost));
            o.addProperty("tax", "0.00");
            o.addProperty("zone", s(zone, "name"));
            out.add(o);
        }
        return out;
    }

    /** Checks a cart against the store: every line's price and stock, and the coupons. */
    JsonObject verifyCart(JsonObject body, User u) {
        JsonArray items = new JsonArray();
        List<String> problems = new ArrayList<>();
        List<Line> ok = new ArrayList<>();
        for (JsonElement e : body.has("line_items") ? body.getAsJsonArray("line_items") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("product_id", s(item, "product_id"));
            o.addProperty("variation_id", s(item, "variation_id"));
            try {
                Line l = line(item);
                Integer left = cat.stockOf(l.stockId());
                o.addProperty("name", lineName(l));
                o.addProperty("quantity", l.quantity());
                o.addProperty("price", money(l.price()));
                o.addProperty("subtotal", money(l.subtotal()));
                o.addProperty("stock_quantity", left);
                boolean enough = left == null || left >= l.quantity();
                o.addProperty("in_stock", left == null || left > 0);
                o.addProperty("valid", enough);
                if (!enough) {
                    String m = left <= 0 ? lineName(l) + " is out of stock." : "Only " + left + " of " + lineName(l) + " left in stock.";
                    o.addProperty("message", m);
                    problems.add(m);
                } else {
                    ok.add(l);
                }
            } catch (Req.ApiException ex) {
                o.addProperty("valid", false);
                o.addProperty("message", ex.getMessage());
                problems.add(ex.getMessage());
            }
            items.add(o);
        }
        if (items.isEmpty()) throw error(400, "The cart is empty.");
        JsonArray coupons = new JsonArray();
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal subtotal = subtotal(ok);
        for (JsonElement e : body.has("coupon_lines") ? body.getAsJsonArray("coupon_lines") : new JsonArray()) {
            String code = e.isJsonObject() ? s(e.getAsJsonObject(), "code") : e.getAsString();
            try {
                JsonObject c = coupon(code);
                checkCoupon(c, u, null);
                BigDecimal d = ok.isEmpty() ? BigDecimal.ZERO : couponDiscount(c, ok).min(subtotal.subtract(discount));
                discount = discount.add(d);
                coupons.add(couponJson(c, d));
            } catch (Req.ApiException ex) {
                JsonObject bad = new JsonObject();
                bad.addProperty("code", code);
                bad.addProperty("valid", false);
                bad.addProperty("message", ex.getMessage());
                coupons.add(bad);
                problems.add(ex.getMessage());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("valid", problems.isEmpty());
        o.add("line_items", items);
        o.add("coupon_lines", coupons);
        o.addProperty("subtotal", money(subtotal));
        o.addProperty("discount_total", money(discount));
        o.addProperty("total", money(subtotal.subtract(discount)));
        if (!problems.isEmpty()) o.addProperty("message", String.join(" ", problems));
        return o;
    }

    // ---- rewards ------------------------------------------------------------------------------

    JsonObject rewardsSettings() {
        JsonObject r = cat.data.getAsJsonObject("rewards").deepCopy();
        r.remove("earn_points_per_currency_unit");
        return r;
    }

    /** What [points] are worth on [lines]: by the redeem ratio, at most the cart maximum and the subtotal. */
    BigDecimal pointsValue(User u, int points, List<Line> lines) {
        if (points < 0) throw error(400, "The points must be a positive number.");
        if (points > u.points) throw error(400, "You have only " + u.points + " points.");
        String[] ratio = s(cat.data.getAsJsonObject("rewards"), "wc_points_rewards_redeem_points_ratio").split(":");
        BigDecimal value = BigDecimal.valueOf(points).multiply(dec(ratio[1])).divide(dec(ratio[0]), 2, RoundingMode.DOWN);
        String max = s(cat.data.getAsJsonObject("rewards"), "wc_points_rewards_cart_max_discount");
        if (!max.isBlank()) value = value.min(dec(max));
        String min = s(cat.data.getAsJsonObject("rewards"), "wc_points_rewards_cart_min_discount");
        if (!min.isBlank() && value.compareTo(dec(min)) < 0) throw error(400, "The smallest points discount is " + money(dec(min)) + ".");
        return value.min(subtotal(lines));
    }

    synchronized User userById(String id) {
        try {
            return users.get(Long.parseLong(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- orders -------------------------------------------------------------------------------

    /** Creates an order: lines priced from the catalogue, stock taken, coupons, shipping and points applied. */
    synchronized JsonObject createOrder(Req req, User u, String kind) {
        JsonObject body = req.body();
        if (kind.equals("user") && u == null) throw error(401, "You must be logged in to place this order.");
        JsonElement items = body.get("line_items");
        if ((items == null || items.getAsJsonArray().isEmpty()) && kind.equals("iap") && body.has("product_id")) {
            JsonArray one = new JsonArray();
            JsonObject item = new JsonObject();
            item.add("product_id", body.get("product_id"));
            item.addProperty("quantity", 1);
            one.add(item);
            items = one;
        }
        List<Line> lines = lines(items);
        JsonObject billing = body.has("billing") && body.get("billing").isJsonObject() ? body.getAsJsonObject("billing").deepCopy()
                : u != null ? u.billing.deepCopy() : new JsonObject();
        if (s(billing, "email").isBlank() && u != null) billing.addProperty("email", u.email);
        checkEmail(s(billing, "email"));
        JsonObject shipping = body.has("shipping") && body.get("shipping").isJsonObject() ? body.getAsJsonObject("shipping").deepCopy() : billing.deepCopy();
        shipping.remove("email");
        shipping.remove("phone");
        for (String f : ADDRESS) { billing.addProperty(f, s(billing, f)); shipping.addProperty(f, s(shipping, f)); }
        billing.addProperty("phone", s(billing, "phone"));

        JsonObject method = null;
        String status;
        if (kind.equals("iap")) {
            status = "pending";
        } else {
            String pm = s(body, "payment_method");
            method = cat.objects("payment_methods").stream().filter(m -> s(m, "id").equals(pm)).findFirst()
                    .orElseThrow(() -> error(400, pm.isBlank() ? "Please choose a payment method." : "Unknown payment method: " + pm + "."));
            status = s(method, "order_status");
        }

        BigDecimal subtotal = subtotal(lines);
        BigDecimal discount = BigDecimal.ZERO;
        JsonArray couponLines = new JsonArray();
        for (JsonElement e : body.has("coupon_lines") ? body.getAsJsonArray("coupon_lines") : new JsonArray()) {
            String code = e.isJsonObject() ? s(e.getAsJsonObject(), "code") : e.getAsString();
            JsonObject c = coupon(code);
            checkCoupon(c, u, s(billing, "email"));
            BigDecimal d = couponDiscount(c, lines).min(subtotal.subtract(discount));
            discount = discount.add(d);
            JsonObject cl = new JsonObject();
            cl.addProperty("code", s(c, "code"));
            cl.addProperty("discount", money(d));
            cl.addProperty("amount", money(d));
            couponLines.add(cl);
        }

        BigDecimal shippingTotal = BigDecimal.ZERO;
        JsonArray shippingLines = new JsonArray();
        for (JsonElement e : body.has("shipping_lines") ? body.getAsJsonArray("shipping_lines") : new JsonArray()) {
            JsonObject want = e.getAsJsonObject();
            JsonObject chosen = null;
            for (JsonElement m : shippingMethods(shipping, lines)) {
                JsonObject mo = m.getAsJsonObject();
                if (s(mo, "id").equals(s(want, "id")) || (s(want, "id").isBlank() && s(mo, "method_id").equals(s(want, "method_id")))
                        || (s(mo, "method_id").equals(s(want, "method_id")) && s(mo, "title").equals(s(want, "title")))) chosen = mo;
            }
            if (chosen == null) throw error(400, "The shipping method \"" + s(want, "title") + "\" is not available for this address.");
            shippingTotal = shippingTotal.add(dec(s(chosen, "cost")));
            JsonObject sl = new JsonObject();
            sl.addProperty("id", s(chosen, "id"));
            sl.addProperty("method_id", s(chosen, "method_id"));
            sl.addProperty("method_title", s(chosen, "title"));
            sl.addProperty("total", s(chosen, "cost"));
            shippingLines.add(sl);
        }

        JsonArray metaData = new JsonArray();
        int pointsUsed = 0;
        BigDecimal pointsDiscount = BigDecimal.ZERO;
        String note = s(body, "customer_note");
        for (JsonObject m : list(body, "meta_data")) {
            // The order notes come as order_comments, the store's own checkout field for them.
            if (s(m, "key").equals("order_comments")) note = s(m, "value");
            if (s(m, "key").equals(POINTS_META) && !s(m, "value").isBlank()) {
                if (u == null) throw error(401, "Log in to redeem points.");
                try {
                    pointsUsed = (int) Double.parseDouble(s(m, "value"));
                } catch (NumberFormatException ex) {
                    throw error(400, "Invalid points value: " + s(m, "value") + ".");
                }
                pointsDiscount = pointsValue(u, pointsUsed, lines).min(subtotal.subtract(discount));
            }
            metaData.add(m);
        }

        Map<Long, Integer> wanted = new LinkedHashMap<>();
        for (Line l : lines) wanted.merge(l.stockId(), l.quantity(), Integer::sum);
        if (!cat.takeStock(wanted)) {
            for (Line l : lines) {
                Integer left = cat.stockOf(l.stockId());
                if (left != null && left < wanted.get(l.stockId())) {
                    throw error(409, left <= 0 ? lineName(l) + " is out of stock." : "Only " + left + " of " + lineName(l) + " left in stock.");
                }
            }
        }
        if (u != null) u.points -= pointsUsed;

        long id = nextOrderId++;
        String base = req.base;
        JsonArray lineItems = new JsonArray();
        int lineId = 1;
        for (Line l : lines) {
            JsonObject li = new JsonObject();
            JsonObject p = cat.productJson(l.product(), base);
            li.addProperty("id", id * 100 + lineId++);
            li.addProperty("name", lineName(l));
            li.addProperty("parent_name", l.variation() != null ? s(l.product(), "name") : null);
            li.addProperty("product_id", s(l.product(), "id"));
            li.addProperty("variation_id", l.variation() != null ? l.variation().get("id").getAsLong() : 0);
            li.addProperty("quantity", l.quantity());
            li.addProperty("price", money(l.price()));
            li.addProperty("subtotal", money(l.subtotal()));
            li.addProperty("total", money(l.subtotal()));
            JsonArray images = p.getAsJsonArray("images");
            String thumb = images.isEmpty() ? "" : images.get(0).getAsJsonObject().get("src").getAsString();
            JsonObject image = new JsonObject();
            image.addProperty("src", thumb);
            li.add("image", image);
            li.addProperty("ams_order_thumbnail", thumb);
            JsonArray meta = new JsonArray();
            if (l.variation() != null) {
                for (JsonElement a : cat.variationJson(l.variation(), base).getAsJsonArray("attributes")) {
                    JsonObject md = new JsonObject();
                    md.addProperty("display_key", a.getAsJsonObject().get("name").getAsString());
                    md.addProperty("display_value", a.getAsJsonObject().get("option").getAsString());
                    meta.add(md);
                }
            }
            li.add("meta_data", meta);
            lineItems.add(li);
        }

        BigDecimal total = subtotal.subtract(discount).subtract(pointsDiscount).add(shippingTotal).max(BigDecimal.ZERO);
        String now = LocalDateTime.now().withNano(0).toString();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("number", String.valueOf(id));
        o.addProperty("order_key", "wc_order_" + randomHex(6));
        o.addProperty("status", status);
        o.addProperty("customer_id", u != null ? u.id : 0);
        o.addProperty("currency", s(cat.data.getAsJsonObject("store"), "currency"));
        o.addProperty("currency_symbol", s(cat.data.getAsJsonObject("store"), "currency_symbol"));
        o.addProperty("date_created", now);
        o.addProperty("date_modified", now);
        o.addProperty("payment_method", method != null ? s(method, "id") : "iap");
        o.addProperty("payment_method_title", method != null ? s(method, "method_title") : "In-app purchase");
        o.addProperty("discount_total", money(discount.add(pointsDiscount)));
        o.addProperty("shipping_total", money(shippingTotal));
        o.addProperty("total_tax", "0.00");
        o.addProperty("total", money(total));
        o.addProperty("customer_note", note);
        o.add("billing", billing);
        o.add("shipping", shipping);
        o.add("line_items", lineItems);
        o.add("shipping_lines", shippingLines);
        o.add("coupon_lines", couponLines);
        o.add("meta_data", metaData);
        if (kind.equals("iap")) {
            o.addProperty("iap_product_id", s(body, "product_id"));
            o.addProperty("app_account_token", s(body, "appAccountToken"));
        }
        if (method != null && s(method, "order_status").equals("on-hold")) {
            o.addProperty("payment_url", base + "/checkout/order-received/" + id + "/thank-you?key=" + s(o, "order_key"));
        }
        if (u != null && status.equals("processing")) {
            int per = cat.data.getAsJsonObject("rewards").get("earn_points_per_currency_unit").getAsInt();
            int earned = total.multiply(BigDecimal.valueOf(per)).intValue();
            u.points += earned;
            o.addProperty("points_earned", earned);
        }
        orders.put(id, o);
        return o.deepCopy();
    }

    /** An order by id; one of another user is refused. */
    synchronized JsonObject order(String orderId, User u) {
        JsonObject o;
        try {
            o = orders.get(Long.parseLong(orderId == null ? "" : orderId.trim()));
        } catch (NumberFormatException e) {
            throw error(400, "Invalid order id: " + orderId + ".");
        }
        if (o == null) throw error(404, "No order with id " + orderId + ".");
        long owner = o.get("customer_id").getAsLong();
        if (owner != 0 && u != null && owner != u.id) throw error(403, "This order belongs to another customer.");
        return o.deepCopy();
    }

    synchronized JsonObject orderByKey(long id, String key) {
        JsonObject o = orders.get(id);
        return o != null && s(o, "order_key").equals(key) ? o.deepCopy() : null;
    }

    synchronized List<JsonObject> ordersOf(User u, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (o.get("customer_id").getAsLong() == u.id && (status == null || status.isBlank() || status.equals("any") || s(o, "status").equals(status))) {
                out.add(0, o.deepCopy());
            }
        }
        return out;
    }

    /** Whether [email] bought [productId] (a verified review). */
    synchronized boolean bought(String email, long productId) {
        for (JsonObject o : orders.values()) {
            if (!s(o.getAsJsonObject("billing"), "email").equalsIgnoreCase(email)) continue;
            for (JsonObject li : list(o, "line_items")) if (s(li, "product_id").equals(String.valueOf(productId))) return true;
        }
        return false;
    }

    // ---- demo admin ---------------------------------------------------------------------------

    synchronized String adminLogin(String email, String password) {
        for (JsonObject a : cat.objects("admins")) {
            if (s(a, "email").equalsIgnoreCase(email == null ? "" : email.trim()) && s(a, "password").equals(password)) {
                String token = randomHex(24);
                adminTokens.put(token, s(a, "email"));
                return token;
            }
        }
        return null;
    }

    synchronized String admin(Req req) {
        String t = req.token();
        String email = t == null ? null : adminTokens.get(t);
        if (email == null) throw error(401, "The admin session is not valid. Please log in.");
        return email;
    }

    synchronized void adminLogout(Req req) {
        admin(req);
        adminTokens.remove(req.token());
    }
}

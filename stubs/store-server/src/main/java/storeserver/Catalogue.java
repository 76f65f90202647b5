// Stand-in for the store's backend (see StoreServer): the store catalogue, loaded from
// storeserver/catalogue.json, and the answers computed from it (products, variations, filters,
// categories, posts, custom posts, pages, terms, reviews). Stock and reviews change as clients order
// and review.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Catalogue {

    /** One page of a list and the size of the whole list. */
    record Page(List<JsonObject> items, int total, int perPage) {
        int totalPages() {
            return perPage == 0 ? 0 : (total + perPage - 1) / perPage;
        }
    }

    final JsonObject data;
    final Map<Long, JsonObject> products = new LinkedHashMap<>();
    /** Variation id -> variation; its "parent" is the product id. */
    final Map<Long, JsonObject> variations = new LinkedHashMap<>();
    /** Stock left per product or variation id; absent = stock not managed. */
    private final Map<Long, Integer> stock = new HashMap<>();
    private final Map<Long, Integer> sales = new HashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    private long nextReviewId = 1;

    Catalogue(String resource) {
        try (InputStream in = Catalogue.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("catalogue " + resource + " not on the classpath");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject p : objects("products")) {
            long id = p.get("id").getAsLong();
            products.put(id, p);
            if (p.has("stock")) stock.put(id, p.get("stock").getAsInt());
            sales.put(id, p.has("total_sales") ? p.get("total_sales").getAsInt() : 0);
            for (JsonObject v : list(p, "variations")) {
                long vid = v.get("id").getAsLong();
                v.addProperty("parent", id);
                variations.put(vid, v);
                if (v.has("stock")) stock.put(vid, v.get("stock").getAsInt());
            }
        }
        for (JsonObject r : objects("reviews")) {
            reviews.add(r);
            nextReviewId = Math.max(nextReviewId, r.get("id").getAsLong() + 1);
        }
    }

    // ---- small JSON helpers ---------------------------------------------------------------------

    List<JsonObject> objects(String key) {
        return list(data, key);
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsLong());
        return out;
    }

    static JsonArray array(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement e) a.add(e);
            else if (v instanceof Number n) a.add(n);
            else a.add(String.valueOf(v));
        }
        return a;
    }

    static JsonObject rendered(String html) {
        JsonObject o = new JsonObject();
        o.addProperty("rendered", html);
        // Every rendered object, titles included, carries protected false; WordPress gives
        // "protected" only on content and excerpt, and sets it true when the post has a password.
        o.addProperty("protected", false);
        return o;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String v) {
        try {
            return v == null || v.isBlank() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
    }

    static String media(String base, String file) {
        return file == null || file.isEmpty() ? "" : base + "/media/" + file;
    }

    /** A page of [all]: `page` (from 1) and `per_page` (`limit`, at most 100), or an `offset`. */
    static Page page(List<JsonObject> all, Req req, int defaultPerPage) {
        int perPage = req.q("per_page") != null ? req.qInt("per_page", defaultPerPage, 100) : req.qInt("limit", defaultPerPage, 100);
        int offset = req.q("offset") != null && !req.q("offset").isBlank()
                ? Math.max(0, Integer.parseInt(req.q("offset").trim()))
                : (Math.max(1, Integer.parseInt(req.q("page", "1").trim())) - 1) * perPage; // page 0 reads as the first
        List<JsonObject> items = offset >= all.size() ? List.of() : all.subList(offset, Math.min(all.size(), offset + perPage));
        return new Page(new ArrayList<>(items), all.size(), perPage);
    }

    static <T> Comparator<T> direction(Comparator<T> c, String order, boolean descByDefault) {
        boolean desc = order == null || order.isBlank() ? descByDefault : order.equalsIgnoreCase("desc");
        return desc ? c.reversed() : c;
    }

    // ---- stock and prices ---------------------------------------------------------------------

    /** Stock left of a product or variation; null when the store does not count it. */
    synchronized Integer stockOf(long id) {
        return stock.get(id);
    }

    /** Takes [qty] from the stock of each id (all or nothing); false when some stock is short. */
    synchronized boolean takeStock(Map<Long, Integer> wanted) {
        for (Map.Entry<Long, Integer> w : wanted.entrySet()) {
            Integer left = stock.get(w.getKey());
            if (left != null && left < w.getValue()) return false;
        }
        for (Map.Entry<Long, Integer> w : wanted.entrySet()) {
            stock.computeIfPresent(w.getKey(), (k, left) -> left - w.getValue());
            JsonObject v = variations.get(w.getKey());
            long productId = v != null ? v.get("parent").getAsLong() : w.getKey();
            sales.merge(productId, w.getValue(), Integer::sum);
        }
        return true;
    }

    /** The price a product or variation sells at now: its sale price when set, else its regular one. */
    static BigDecimal priceOf(JsonObject item) {
        BigDecimal sale = dec(s(item, "sale_price"));
        return sale.signum() > 0 ? sale : dec(s(item, "regular_price"));
    }

    /** Whether a product (or a variation of it) is on sale. */
    boolean onSale(JsonObject p) {
        List<JsonObject> vars = list(p, "variations");
        if (vars.isEmpty()) return priceOf(p).compareTo(dec(s(p, "regular_price"))) < 0;
        return vars.stream().anyMatch(v -> priceOf(v).compareTo(dec(s(v, "regular_price"))) < 0);
    }

    /** The lowest price a product sells at (a variable product's cheapest variation). */
    BigDecimal price(JsonObject p) {
        List<JsonObject> vars = list(p, "variations");
        return vars.isEmpty() ? priceOf(p) : vars.stream().map(Catalogue::priceOf).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
    }

    /** Stock left of a product, summed over its variations; null when not counted. */
    Integer productStock(JsonObject p) {
        List<JsonObject> vars = list(p, "variations");
        if (vars.isEmpty()) return stockOf(p.get("id").getAsLong());
        int sum = 0;
        for (JsonObject v : vars) {
            Integer left = stockOf(v.get("id").getAsLong());
            if (left == null) return null;
            sum += left;
        }
        return sum;
    }

    boolean inStock(JsonObject p) {
        Integer left = productStock(p);
        return left == null || left > 0;
    }

    // ---- attributes ---------------------------------------------------------------------------

    JsonObject attribute(String id) {
        return objects("attributes").stream().filter(a -> s(a, "id").equals(id)).findFirst().orElse(null);
    }

    JsonObject term(String attributeId, long termId) {
        JsonObject a = attribute(attributeId);
        return a == null ? null : list(a, "terms").stream().filter(t -> t.get("id").getAsLong() == termId).findFirst().orElse(null);
    }

    /** The attribute id ("pa_color") that a query key or name ("pa_color", "color", "Color", "attribute_pa_color") means. */
    String attributeId(String key) {
        String k = key.toLowerCase(Locale.ROOT).replaceFirst("^(attribute_|filter_)", "");
        for (JsonObject a : objects("attributes")) {
            String id = s(a, "id");
            if (k.equals(id) || k.equals(id.replaceFirst("^pa_", "")) || k.equalsIgnoreCase(s(a, "label"))) return id;
        }
        return null;
    }

    /** Whether a term of attribute [attributeId] with that id matches a client value (an id, name or slug). */
    boolean termMatches(String attributeId, long termId, String value) {
        JsonObject t = term(attributeId, termId);
        return t != null && (value.equals(String.valueOf(termId)) || value.equalsIgnoreCase(s(t, "name")) || value.equalsIgnoreCase(s(t, "slug")));
    }

    private JsonArray attributesJson(JsonObject p) {
        JsonArray out = new JsonArray();
        if (!p.has("attributes")) return out;
        int position = 0;
        boolean variable = "variable".equals(s(p, "type"));
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("attributes").entrySet()) {
            JsonObject a = attribute(e.getKey());
            List<String> options = new ArrayList<>();
            for (JsonElement t : e.getValue().getAsJsonArray()) options.add(s(term(e.getKey(), t.getAsLong()), "name"));
            JsonObject o = new JsonObject();
            o.addProperty("name", s(a, "label"));
            o.addProperty("slug", e.getKey());
            o.addProperty("position", position++);
            o.addProperty("visible", true);
            // Every attribute is marked visible, and is marked for variations whenever the product
            // is variable; WooCommerce stores both flags separately for each attribute of a
            // product.
            o.addProperty("variation", variable);
            o.add("options", array(options));
            out.add(o);
        }
        return out;
    }

    // ---- products -----------------------------------------------------------------------------

    static String slug(JsonObject o) {
        String slug = s(o, "slug");
        return slug.isEmpty() ? s(o, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "") : slug;
    }

    JsonObject category(long id) {
        return objects("product_categories").stream().filter(c -> c.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    synchronized double[] rating(long productId) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : reviews) if (r.get("product_id").getAsLong() == productId) { sum += r.get("rating").getAsInt(); n++; }
        return new double[] {n == 0 ? 0 : sum / n, n};
    }

    /** A product as the app's `Value` reads it (product fields, plus title/link/featured_image_src for post-style lists). */
    JsonObject productJson(JsonObject p, String base) {
        long id = p.get("id").getAsLong();
        String name = s(p, "name");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("parent_id", 0);
        o.addProperty("name", name);
        o.addProperty("slug", slug(p));
        o.addProperty("type", s(p, "type"));
        // Every product reports status "publish"; WooCommerce reports each product's own status,
        // such as draft or private.
        o.addProperty("status", "publish");
        o.addProperty("featured", p.has("featured") && p.get("featured").getAsBoolean());
        o.addProperty("date", s(p, "date"));
        o.addProperty("date_created", s(p, "date"));
        o.addProperty("permalink", base + "/site/product/" + slug(p));
        o.addProperty("link", base + "/site/product/" + slug(p));
        o.add("title", rendered(name));
        o.addProperty("sku", s(p, "sku"));
        BigDecimal price = price(p);
        List<JsonObject> vars = list(p, "variations");
        // a variable product shows its cheapest variation's prices
        BigDecimal regular = vars.isEmpty() ? dec(s(p, "regular_price"))
                : vars.stream().min(Comparator.comparing(Catalogue::priceOf)).map(v -> dec(s(v, "regular_price"))).orElse(BigDecimal.ZERO);
        boolean onSale = onSale(p);
        o.addProperty("price", money(price));
        o.addProperty("regular_price", money(regular));
        o.addProperty("sale_price", price.compareTo(regular) < 0 ? money(price) : "");
        o.addProperty("ams_price_to_display", money(price));
        o.addProperty("on_sale", onSale);
        // Every product here has purchasable fixed to true, sold_individually to false, and
        // external_url and button_text to empty. WooCommerce sets these per product; for example,
        // purchasable is false for a product with no price.
        o.addProperty("purchasable", true);
        o.addProperty("virtual", p.has("virtual") && p.get("virtual").getAsBoolean());
        Integer left = productStock(p);
        o.addProperty("manage_stock", left != null);
        if (left != null) o.addProperty("stock_quantity", left);
        o.addProperty("stock_status", inStock(p) ? "instock" : "outofstock");
        o.addProperty("sold_individually", false);
        o.addProperty("external_url", "");
        o.addProperty("button_text", "");
        o.addProperty("description", s(p, "description"));
        o.addProperty("short_description", s(p, "short_description"));
        o.add("content", rendered(s(p, "description")));
        o.add("excerpt", rendered(s(p, "short_description")));
        JsonArray cats = new JsonArray();
        for (long c : ids(p, "categories")) {
            JsonObject cat = category(c);
            JsonObject co = new JsonObject();
            co.addProperty("id", c);
            co.addProperty("name", s(cat, "name"));
            co.addProperty("slug", s(cat, "slug"));
            cats.add(co);
        }
        o.add("categories", cats);
        JsonArray images = new JsonArray();
        int imageId = 1;
        for (JsonElement img : p.has("images") ? p.getAsJsonArray("images") : new JsonArray()) {
            JsonObject io = new JsonObject();
            // Image ids are made up as the product id times 100 plus the image's 1-based position,
            // so product 7's second image gets 702; WooCommerce gives each image its media
            // attachment's own id.
            io.addProperty("id", id * 100 + imageId++);
            io.addProperty("src", media(base, img.getAsString()));
            io.addProperty("medium", media(base, img.getAsString()));
            io.addProperty("name", img.getAsString());
            images.add(io);
        }
        o.add("images", images);
        if (images.size() > 0) o.addProperty("featured_image_src", images.get(0).getAsJsonObject().get("src").getAsString());
        o.add("attributes", attributesJson(p));
        double[] rating = rating(id);
        o.addProperty("average_rating", String.format(Locale.ROOT, "%.2f", rating[0]));
        o.addProperty("rating_count", (int) rating[1]);
        o.addProperty("total_sales", salesOf(id));
        o.add("related_ids", relatedIds(p));
        o.add("variations", array(vars.stream().map(v -> v.get("id").getAsLong()).toList()));
        o.addProperty("ams_default_variation_id", p.has("default_variation") ? p.get("default_variation").getAsLong() : 0);
        if (p.has("ams_acf")) o.add("ams_acf", p.get("ams_acf").deepCopy());
        return o;
    }

    private synchronized int salesOf(long id) {
        return sales.getOrDefault(id, 0);
    }

    /** The catalogue's related products, else others of the same categories. */
    private JsonArray relatedIds(JsonObject p) {
        Set<Long> out = new LinkedHashSet<>(ids(p, "related"));
        List<Long> cats = ids(p, "categories");
        for (JsonObject other : products.values()) {
            // The cap of four only stops same-category additions. All ids in the catalogue's
            // "related" list are kept, even past four, and the rest follow in catalogue order.
            // WooCommerce picks related products in random order.
            if (out.size() >= 4) break;
            long oid = other.get("id").getAsLong();
            if (oid != p.get("id").getAsLong() && ids(other, "categories").stream().anyMatch(cats::contains)) out.add(oid);
        }
        return array(out);
    }

    /** A variation as the app's `Value` reads it (VariationsData). */
    JsonObject variationJson(JsonObject v, String base) {
        JsonObject p = products.get(v.get("parent").getAsLong());
        long id = v.get("id").getAsLong();
        JsonObject o = new JsonObject();
        List<String> names = new ArrayList<>();
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject("attributes").entrySet()) {
            JsonObject t = term(e.getKey(), e.getValue().getAsLong());
            JsonObject a = new JsonObject();
            a.addProperty("name", s(attribute(e.getKey()), "label"));
            a.addProperty("slug", e.getKey());
            a.addProperty("option", s(t, "name"));
            attrs.add(a);
            names.add(s(t, "name"));
        }
        o.addProperty("id", id);
        o.addProperty("parent_id", p.get("id").getAsLong());
        o.addProperty("name", s(p, "name") + " - " + String.join(", ", names));
        o.addProperty("type", "variation");
        o.addProperty("status", "publish");
        // A variation's SKU here is always the parent's SKU, a dash and the variation id; in
        // WooCommerce a variation has its own SKU field.
        o.addProperty("sku", s(p, "sku") + "-" + id);
        BigDecimal price = priceOf(v);
        boolean onSale = price.compareTo(dec(s(v, "regular_price"))) < 0;
        o.addProperty("price", money(price));
        o.addProperty("regular_price", money(dec(s(v, "regular_price"))));
        o.addProperty("sale_price", onSale ? money(price) : "");
        o.addProperty("ams_price_to_display", money(price));
        o.addProperty("on_sale", onSale);
        Integer left = stockOf(id);
        o.addProperty("manage_stock", left != null);
        if (left != null) o.addProperty("stock_quantity", left);
        o.addProperty("stock_status", left == null || left > 0 ? "instock" : "outofstock");
        o.addProperty("purchasable", true);
        o.addProperty("permalink", base + "/site/product/" + slug(p) + "?variation_id=" + id);
        JsonArray images = productJson(p, base).getAsJsonArray("images");
        JsonArray first = new JsonArray();
        if (images.size() > 0) first.add(images.get(0));
        o.add("images", first);
        o.add("attributes", attrs);
        return o;
    }

    /** Category [id] and all categories below it. */
    Set<Long> withDescendants(List<JsonObject> terms, long id) {
        Set<Long> out = new LinkedHashSet<>();
        out.add(id);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject t : terms) {
                if (out.contains(t.get("parent").getAsLong()) && out.add(t.get("id").getAsLong())) grown = true;
            }
        }
        return out;
    }

    private Set<Long> categoryIds(List<String> values) {
        Set<Long> out = new LinkedHashSet<>();
        List<JsonObject> cats = objects("product_categories");
        for (String v : values) {
            for (JsonObject c : cats) {
                if (v.equals(s(c, "id")) || v.equalsIgnoreCase(s(c, "slug"))) out.addAll(withDescendants(cats, c.get("id").getAsLong()));
            }
        }
        return out;
    }

    private static boolean flag(Req req, String key) {
        String v = req.q(key);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
    }

    /** The products a list query selects (search, category, include/exclude, featured, on_sale, stock, price, attributes). */
    List<JsonObject> selectProducts(Req req) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        String search = req.q("search");
        if (search != null && !search.isBlank()) {
            String needle = search.trim().toLowerCase(Locale.ROOT);
            tests.add(p -> (s(p, "name") + " " + s(p, "sku") + " " + text(s(p, "short_description")) + " " + text(s(p, "description")))
                    .toLowerCase(Locale.ROOT).contains(needle));
        }
        if (!req.qList("category").isEmpty()) {
            Set<Long> cats = categoryIds(req.qList("category"));
            tests.add(p -> ids(p, "categories").stream().anyMatch(cats::contains));
        }
        if (!req.qList("include").isEmpty()) {
            List<String> inc = req.qList("include");
            tests.add(p -> inc.contains(s(p, "id")));
        }
        if (!req.qList("exclude").isEmpty()) {
            List<String> exc = req.qList("exclude");
            tests.add(p -> !exc.contains(s(p, "id")));
        }
        if (flag(req, "featured")) tests.add(p -> p.has("featured") && p.get("featured").getAsBoolean());
        if (flag(req, "on_sale")) tests.add(this::onSale);
        if (req.q("type") != null && !req.q("type").isBlank()) tests.add(p -> s(p, "type").equals(req.q("type")));
        String stockStatus = req.q("stock_status");
        if ("instock".equals(stockStatus)) tests.add(this::inStock);
        // Only "instock" and "outofstock" filter the list; any other stock_status, such as
        // WooCommerce's "onbackorder", leaves the list unfiltered.
        if ("outofstock".equals(stockStatus)) tests.add(p -> !inStock(p));
        if (settingIsYes("woocommerce_hide_out_of_stock_items")) tests.add(this::inStock);
        if (req.q("min_price") != null) tests.add(p -> price(p).compareTo(dec(req.q("min_price"))) >= 0);
        if (req.q("max_price") != null && !req.q("max_price").isBlank()) tests.add(p -> price(p).compareTo(dec(req.q("max_price"))) <= 0);
        // attribute filters: pa_color=21,22 / filter_color=red / attribute=pa_color&attribute_term=21
        Map<String, List<String>> attrs = new LinkedHashMap<>();
        for (String key : req.query.keySet()) {
            if (key.equals("attribute") || key.equals("attribute_term")) continue;
            String attr = key.startsWith("pa_") || key.startsWith("filter_") || key.startsWith("attribute_") ? attributeId(key) : null;
            if (attr != null) attrs.computeIfAbsent(attr, k -> new ArrayList<>()).addAll(req.qList(key));
        }
        if (req.q("attribute") != null && attributeId(req.q("attribute")) != null) {
            attrs.computeIfAbsent(attributeId(req.q("attribute")), k -> new ArrayList<>()).addAll(req.qList("attribute_term"));
        }
        for (Map.Entry<String, List<String>> a : attrs.entrySet()) {
            if (a.getValue().isEmpty()) continue;
            tests.add(p -> {
                JsonObject pa = p.getAsJsonObject("attributes");
                if (pa == null || !pa.has(a.getKey())) return false;
                for (JsonElement t : pa.getAsJsonArray(a.getKey())) {
                    for (String v : a.getValue()) if (termMatches(a.getKey(), t.getAsLong(), v)) return true;
                }
                return false;
            });
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) if (tests.stream().allMatch(t -> t.test(p))) out.add(p);
        out.sort(productOrder(req));
        return out;
    }

    private Comparator<JsonObject> productOrder(Req req) {
        String by = req.q("orderby", req.q("order_by", "date")).toLowerCase(Locale.ROOT);
        String order = req.q("order");
        Comparator<JsonObject> byId = Comparator.comparingLong(p -> p.get("id").getAsLong());
        switch (by) {
            case "price": return direction(Comparator.comparing(this::price), order, false).thenComparing(byId);
            case "price-desc": return Comparator.comparing(this::price).reversed().thenComparing(byId);
            case "popularity": return direction(Comparator.comparingInt((JsonObject p) -> salesOf(p.get("id").getAsLong())), order, true).thenComparing(byId);
            case "rating": return direction(Comparator.comparingDouble((JsonObject p) -> rating(p.get("id").getAsLong())[0]), order, true).thenComparing(byId);
            case "title": case "name": return direction(Comparator.comparing((JsonObject p) -> s(p, "name").toLowerCase(Locale.ROOT)), order, false);
            case "menu_order": return direction(Comparator.comparingInt((JsonObject p) -> p.get("menu_order").getAsInt()), order, false);
            case "id": return direction(byId, order, true);
            case "include": {
                List<String> inc = req.qList("include");
                return Comparator.comparingInt(p -> inc.indexOf(s(p, "id")));
            }
            case "date": return direction(Comparator.comparing((JsonObject p) -> LocalDateTime.parse(s(p, "date"))), order, true).thenComparing(byId);
            default: throw Req.error(400, "Invalid parameter: orderby must be one of date, price, popularity, rating, title, menu_order, id, include.");
        }
    }

    boolean settingIsYes(String id) {
        return objects("settings").stream().anyMatch(st -> s(st, "id").equals(id) && s(st, "value").equals("yes"));
    }

    /** Filters for a product list: each attribute with the terms that the listed products use. */
    JsonArray filters(Req req) {
        List<JsonObject> selected = selectProducts(req);
        JsonArray out = new JsonArray();
        for (JsonObject a : objects("attributes")) {
            String id = s(a, "id");
            Set<Long> used = new LinkedHashSet<>();
            for (JsonObject p : selected) {
                JsonObject pa = p.getAsJsonObject("attributes");
                if (pa != null && pa.has(id)) for (JsonElement t : pa.getAsJsonArray(id)) used.add(t.getAsLong());
            }
            if (used.isEmpty()) continue;
            JsonArray values = new JsonArray();
            for (JsonObject t : list(a, "terms")) {
                if (!used.contains(t.get("id").getAsLong())) continue;
                JsonObject v = new JsonObject();
                v.addProperty("label", s(t, "name"));
                v.addProperty("term_id", t.get("id").getAsLong());
                v.addProperty("slug", s(t, "slug"));
                values.add(v);
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("label", s(a, "label"));
            f.add("values", values);
            out.add(f);
        }
        return out;
    }

    /** The variations of a product that match the attribute choices of the query. */
    JsonArray variationsOf(JsonObject p, Req req, String base) {
        Map<String, String> chosen = new LinkedHashMap<>();
        for (String key : req.query.keySet()) {
            String attr = key.startsWith("attribute_") || key.startsWith("pa_") ? attributeId(key) : null;
            if (attr != null && req.q(key) != null && !req.q(key).isBlank()) chosen.put(attr, req.q(key));
        }
        String name = req.q("attribute", req.q("attribute_name"));
        String option = req.q("option", req.q("value"));
        if (name != null && option != null && attributeId(name) != null) chosen.put(attributeId(name), option);
        JsonArray out = new JsonArray();
        for (JsonObject v : list(p, "variations")) {
            JsonObject va = v.getAsJsonObject("attributes");
            boolean ok = chosen.entrySet().stream().allMatch(c -> va.has(c.getKey()) && termMatches(c.getKey(), va.get(c.getKey()).getAsLong(), c.getValue()));
            if (ok) out.add(variationJson(v, base));
        }
        return out;
    }

    /** The product category tree below [parent] (0 = top), in the shape of the app's `Children`. */
    JsonArray categoryTree(long parent, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects("product_categories")) {
            if (c.get("parent").getAsLong() != parent) continue;
            long id = c.get("id").getAsLong();
            Set<Long> all = withDescendants(objects("product_categories"), id);
            long count = products.values().stream().filter(p -> ids(p, "categories").stream().anyMatch(all::contains)).count();
            JsonObject o = new JsonObject();
            o.addProperty("term_id", id);
            o.addProperty("name", s(c, "name"));
            o.addProperty("slug", s(c, "slug"));
            o.addProperty("parent", String.valueOf(parent));
            o.addProperty("count", String.valueOf(count));
            o.addProperty("image", media(base, s(c, "image")));
            o.add("children", categoryTree(id, base));
            out.add(o);
        }
        return out;
    }

    // ---- reviews ------------------------------------------------------------------------------

    synchronized List<JsonObject> reviewsOf(long productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) if (r.get("product_id").getAsLong() == productId) out.add(r.deepCopy());
        out.sort(Comparator.comparing((JsonObject r) -> s(r, "date_created")).reversed());
        return out;
    }

    synchronized JsonObject addReview(long productId, String reviewer, String email, int rating, String text, boolean verified) {
        JsonObject r = new JsonObject();
        r.addProperty("id", nextReviewId++);
        r.addProperty("product_id", productId);
        r.addProperty("reviewer", reviewer);
        r.addProperty("reviewer_email", email);
        r.addProperty("rating", rating);
        r.addProperty("date_created", LocalDateTime.now().withNano(0).toString());
        r.addProperty("review", text.startsWith("<p>") ? text : "<p>" + text + "</p>");
        r.addProperty("verified", verified);
        r.addProperty("status", "approved");
        reviews.add(r);
        return r;
    }

    // ---- posts, custom posts, pages, terms ----------------------------------------------------

    JsonObject author(long id) {
        return objects("authors").stream().filter(a -> a.get("id").getAsLong() == id).findFirst().orElse(new JsonObject());
    }

    private static JsonObject termRef(JsonObject t, String taxonomy) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsLong());
        o.addProperty("name", s(t, "name"));
        o.addProperty("slug", s(t, "slug"));
        o.addProperty("taxonomy", taxonomy);
        return o;
    }

    /** A blog post or custom post in the WordPress REST shape (PostsDataItem, PostDetailResponseItem, Value). */
    JsonObject postJson(JsonObject p, String type, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsLong());
        o.addProperty("date", s(p, "date"));
        // "modified" repeats the catalogue date, and "format" below is fixed to "standard";
        // WordPress reports each post's own last-change time and format.
        o.addProperty("modified", s(p, "date"));
        o.addProperty("slug", s(p, "slug"));
        o.addProperty("status", "publish");
        o.addProperty("type", type);
        o.addProperty("link", base + "/site/" + s(p, "slug"));
        o.add("title", rendered(s(p, "title")));
        o.add("content", rendered(s(p, "content")));
        o.add("excerpt", rendered(s(p, "excerpt")));
        long authorId = p.has("author") ? p.get("author").getAsLong() : 1;
        o.addProperty("author", authorId);
        o.addProperty("featured_image_src", media(base, s(p, "image")));
        o.addProperty("sticky", p.has("sticky") && p.get("sticky").getAsBoolean());
        o.addProperty("format", "standard");
        JsonArray termGroups = new JsonArray();
        if (type.equals("post")) {
            o.add("categories", p.get("categories"));
            o.add("tags", p.get("tags"));
            JsonArray cats = new JsonArray();
            for (long c : ids(p, "categories")) find("blog_categories", c).ifPresent(t -> cats.add(termRef(t, "category")));
            JsonArray tags = new JsonArray();
            for (long t : ids(p, "tags")) find("tags", t).ifPresent(x -> tags.add(termRef(x, "post_tag")));
            termGroups.add(cats);
            termGroups.add(tags);
        } else if (p.has("terms")) {
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("terms").entrySet()) {
                JsonObject tax = taxonomy(e.getKey());
                o.add(s(tax, "rest_base"), e.getValue());
                JsonArray group = new JsonArray();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    list(tax, "terms").stream().filter(t -> t.get("id").getAsLong() == id.getAsLong()).findFirst()
                            .ifPresent(t -> group.add(termRef(t, s(tax, "name"))));
                }
                termGroups.add(group);
            }
        }
        JsonObject embedded = new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("id", authorId);
        author.addProperty("name", s(author(authorId), "name"));
        JsonArray authors = new JsonArray();
        authors.add(author);
        embedded.add("author", authors);
        embedded.add("wp:term", termGroups);
        o.add("_embedded", embedded);
        return o;
    }

    java.util.Optional<JsonObject> find(String key, long id) {
        return objects(key).stream().filter(o -> o.get("id").getAsLong() == id).findFirst();
    }

    /** A taxonomy by name or rest_base, or null. */
    JsonObject taxonomy(String nameOrRestBase) {
        return objects("taxonomies").stream()
                .filter(t -> s(t, "name").equals(nameOrRestBase) || s(t, "rest_base").equals(nameOrRestBase)).findFirst().orElse(null);
    }

    /** A custom post type by name or rest_base, or null. */
    JsonObject postType(String nameOrRestBase) {
        return objects("post_types").stream()
                .filter(t -> s(t, "name").equals(nameOrRestBase) || s(t, "rest_base").equals(nameOrRestBase)).findFirst().orElse(null);
    }

    /** Posts (blog ones, or of custom type [type]) that a list query selects, sorted as asked. */
    List<JsonObject> selectPosts(List<JsonObject> all, Req req, String type) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        List<String> include = new ArrayList<>(req.qList("include"));
        include.addAll(req.qList("blog_id"));
        include.addAll(req.qList("post_id"));
        if (!include.isEmpty()) tests.add(p -> include.contains(s(p, "id")));
        if (!req.qList("exclude").isEmpty()) tests.add(p -> !req.qList("exclude").contains(s(p, "id")));
        String search = req.q("search");
        if (search != null && !search.isBlank()) {
            String needle = search.trim().toLowerCase(Locale.ROOT);
            tests.add(p -> (s(p, "title") + " " + text(s(p, "excerpt")) + " " + text(s(p, "content"))).toLowerCase(Locale.ROOT).contains(needle));
        }
        if (req.q("author") != null && !req.q("author").isBlank()) tests.add(p -> req.qList("author").contains(s(p, "author")));
        if (type.equals("post")) {
            if (!req.qList("categories").isEmpty()) {
                Set<Long> cats = new LinkedHashSet<>();
                for (String c : req.qList("categories")) cats.addAll(withDescendants(objects("blog_categories"), Long.parseLong(c)));
                tests.add(p -> ids(p, "categories").stream().anyMatch(cats::contains));
            }
            if (!req.qList("tags").isEmpty()) tests.add(p -> ids(p, "tags").stream().anyMatch(t -> req.qList("tags").contains(String.valueOf(t))));
            String sticky = req.q("sticky");
            if (sticky != null && !sticky.isBlank()) {
                boolean want = sticky.equals("1") || sticky.equalsIgnoreCase("true");
                tests.add(p -> (p.has("sticky") && p.get("sticky").getAsBoolean()) == want);
            }
        } else {
            for (String key : req.query.keySet()) {
                JsonObject tax = taxonomy(key);
                if (tax == null || req.qList(key).isEmpty()) continue;
                Set<Long> terms = new LinkedHashSet<>();
                for (String t : req.qList(key)) terms.addAll(withDescendants(list(tax, "terms"), Long.parseLong(t)));
                tests.add(p -> p.has("terms") && ids(p.getAsJsonObject("terms"), s(tax, "name")).stream().anyMatch(terms::contains));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all) if (tests.stream().allMatch(t -> t.test(p))) out.add(p);
        String by = req.q("orderby", include.isEmpty() ? "date" : "include");
        Comparator<JsonObject> c = switch (by) {
            case "title" -> direction(Comparator.comparing((JsonObject p) -> s(p, "title").toLowerCase(Locale.ROOT)), req.q("order"), false);
            case "id" -> direction(Comparator.comparingLong((JsonObject p) -> p.get("id").getAsLong()), req.q("order"), true);
            case "include" -> Comparator.comparingInt(p -> include.indexOf(s(p, "id")));
            // Any other orderby, even an unknown one, sorts by date; WordPress answers an orderby
            // value outside its allowed list with a 400 error.
            default -> direction(Comparator.comparing((JsonObject p) -> s(p, "date")), req.q("order"), true);
        };
        out.sort(c);
        return out;
    }

    /** The terms of a taxonomy below [parent] in the shape of the app's `TaxonomyTerm`. */
    JsonArray taxonomyTerms(JsonObject tax, Long parent, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(tax, "terms")) {
            if (parent != null && t.get("parent").getAsLong() != parent) continue;
            long id = t.get("id").getAsLong();
            JsonObject o = termRef(t, s(tax, "name"));
            o.addProperty("term_id", String.valueOf(id));
            o.addProperty("parent", t.get("parent").getAsLong());
            o.addProperty("featured_image", media(base, s(t, "image")));
            o.addProperty("count", objects("custom_posts").stream()
                    .filter(p -> p.has("terms") && ids(p.getAsJsonObject("terms"), s(tax, "name")).contains(id)).count());
            out.add(o);
        }
        return out;
    }

    /** The blog category tree below [parent] in the shape of the app's `BlogCategoriesItem`. */
    JsonArray blogCategoryTree(List<JsonObject> terms, long parent, String taxonomy) {
        JsonArray out = new JsonArray();
        for (JsonObject t : terms) {
            if (t.get("parent").getAsLong() != parent) continue;
            long id = t.get("id").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("term_id", id);
            o.addProperty("name", s(t, "name"));
            o.addProperty("slug", s(t, "slug"));
            o.addProperty("parent", parent);
            o.addProperty("taxonomy", taxonomy);
            Set<Long> all = withDescendants(terms, id);
            o.addProperty("count", taxonomy.equals("category") || taxonomy.equals("post_tag")
                    ? objects("posts").stream().filter(p -> ids(p, taxonomy.equals("category") ? "categories" : "tags").stream().anyMatch(all::contains)).count()
                    : objects("custom_posts").stream().filter(p -> p.has("terms") && ids(p.getAsJsonObject("terms"), taxonomy).stream().anyMatch(all::contains)).count());
            o.add("children", blogCategoryTree(terms, id, taxonomy));
            out.add(o);
        }
        return out;
    }

    /** A page in the shape of the app's `PagesDataItem`. */
    JsonObject pageJson(JsonObject p, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsLong());
        o.add("title", rendered(s(p, "title")));
        o.addProperty("status", "publish");
        o.addProperty("parent", p.get("parent").getAsInt());
        o.addProperty("type", "page");
        o.addProperty("slug", s(p, "slug"));
        o.addProperty("link", base + "/site/" + s(p, "slug"));
        o.add("content", rendered(s(p, "content")));
        return o;
    }
}

// Stand-in for the store's backend (see StoreServer): its endpoints. Every path answers any HTTP
// verb; the default data hands the app the address of each one under its api_version_info key.
package storeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static storeserver.Catalogue.array;
import static storeserver.Catalogue.list;
import static storeserver.Catalogue.money;
import static storeserver.Catalogue.s;
import static storeserver.Req.error;
import static storeserver.StoreServer.Answer;
import static storeserver.StoreServer.message;

final class Api {

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** api_version_info key -> path on this server. */
    static final Map<String, String> KEYS = new LinkedHashMap<>();

    static {
        String[][] keys = {
            {"api_ams_verify_otp", "/api/wc/verify-otp"}, {"api_ams_wc_delete_user", "/api/wc/delete-user"},
            {"api_ams_wc_get_all_blog_categories", "/api/wc/blog-categories"}, {"api_ams_wc_get_all_categories", "/api/wc/categories"},
            {"api_ams_wc_get_all_settings", "/api/wc/settings"}, {"api_ams_wc_get_applicable_shipping_method", "/api/wc/shipping-methods"},
            {"api_ams_wc_get_async_dashboard", "/api/wc/dashboard"}, {"api_ams_wc_get_blogs", "/api/wc/blogs"},
            {"api_ams_wc_get_bookmarks", "/api/wc/bookmarks"}, {"api_ams_wc_get_countries", "/api/wc/countries"},
            {"api_ams_wc_get_custom_posts", "/api/wc/custom-posts"}, {"api_ams_wc_get_order_details", "/api/wc/order-details"},
            {"api_ams_wc_get_orders", "/api/wc/orders"}, {"api_ams_wc_get_pages", "/api/wc/pages"},
            {"api_ams_wc_get_pr_effective_discount", "/api/wc/rewards/effective-discount"}, {"api_ams_wc_get_pr_settings", "/api/wc/rewards/settings"},
            {"api_ams_wc_get_product_attributes_and_terms", "/api/wc/product-filters"}, {"api_ams_wc_get_product_details", "/api/wc/product-details"},
            {"api_ams_wc_get_product_reviews", "/api/wc/reviews"}, {"api_ams_wc_get_products", "/api/wc/products"},
            {"api_ams_wc_get_search_products", "/api/wc/search-products"}, {"api_ams_wc_get_user_profile", "/api/wc/profile"},
            {"api_ams_wc_get_wishlist", "/api/wc/wishlist"}, {"api_ams_wc_login", "/api/wc/login"},
            {"api_ams_wc_post_bookmarks_add", "/api/wc/bookmarks/add"}, {"api_ams_wc_post_bookmarks_remove", "/api/wc/bookmarks/remove"},
            {"api_ams_wc_post_create_guest_order", "/api/wc/orders/guest"}, {"api_ams_wc_post_create_iap_order", "/api/wc/orders/iap"},
            {"api_ams_wc_post_create_order", "/api/wc/orders/create"}, {"api_ams_wc_post_product_reviews", "/api/wc/reviews/submit"},
            {"api_ams_wc_post_verify_purchase", "/api/wc/iap/verify"}, {"api_ams_wc_post_wishlist_add", "/api/wc/wishlist/add"},
            {"api_ams_wc_post_wishlist_remove", "/api/wc/wishlist/remove"}, {"api_ams_wc_register", "/api/wc/register"},
            {"api_ams_wc_verify_user", "/api/wc/verify-user"}, {"api_ams_wc_get_variations", "/api/wc/variations"},
            {"api_ams_wc_get_payment_methods", "/api/wc/payment-methods"}, {"api_ams_wc_get_coupons", "/api/wc/coupons"},
            {"api_ams_wc_verify_cart", "/api/wc/cart/verify"}, {"api_ams_wc_get_checkout_fields", "/api/wc/checkout-fields"},
            {"api_ams_wc_get_menus", "/api/wc/menus"}, {"api_ams_wc_get_auth_cookies", "/api/wc/auth-cookies"},
            {"api_ams_wc_forgot_password", "/api/wc/forgot-password"}, {"api_ams_wc_change_password", "/api/wc/change-password"},
            {"api_ams_wc_get_review_rating", "/api/wc/reviews/rating"},
        };
        for (String[] k : keys) KEYS.put(k[0], k[1]);
    }

    final Catalogue cat;
    final Shop shop;
    private final String startedAt = LocalDateTime.now().withNano(0).toString();
    private final TreeMap<String, Handler> routes = new TreeMap<>();
    /** Default-data switches a test set (StoreServer.setSwitch): add-on or general setting name, on. */
    private final Map<String, Boolean> switches = new java.util.concurrent.ConcurrentHashMap<>();
    /** The app client (X-App-Client-Id) named by the last request that named one. */
    volatile String lastClientId;

    Api(Catalogue cat) {
        this.cat = cat;
        this.shop = new Shop(cat);
        routes.put("/init", r -> init());
        routes.put("/api/default", this::defaultData);
        on("api_ams_wc_get_all_settings", r -> cat.data.get("settings").deepCopy());
        on("api_ams_wc_get_async_dashboard", this::dashboard);
        on("api_ams_wc_get_menus", this::menu);
        on("api_ams_wc_get_blogs", this::blogs);
        on("api_ams_wc_get_bookmarks", this::bookmarks);
        on("api_ams_wc_post_bookmarks_add", r -> array(shop.bookmarks(shop.requireUser(r), r.body().get("post_ids"), true)));
        on("api_ams_wc_post_bookmarks_remove", r -> array(shop.bookmarks(shop.requireUser(r), r.body().get("post_ids"), false)));
        on("api_ams_wc_get_all_blog_categories", this::blogCategories);
        on("api_ams_wc_get_custom_posts", this::customPosts);
        on("api_ams_wc_get_pages", this::pages);
        on("api_ams_wc_get_products", this::products);
        on("api_ams_wc_get_search_products", this::products);
        on("api_ams_wc_get_product_details", this::productDetails);
        on("api_ams_wc_get_variations", this::variations);
        on("api_ams_wc_get_product_attributes_and_terms", r -> cat.filters(r));
        on("api_ams_wc_get_all_categories", this::categories);
        on("api_ams_wc_get_product_reviews", this::reviews);
        on("api_ams_wc_get_review_rating", this::rating);
        on("api_ams_wc_post_product_reviews", this::submitReview);
        on("api_ams_wc_get_wishlist", this::wishlist);
        on("api_ams_wc_post_wishlist_add", r -> array(shop.wishlist(shop.requireUser(r), r.str("id"), true)));
        on("api_ams_wc_post_wishlist_remove", r -> array(shop.wishlist(shop.requireUser(r), r.str("id"), false)));
        on("api_ams_wc_verify_cart", this::verifyCart);
        on("api_ams_wc_get_coupons", this::coupons);
        on("api_ams_wc_get_countries", r -> cat.data.get("countries").deepCopy());
        on("api_ams_wc_get_checkout_fields", this::checkoutFields);
        on("api_ams_wc_get_applicable_shipping_method", this::shippingMethods);
        on("api_ams_wc_get_payment_methods", r -> paymentMethods());
        on("api_ams_wc_post_create_order", r -> Answer.json(201, shop.createOrder(r, shop.requireUser(r), "user")));
        on("api_ams_wc_post_create_guest_order", r -> Answer.json(201, shop.createOrder(r, null, "guest")));
        on("api_ams_wc_post_create_iap_order", r -> Answer.json(201, shop.createOrder(r, shop.userOf(r), "iap")));
        on("api_ams_wc_get_order_details", r -> shop.order(r.param("order_id"), shop.userOf(r)));
        on("api_ams_wc_get_orders", this::orders);
        on("api_ams_wc_get_pr_settings", r -> shop.rewardsSettings());
        on("api_ams_wc_get_pr_effective_discount", this::effectiveDiscount);
        on("api_ams_wc_post_verify_purchase", this::verifyPurchase);
        on("api_ams_wc_login", this::login);
        on("api_ams_verify_otp", this::verifyOtp);
        on("api_ams_wc_verify_user", this::verifyUser);
        on("api_ams_wc_register", this::register);
        on("api_ams_wc_get_user_profile", this::profile);
        on("api_ams_wc_change_password", this::changePassword);
        on("api_ams_wc_forgot_password", this::forgotPassword);
        on("api_ams_wc_delete_user", this::deleteUser);
        on("api_ams_wc_get_auth_cookies", this::authCookies);
        routes.put("/api/wc/webview", this::webview);
        routes.put("/api/admin/login", this::adminLogin);
        routes.put("/api/admin/apps", this::adminApps);
        routes.put("/api/admin/logout", r -> {
            shop.adminLogout(r);
            return message("Logged out.");
        });
        routes.put("/media", r -> new Answer(200, StoreServer.placeholderPng(String.join("/", r.rest)), "image/png", Map.of()));
        routes.put("/site", this::site);
        routes.put("/checkout/order-received", this::orderReceived);
    }

    private void on(String key, Handler h) {
        routes.put(KEYS.get(key), h);
    }

    /** The handler of the longest route that is [path] or a parent folder of it. */
    Map.Entry<String, Handler> route(String path) {
        for (String p = path; ; ) {
            Handler h = routes.get(p);
            if (h != null) return Map.entry(p, h);
            int slash = p.lastIndexOf('/');
            if (slash <= 0) return null;
            p = p.substring(0, slash);
        }
    }

    /** A request that names an app client must name this store's one or a connected store's (multisite). */
    void checkClient(Req req) {
        String id = req.header("X-App-Client-Id");
        JsonObject client = cat.data.getAsJsonObject("store");
        if (id != null && !id.isBlank()) {
            client = null;
            for (JsonObject c : cat.objects("connected_stores")) if (s(c, "client_id").equals(id)) client = c;
            if (client == null) throw error(401, "Unknown app client " + id + ".");
            lastClientId = id;
        }
        String secret = req.header("X-App-Client-Secret");
        if (secret != null && !secret.isBlank() && !secret.equals(s(client, "client_secret"))) throw error(401, "The app client secret is not valid.");
    }

    /** Turns a default-data switch on or off: an add-on of `subscription_add_ons` or a general setting. */
    void setSwitch(String name, boolean on) {
        JsonObject theme = cat.data.getAsJsonObject("theme");
        if (!theme.getAsJsonObject("subscription_add_ons").has(name)
                && !theme.getAsJsonObject("app_settings").getAsJsonObject("general_settings").has(name)) {
            throw new IllegalArgumentException("The default data has no switch " + name + ".");
        }
        switches.put(name, on);
    }

    /** [theme] (a copy) with the switches set: an add-on's status (and a form's form_bool, an add-on's Android status), or a general setting. */
    private JsonObject switched(JsonObject theme) {
        switches.forEach((name, on) -> {
            JsonObject addOns = theme.getAsJsonObject("subscription_add_ons");
            if (addOns.has(name)) {
                JsonObject feature = addOns.getAsJsonObject(name);
                feature.addProperty("status", on ? 1 : 0);
                JsonElement data = feature.get("data");
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("form_bool")) data.getAsJsonObject().addProperty("form_bool", on ? 1 : 0);
                if (data != null && data.isJsonObject() && data.getAsJsonObject().has("android")) data.getAsJsonObject().getAsJsonObject("android").addProperty("status", on ? 1 : 0);
            } else {
                theme.getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty(name, on ? 1 : 0);
            }
        });
        return theme;
    }

    // ---- start-up -----------------------------------------------------------------------------

    /** `InitData`: changes on each server start, so an app never reuses default data with old addresses. */
    private JsonObject init() {
        JsonObject o = new JsonObject();
        o.addProperty("init_updated_at", s(cat.data.getAsJsonObject("store"), "init_updated_at") + "/" + startedAt);
        return o;
    }

    /** Makes the catalogue's site-relative addresses ("/site/...") absolute. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue(), base)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x, base)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/site/")) {
            return new com.google.gson.JsonPrimitive(base + e.getAsString());
        }
        return e.deepCopy();
    }

    /** `DefaultData`: the theme and switches of a store that opens straight on the home screen, and every address. */
    private JsonObject defaultData(Req req) {
        String base = req.base;
        JsonObject store = cat.data.getAsJsonObject("store");
        JsonObject o = new JsonObject();
        JsonObject theme = switched(absolute(cat.data.get("theme"), base).getAsJsonObject());
        o.add("theme", theme);
        JsonObject info = new JsonObject();
        KEYS.forEach((k, path) -> {
            JsonObject url = new JsonObject();
            url.addProperty("apiUrl", base + path);
            info.add(k, url);
        });
        o.add("api_version_info", info);
        o.addProperty("api_v2_status", 1);
        o.addProperty("api_v1_baseurl", base);
        o.addProperty("api_v2_baseurl", base);
        o.addProperty("home_url", base + "/site");
        o.addProperty("service", store.get("service").getAsInt());
        o.addProperty("store_authorization", 1);
        for (String k : List.of("currency", "currency_symbol", "date_format", "language", "app_id")) o.addProperty(k, s(store, k));
        o.addProperty("user_id", store.get("user_id").getAsInt());
        o.addProperty("aws_url", base + "/media");
        JsonObject dirs = new JsonObject();
        JsonObject icons = new JsonObject();
        icons.addProperty("flaticon", "icons/");
        dirs.add("Icons", icons);
        JsonObject login = new JsonObject();
        JsonObject logo = new JsonObject();
        logo.addProperty("logo", "login/");
        JsonObject background = new JsonObject();
        background.addProperty("background", "login/");
        login.add("loginLogo", logo);
        login.add("loginBackground", background);
        dirs.add("LoginRegister", login);
        o.add("aws_directory", dirs);
        boolean multisite = theme.getAsJsonObject("subscription_add_ons").getAsJsonObject("multisite_support_feature").get("status").getAsInt() == 1;
        o.add("multisite_connected_stores", multisite ? cat.data.get("connected_stores").deepCopy() : new JsonArray());
        JsonArray plugins = new JsonArray();
        for (JsonElement p : store.getAsJsonArray("active_plugins")) {
            JsonObject po = new JsonObject();
            po.add("plugin", p);
            plugins.add(po);
        }
        o.add("active_plugins", plugins);
        return o;
    }

    /** `DashboardData`: the catalogue's home layout with each section's items looked up. */
    private JsonArray dashboard(Req req) {
        JsonArray out = new JsonArray();
        int position = 1;
        for (JsonObject section : cat.objects("dashboard")) {
            String type = s(section, "item_type");
            Map<String, String> query = new LinkedHashMap<>();
            if (section.has("query")) section.getAsJsonObject("query").entrySet().forEach(e -> query.put(e.getKey(), e.getValue().getAsString()));
            Req q = new Req(query, req.base);
            JsonArray values = new JsonArray();
            if (type.endsWith("_products") && section.has("query")) {
                Catalogue.page(cat.selectProducts(q), q, 10).items().forEach(p -> values.add(cat.productJson(p, req.base)));
            } else if (type.endsWith("_blogs")) {
                Catalogue.page(cat.selectPosts(cat.objects("posts"), q, "post"), q, 10).items().forEach(p -> values.add(cat.postJson(p, "post", req.base)));
            } else if (type.equals("product_categories")) {
                for (long id : Catalogue.ids(section, "categories")) {
                    JsonObject c = cat.category(id);
                    JsonObject v = new JsonObject();
                    v.addProperty("id", id);
                    v.addProperty("name", s(c, "name"));
                    v.addProperty("slug", s(c, "slug"));
                    v.addProperty("type", "product_cat");
                    v.addProperty("count", cat.selectProducts(new Req(Map.of("category", String.valueOf(id)), req.base)).size());
                    JsonArray images = new JsonArray();
                    JsonObject img = new JsonObject();
                    img.addProperty("src", Catalogue.media(req.base, s(c, "image")));
                    images.add(img);
                    v.add("images", images);
                    values.add(v);
                }
            } else if (type.equals("pages")) {
                for (long id : Catalogue.ids(section, "pages")) cat.find("pages", id).ifPresent(p -> values.add(cat.pageJson(p, req.base)));
            }
            JsonObject item = new JsonObject();
            item.addProperty("enable", 1);
            item.addProperty("item_type", type);
            item.addProperty("label", s(section, "label"));
            item.addProperty("position", String.valueOf(position++));
            JsonObject style = new JsonObject();
            style.addProperty("section_button_color", "#1E3A8A");
            item.add("style", style);
            item.add("value", values);
            out.add(item);
        }
        return out;
    }

    /** `CustomMenu`: the primary (default) or secondary menu, by path (`/secondary`) or `location`/`menu`. */
    private JsonElement menu(Req req) {
        String which = !req.rest.isEmpty() ? req.rest.get(0) : req.q("location", req.q("menu", "primary"));
        JsonObject menus = cat.data.getAsJsonObject("menus");
        if (!menus.has(which)) throw error(404, "No menu \"" + which + "\"; this store has " + String.join(", ", menus.keySet()) + ".");
        return absolute(menus.get(which), req.base);
    }

    // ---- posts, pages, taxonomies --------------------------------------------------------------

    private Answer postPage(List<JsonObject> posts, Req req, String type) {
        Catalogue.Page page = Catalogue.page(posts, req, 10);
        JsonArray out = new JsonArray();
        page.items().forEach(p -> out.add(cat.postJson(p, p.has("type") ? s(p, "type") : type, req.base)));
        return Answer.paged(page, out);
    }

    /** Blog posts (PostsData / PostDetailResponse): list, search, categories, tags, sticky, include[]/blog_id (a post of any type). */
    private Answer blogs(Req req) {
        if (!req.rest.isEmpty()) req.query.put("include", List.of(req.rest.get(0)));
        List<JsonObject> all = req.q("blog_id") == null ? cat.objects("posts") : java.util.stream.Stream.concat(cat.objects("posts").stream(), cat.objects("custom_posts").stream()).toList();
        return postPage(cat.selectPosts(all, req, "post"), req, "post");
    }

    /** The user's bookmarked posts, most recent bookmark first. */
    private Answer bookmarks(Req req) {
        Shop.User u = shop.requireUser(req);
        List<JsonObject> marked = new ArrayList<>();
        List<Long> ids = shop.profileJson(u).getAsJsonArray("ams_bookmarks").asList().stream().map(JsonElement::getAsLong).toList();
        for (int i = ids.size() - 1; i >= 0; i--) {
            long id = ids.get(i);
            cat.find("posts", id).or(() -> cat.find("custom_posts", id)).ifPresent(marked::add);
        }
        List<JsonObject> selected = marked;
        String search = req.q("search");
        if (search != null && !search.isBlank()) {
            req.query.remove("include");
            List<JsonObject> hits = cat.selectPosts(marked, req, "post");
            selected = marked.stream().filter(hits::contains).toList();
        }
        return postPage(selected, req, "post");
    }

    /** `BlogCategoriesItem` tree of blog categories, or of the taxonomy named by the path (`/seasons`). */
    private JsonArray blogCategories(Req req) {
        String tax = req.rest.isEmpty() ? "category" : req.rest.get(0);
        if (tax.equals("category") || tax.equals("categories")) return cat.blogCategoryTree(cat.objects("blog_categories"), 0, "category");
        if (tax.equals("post_tag") || tax.equals("tags")) return cat.blogCategoryTree(cat.objects("tags").stream().map(t -> {
            JsonObject c = t.deepCopy();
            c.addProperty("parent", 0);
            return c;
        }).toList(), 0, "post_tag");
        JsonObject t = cat.taxonomy(tax);
        if (t == null) throw error(404, "No taxonomy \"" + tax + "\".");
        return cat.blogCategoryTree(list(t, "terms"), 0, s(t, "name"));
    }

    /**
     * Custom content: `/<taxonomy>[/<parent term>]` = terms (`TaxonomyTerm`); `/<post type>` = its posts,
     * filtered by `<taxonomy>=<term>`; `/<post type>/<id>` or `?<post type>=<id>` = that post (a one-item
     * list); `product` and `posts` are the store's products and blog posts.
     */
    private Object customPosts(Req req) {
        String first = !req.rest.isEmpty() ? req.rest.get(0) : req.q("rest_base", req.q("post_type", ""));
        if (first.isEmpty()) throw error(400, "Name a post type or taxonomy after the address, e.g. /lookbooks or /seasons.");
        String id = req.rest.size() > 1 ? req.rest.get(1) : null;
        JsonObject tax = cat.taxonomy(first);
        if (tax != null) return cat.taxonomyTerms(tax, id == null ? null : Long.parseLong(id), req.base);
        if (first.equals("product_cat")) {
            JsonArray out = new JsonArray();
            for (JsonElement c : cat.categoryTree(id == null ? 0 : Long.parseLong(id), req.base)) {
                JsonObject o = c.getAsJsonObject();
                o.addProperty("term_id", o.get("term_id").getAsString());
                o.addProperty("featured_image", s(o, "image"));
                out.add(o);
            }
            return out;
        }
        if (first.equals("product") || first.equals("products")) {
            if (id != null) req.query.put("include", List.of(id));
            if (req.q("product_cat") != null) req.query.put("category", req.query.get("product_cat"));
            return products(req);
        }
        if (first.equals("posts") || first.equals("post")) {
            if (id != null) req.query.put("include", List.of(id));
            return postPage(cat.selectPosts(cat.objects("posts"), req, "post"), req, "post");
        }
        JsonObject type = cat.postType(first);
        if (type == null) throw error(404, "No post type or taxonomy \"" + first + "\".");
        if (id == null) id = req.q(s(type, "name"));
        List<JsonObject> all = cat.objects("custom_posts").stream().filter(p -> s(p, "type").equals(s(type, "name"))).toList();
        if (id != null) req.query.put("include", List.of(id));
        Answer page = postPage(cat.selectPosts(all, req, s(type, "name")), req, s(type, "name"));
        if (id != null && ((JsonArray) page.body()).isEmpty()) throw error(404, "No " + s(type, "name") + " with id " + id + ".");
        return page;
    }

    /** `PagesData`: pages by search, include[]/page_id, parent, paged. */
    private Answer pages(Req req) {
        List<String> include = new ArrayList<>(req.qList("include"));
        include.addAll(req.qList("page_id"));
        if (!req.rest.isEmpty()) include.add(req.rest.get(0));
        String search = req.q("search", "").toLowerCase();
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject p : cat.objects("pages")) {
            if (!include.isEmpty() && !include.contains(s(p, "id"))) continue;
            if (req.q("parent") != null && !req.q("parent").equals(s(p, "parent"))) continue;
            if (!search.isEmpty() && !(s(p, "title") + " " + Catalogue.text(s(p, "content"))).toLowerCase().contains(search)) continue;
            selected.add(p);
        }
        if ("title".equals(req.q("orderby"))) selected.sort(Catalogue.direction(java.util.Comparator.comparing((JsonObject p) -> s(p, "title")), req.q("order"), false));
        if (!include.isEmpty() && selected.isEmpty() && (!req.qList("page_id").isEmpty() || !req.rest.isEmpty())) throw error(404, "No page with id " + include.get(0) + ".");
        Catalogue.Page page = Catalogue.page(selected, req, 10);
        JsonArray out = new JsonArray();
        page.items().forEach(p -> out.add(cat.pageJson(p, req.base)));
        return Answer.paged(page, out);
    }

    /** `{link}` of a page, post or product by slug or id (`/<slug>`, `slug`, `id`), else the store's home. */
    private JsonObject webview(Req req) {
        String key = !req.rest.isEmpty() ? req.rest.get(0) : req.q("slug", req.q("id", ""));
        String link = req.base + "/site/shop";
        if (!key.isEmpty()) {
            link = null;
            for (String kind : List.of("pages", "posts", "custom_posts", "products")) {
                for (JsonObject o : cat.objects(kind)) {
                    if (key.equals(s(o, "id")) || key.equals(Catalogue.slug(o))) {
                        link = req.base + "/site/" + (kind.equals("products") ? "product/" : "") + Catalogue.slug(o);
                    }
                }
            }
            if (link == null) throw error(404, "Nothing named \"" + key + "\" on this store.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("link", link);
        return o;
    }

    // ---- products -----------------------------------------------------------------------------

    /** A page of products (`ArrayList<Value>`): search, category, include, featured, on_sale, attributes, orderby/order, page/per_page. */
    private Answer products(Req req) {
        Catalogue.Page page = Catalogue.page(cat.selectProducts(req), req, 10);
        JsonArray out = new JsonArray();
        page.items().forEach(p -> out.add(cat.productJson(p, req.base)));
        return Answer.paged(page, out);
    }

    private JsonObject product(String id) {
        if (id == null || id.isBlank()) throw error(400, "Missing parameter: product id.");
        JsonObject p = cat.products.get(Long.parseLong(id.trim()));
        if (p == null) throw error(404, "No product with id " + id + ".");
        return p;
    }

    /** `Value` of one product: `/product-details/<id>` or `?id=`. */
    private JsonObject productDetails(Req req) {
        return cat.productJson(product(!req.rest.isEmpty() ? req.rest.get(0) : req.q("id", req.q("product_id"))), req.base);
    }

    /** `VariationsData` of a product (`/variations/<id>` or `?product_id=`), narrowed by `attribute_<slug>=<option>` or `attribute`+`option`. */
    private JsonArray variations(Req req) {
        return cat.variationsOf(product(!req.rest.isEmpty() ? req.rest.get(0) : req.q("product_id", req.q("parent"))), req, req.base);
    }

    /** `ProductCategoryModel`: `{data: [{term_id, name, children: [...]}]}` for `category` (blank = the top). */
    private JsonObject categories(Req req) {
        String id = req.q("category", "").replaceAll("[\\[\\]]", "");
        long parent = id.isBlank() ? 0 : Long.parseLong(id.trim());
        JsonObject c = parent == 0 ? null : cat.category(parent);
        if (parent != 0 && c == null) throw error(404, "No product category with id " + id + ".");
        JsonObject node = new JsonObject();
        node.addProperty("term_id", parent);
        node.addProperty("name", c == null ? "All categories" : s(c, "name"));
        node.add("children", cat.categoryTree(parent, req.base));
        JsonArray data = new JsonArray();
        data.add(node);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private static JsonObject publicReview(JsonObject r) {
        r.remove("reviewer_email");
        return r;
    }

    /** A page of a product's reviews (`ReviewDataItem`), newest first. */
    private Answer reviews(Req req) {
        String id = req.param("product_id");
        if (id == null && !req.rest.isEmpty()) id = req.rest.get(0);
        Catalogue.Page page = Catalogue.page(cat.reviewsOf(product(id).get("id").getAsLong()), req, 10);
        JsonArray out = new JsonArray();
        page.items().forEach(r -> out.add(publicReview(r)));
        return Answer.paged(page, out);
    }

    /** `ReviewRatingData`: average, count and the count per star. */
    private JsonObject rating(Req req) {
        long id = product(req.param("product_id")).get("id").getAsLong();
        double[] r = cat.rating(id);
        JsonObject counts = new JsonObject();
        for (int star = 1; star <= 5; star++) {
            final int st = star;
            counts.addProperty(String.valueOf(star), cat.reviewsOf(id).stream().filter(x -> x.get("rating").getAsInt() == st).count());
        }
        JsonObject o = new JsonObject();
        o.addProperty("product_id", id);
        o.addProperty("average_rating", String.format(java.util.Locale.ROOT, "%.2f", r[0]));
        o.addProperty("rating_count", (int) r[1]);
        o.add("rating_counts", counts);
        return o;
    }

    /** `SubmitReviewData`: stores a review `{review, product_id, reviewer_email, rating, reviewer}`. */
    private Answer submitReview(Req req) {
        long id = product(req.need("product_id")).get("id").getAsLong();
        Shop.User u = shop.userOf(req);
        String email = req.str("reviewer_email") != null && !req.str("reviewer_email").isBlank() ? req.str("reviewer_email").trim() : u != null ? u.email : null;
        Shop.checkEmail(email);
        String reviewer = req.str("reviewer") != null && !req.str("reviewer").isBlank() ? req.str("reviewer").trim()
                : u != null ? shop.profileJson(u).get("name").getAsString() : null;
        if (reviewer == null) throw error(400, "Missing parameter: reviewer.");
        String text = req.need("review");
        int stars = (int) Double.parseDouble(req.need("rating"));
        if (stars < 1 || stars > 5) throw error(400, "The rating must be from 1 to 5.");
        boolean bought = shop.bought(email, id);
        if (cat.settingIsYes("woocommerce_review_rating_verification_required") && !bought) {
            throw error(403, "Only customers who bought this product may review it.");
        }
        JsonObject r = cat.addReview(id, reviewer, email, stars, text, bought).deepCopy();
        return Answer.json(201, publicReview(r));
    }

    // ---- wishlist, cart, checkout, orders -----------------------------------------------------

    /** The user's wishlist products (`ArrayList<Value>`), latest added first. */
    private Answer wishlist(Req req) {
        Shop.User u = shop.requireUser(req);
        List<JsonObject> items = new ArrayList<>();
        List<JsonElement> ids = shop.profileJson(u).getAsJsonArray("ams_wishlist").asList();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject p = cat.products.get(ids.get(i).getAsLong());
            if (p != null) items.add(p);
        }
        Catalogue.Page page = Catalogue.page(items, req, 10);
        JsonArray out = new JsonArray();
        page.items().forEach(p -> out.add(cat.productJson(p, req.base)));
        return Answer.paged(page, out);
    }

    /** Checks `VerifyCartItems` against stock and coupons: 200 when all is well, else 409 with the same report and a `message`. */
    private Answer verifyCart(Req req) {
        JsonObject report = shop.verifyCart(req.body(), shop.userOf(req));
        return Answer.json(report.get("valid").getAsBoolean() ? 200 : 409, report);
    }

    /**
     * `ArrayList<CouponModelElement>`: the coupon `code` (`?code=` or `/<code>`) if it can be used now,
     * with its discount on `subtotal` when given; without a code, every coupon still valid.
     */
    private JsonArray coupons(Req req) {
        String code = !req.rest.isEmpty() ? req.rest.get(0) : req.q("code");
        Shop.User u = shop.userOf(req);
        JsonArray out = new JsonArray();
        if (code == null || code.isBlank()) {
            for (JsonObject c : cat.objects("coupons")) {
                try {
                    shop.checkCoupon(c, u, null);
                    out.add(shop.couponJson(c, null));
                } catch (Req.ApiException ignored) {
                    // expired or used up: not offered
                }
            }
            return out;
        }
        JsonObject c = shop.coupon(code);
        shop.checkCoupon(c, u, req.q("email"));
        BigDecimal discount = null;
        String subtotal = req.q("subtotal", req.q("cart_total"));
        if (subtotal != null) {
            Shop.Line whole = new Shop.Line(cat.products.values().iterator().next(), null, 1, Catalogue.dec(subtotal));
            if (!Catalogue.ids(c, "product_ids").isEmpty()) {
                throw error(400, "Coupon \"" + s(c, "code") + "\" applies to some products only; send the cart to the cart check.");
            }
            discount = shop.couponDiscount(c, List.of(whole));
        }
        out.add(shop.couponJson(c, discount));
        return out;
    }

    private JsonObject checkoutFields(Req req) {
        JsonObject o = cat.data.getAsJsonObject("checkout_fields").deepCopy();
        for (String part : List.of("checkout_billing_fields", "checkout_shipping_fields")) {
            for (JsonElement f : o.getAsJsonArray(part)) f.getAsJsonObject().addProperty("isEnabled", true);
        }
        return o;
    }

    /** `ArrayList<ShippingMethodResponse>` for `ShippingMethodModel` `{shipping, line_items}` (the user's address when none). */
    private JsonArray shippingMethods(Req req) {
        JsonObject body = req.body();
        JsonObject address = body.has("shipping") && body.get("shipping").isJsonObject() ? body.getAsJsonObject("shipping") : null;
        if ((address == null || s(address, "country").isBlank()) && shop.userOf(req) != null) address = shop.userOf(req).shipping;
        return shop.shippingMethods(address, shop.lines(body.get("line_items")));
    }

    private JsonArray paymentMethods() {
        JsonArray out = new JsonArray();
        for (JsonObject m : cat.objects("payment_methods")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(m, "id"));
            o.addProperty("method_title", s(m, "method_title"));
            o.addProperty("title", s(m, "method_title"));
            o.addProperty("description", s(m, "description"));
            o.addProperty("enabled", true);
            out.add(o);
        }
        return out;
    }

    /** A page of the user's orders (`CreateOrderResponse`), newest first, optionally of one `status`. */
    private Answer orders(Req req) {
        Catalogue.Page page = Catalogue.page(shop.ordersOf(shop.requireUser(req), req.q("status")), req, 10);
        return Answer.paged(page, array(page.items()));
    }

    /** `[RewardDiscountModel]`: what `wc_points_rewards_discount_amount` points take off the given lines. */
    private JsonArray effectiveDiscount(Req req) {
        Shop.User u = shop.userOf(req);
        if (u == null) u = shop.userById(req.need("customer_id"));
        if (u == null) throw error(404, "No customer " + req.str("customer_id") + ".");
        int points = (int) Double.parseDouble(req.need("wc_points_rewards_discount_amount"));
        BigDecimal value = shop.pointsValue(u, points, shop.lines(req.body().get("line_items")));
        JsonObject o = new JsonObject();
        o.addProperty("effective_discount_value", value.doubleValue());
        o.addProperty("points", points);
        o.addProperty("points_balance", u.points);
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /** Play purchases cannot be checked from here, so no purchase is ever verified. */
    private Answer verifyPurchase(Req req) {
        req.need("purchaseToken");
        JsonObject o = message("This purchase could not be verified: the store cannot confirm Google Play purchases.");
        o.addProperty("verified", false);
        o.addProperty("status", "0");
        return Answer.json(402, o);
    }

    // ---- accounts -----------------------------------------------------------------------------

    /** The login screen's answer (`ItemsCallback2`, `AlertCallback2`): status "1"/"0", message, and a JSON string payload. */
    private static JsonObject loginAnswer(boolean ok, String text, JsonObject payload) {
        JsonObject result = new JsonObject();
        result.addProperty("responseMessage", text);
        if (payload != null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("data", payload.toString());
            result.add("userProfile", profile);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "1" : "0");
        o.addProperty("message", text);
        o.add("data", data);
        return o;
    }

    private JsonObject tokenPayload(Shop.User u) {
        JsonObject t = new JsonObject();
        t.addProperty("token_type", "Bearer");
        t.addProperty("access_token", shop.issueToken(u));
        t.addProperty("user_id", u.id);
        t.addProperty("user_email", u.email);
        return t;
    }

    /** `{username, password, login_type}`: "0" = email and password; social logins cannot be checked here. */
    private JsonObject login(Req req) {
        String type = req.str("login_type") == null ? "0" : req.str("login_type");
        if (!type.equals("0")) return loginAnswer(false, "Social login is not available for this store. Please log in with your email.", null);
        String username = req.need("username");
        Shop.User u = shop.checkLogin(username, req.need("password"));
        if (u == null) return loginAnswer(false, "The email or password is not correct.", null);
        return loginAnswer(true, "Logged in successfully.", tokenPayload(u));
    }

    /** `{username}`: sends a one-time login code to a known account. */
    private JsonObject verifyUser(Req req) {
        String email = req.param("username") != null ? req.param("username") : req.need("email");
        Shop.User u = shop.byEmail(email);
        if (u == null) return loginAnswer(false, "No account is registered with " + email.trim() + ".", null);
        shop.issueOtp(u.email);
        return loginAnswer(true, "We have sent a one-time code to " + u.email + ".", null);
    }

    /** `{email, otp}`: logs in with the code sent by verify-user. */
    private JsonObject verifyOtp(Req req) {
        String email = req.need("email");
        Shop.User u = shop.byEmail(email);
        if (u == null || !shop.useOtp(email, req.need("otp"))) return loginAnswer(false, "The code is not correct or has expired.", null);
        return loginAnswer(true, "Logged in successfully.", tokenPayload(u));
    }

    /** `VideoPlansCallback2`: `{data: [account], errors}`; a taken email or bad password is refused (`data` empty, `message` and `errors`). */
    private Answer register(Req req) {
        String type = req.str("register_type") == null ? "0" : req.str("register_type");
        if (!type.equals("0")) throw error(400, "Social sign-up is not available for this store.");
        Shop.User u;
        try {
            u = shop.register(req.str("email"), req.str("password"), req.str("first_name"), req.str("last_name"), req.str("phone"));
        } catch (Req.ApiException e) {
            JsonObject o = message(e.getMessage());
            JsonObject err = new JsonObject();
            err.addProperty("code", e.status == 409 ? "registration-error-email-exists" : "registration-error-invalid");
            err.addProperty("message", e.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(err);
            o.add("errors", errors);
            // HTTP 200 with an empty `data` list: the app's sign-up screen reads the reason from a
            // delivered answer (`errors[0].message`) and shows nothing for an HTTP error.
            o.addProperty("status", "0");
            o.add("data", new JsonArray());
            return Answer.json(200, o);
        }
        JsonObject account = shop.profileJson(u);
        JsonObject o = message("Your account has been created. You can now log in.");
        o.addProperty("status", "1");
        JsonArray data = new JsonArray();
        data.add(account);
        o.add("data", data);
        return Answer.json(201, o);
    }

    /**
     * `UserProfileData` of the token's user, also wrapped as the login screen reads it
     * (`status`, `data.result.userProfile.data`); a body edits the profile first. 401 for an unknown token.
     */
    private JsonObject profile(Req req) {
        Shop.User u = shop.requireUser(req);
        if (req.hasBody()) shop.editProfile(u, req.body());
        JsonObject p = shop.profileJson(u);
        JsonObject wrapper = loginAnswer(true, req.hasBody() ? "Your profile has been saved." : "Profile loaded.", p);
        wrapper.entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        return p;
    }

    private static String first(Req req, String... keys) {
        for (String k : keys) if (req.str(k) != null && !req.str(k).isBlank()) return req.str(k);
        return null;
    }

    private JsonObject changePassword(Req req) {
        Shop.User u = shop.requireUser(req);
        String next = first(req, "new_password", "newPassword", "password", "password_1");
        String confirm = first(req, "confirm_password", "confirmPassword", "password_2");
        if (next == null) throw error(400, "Missing parameter: new_password.");
        if (confirm != null && !confirm.equals(next)) throw error(400, "The new passwords do not match.");
        shop.changePassword(u, first(req, "old_password", "oldPassword", "current_password", "password_current"), next);
        JsonObject o = message("Your password has been changed.");
        o.addProperty("status", "1");
        return o;
    }

    /** `ForgotPasswordData`: makes a reset key for a known email (logged; this store sends no mail). */
    private JsonObject forgotPassword(Req req) {
        String email = req.need("email");
        Shop.User u = shop.byEmail(email);
        if (u == null) throw error(404, "No account is registered with " + email + ".");
        shop.issueResetKey(u);
        return message("A password reset link has been sent to " + u.email + ".");
    }

    /** Deletes the token's user; an `X-App-User-Id` naming someone else is refused. */
    private JsonObject deleteUser(Req req) {
        Shop.User u = shop.requireUser(req);
        String id = req.header("X-App-User-Id");
        if (id != null && !id.isBlank() && !id.trim().equals(String.valueOf(u.id))) throw error(403, "You can only delete your own account.");
        shop.deleteUser(u);
        JsonObject o = message("Your account has been deleted.");
        o.addProperty("status", "1");
        return o;
    }

    /** `AuthCookiesData` of the token's session, for the payment web view. */
    private JsonObject authCookies(Req req) throws Exception {
        Shop.User u = shop.requireUser(req);
        long expiration = System.currentTimeMillis() / 1000 + 2 * 24 * 3600;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String siteHash = HexFormat.of().formatHex(md5.digest((req.base + "/site").getBytes(StandardCharsets.UTF_8)));
        String value = u.email + "|" + expiration + "|" + HexFormat.of().formatHex(md5.digest(req.token().getBytes(StandardCharsets.UTF_8)));
        JsonObject o = new JsonObject();
        o.addProperty("cookie_hash", siteHash);
        o.addProperty("wordpress_logged_in_", value);
        o.addProperty("wordpress_", value);
        o.addProperty("expiration", expiration);
        return o;
    }

    // ---- demo admin ---------------------------------------------------------------------------

    private JsonObject adminLogin(Req req) {
        String token = shop.adminLogin(req.need("email"), req.need("password"));
        if (token == null) throw error(401, "The email or password is not correct.");
        JsonObject o = new JsonObject();
        o.addProperty("token_type", "Bearer");
        o.addProperty("access_token", token);
        return o;
    }

    /** The admin's apps, paged: `{data: [...], meta: {page, per_page, total}}`. */
    private JsonObject adminApps(Req req) {
        shop.admin(req);
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject a : cat.objects("apps")) {
            JsonObject o = a.deepCopy();
            o.addProperty("icon", Catalogue.media(req.base, s(a, "icon")));
            o.addProperty("base_url", req.base);
            apps.add(o);
        }
        Catalogue.Page page = Catalogue.page(apps, req, 10);
        JsonObject meta = new JsonObject();
        meta.addProperty("page", req.qInt("page", 1, 100000));
        meta.addProperty("per_page", page.perPage());
        meta.addProperty("total", page.total());
        JsonObject o = new JsonObject();
        o.add("data", array(page.items()));
        o.add("meta", meta);
        return o;
    }

    // ---- the store's web pages ----------------------------------------------------------------

    private static String html(String title, String body) {
        String t = title.replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + t + "</title></head><body><h1>" + t + "</h1>" + body + "</body></html>";
    }

    /** `/site/<slug>`, `/site/product/<slug>`, `/site/shop`: the pages that links and web views open. */
    private Answer site(Req req) {
        String name = req.rest.isEmpty() ? "shop" : req.rest.get(req.rest.size() - 1);
        String body = null;
        String title = null;
        if (req.rest.size() == 2 && req.rest.get(0).equals("product")) {
            for (JsonObject p : cat.products.values()) {
                if (Catalogue.slug(p).equals(name)) {
                    title = s(p, "name");
                    body = "<p>" + money(cat.price(p)) + " " + s(cat.data.getAsJsonObject("store"), "currency") + "</p>" + s(p, "description");
                }
            }
        } else if (name.equals("shop") || req.rest.get(0).startsWith("product-category") || req.rest.get(0).equals("category")) {
            title = s(cat.data.getAsJsonObject("store"), "name");
            StringBuilder b = new StringBuilder("<ul>");
            cat.products.values().forEach(p -> b.append("<li><a href=\"/site/product/").append(Catalogue.slug(p)).append("\">")
                    .append(s(p, "name")).append("</a></li>"));
            body = b.append("</ul>").toString();
        } else {
            for (String kind : List.of("pages", "posts", "custom_posts")) {
                for (JsonObject o : cat.objects(kind)) {
                    if (s(o, "slug").equals(name)) {
                        title = s(o, "title");
                        body = s(o, "content");
                    }
                }
            }
        }
        if (body == null) return new Answer(404, html("Not found", "<p>No page here.</p>"), "text/html; charset=utf-8", Map.of());
        return new Answer(200, html(title, body), "text/html; charset=utf-8", Map.of());
    }

    /** `/checkout/order-received/<id>/thank-you?key=`: the order's summary and how to pay it. */
    private Answer orderReceived(Req req) {
        JsonObject o = req.rest.isEmpty() ? null : shop.orderByKey(Long.parseLong(req.rest.get(0)), req.q("key", ""));
        if (o == null) return new Answer(404, html("Order not found", "<p>Check the link of your order.</p>"), "text/html; charset=utf-8", Map.of());
        String instructions = cat.objects("payment_methods").stream().filter(m -> s(m, "id").equals(s(o, "payment_method")))
                .map(m -> s(m, "instructions")).findFirst().orElse("");
        String body = "<p>Thank you. Your order " + s(o, "number") + " has been received; its status is " + s(o, "status") + ".</p>"
                + "<p>Total: " + s(o, "total") + " " + s(o, "currency") + "</p><p>" + instructions + "</p>";
        return new Answer(200, html("Order received", body), "text/html; charset=utf-8", Map.of());
    }
}

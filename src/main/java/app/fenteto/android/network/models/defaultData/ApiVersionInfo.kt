package app.fenteto.android.network.models.defaultData

/**
 * Endpoint of every store call, as the server hands it out: key -> {"apiUrl": "..."}. A key the
 * server leaves out reads as null. The keys after api_ams_wc_verify_user are calls whose key the
 * present code does not name yet (variations, payment methods, coupons, cart check, checkout
 * fields, menus, cookies, passwords, review rating); the screens that make them read these.
 */
data class ApiVersionInfo(
    val api_ams_verify_otp: ApiEndpoint? = null,
    val api_ams_wc_delete_user: ApiEndpoint? = null,
    val api_ams_wc_get_all_blog_categories: ApiEndpoint? = null,
    val api_ams_wc_get_all_categories: ApiEndpoint? = null,
    val api_ams_wc_get_all_settings: ApiEndpoint? = null,
    val api_ams_wc_get_applicable_shipping_method: ApiEndpoint? = null,
    val api_ams_wc_get_async_dashboard: ApiEndpoint? = null,
    val api_ams_wc_get_blogs: ApiEndpoint? = null,
    val api_ams_wc_get_bookmarks: ApiEndpoint? = null,
    val api_ams_wc_get_countries: ApiEndpoint? = null,
    val api_ams_wc_get_custom_posts: ApiEndpoint? = null,
    val api_ams_wc_get_order_details: ApiEndpoint? = null,
    val api_ams_wc_get_orders: ApiEndpoint? = null,
    val api_ams_wc_get_pages: ApiEndpoint? = null,
    val api_ams_wc_get_pr_effective_discount: ApiEndpoint? = null,
    val api_ams_wc_get_pr_settings: ApiEndpoint? = null,
    val api_ams_wc_get_product_attributes_and_terms: ApiEndpoint? = null,
    val api_ams_wc_get_product_details: ApiEndpoint? = null,
    val api_ams_wc_get_product_reviews: ApiEndpoint? = null,
    val api_ams_wc_get_products: ApiEndpoint? = null,
    val api_ams_wc_get_search_products: ApiEndpoint? = null,
    val api_ams_wc_get_user_profile: ApiEndpoint? = null,
    val api_ams_wc_get_wishlist: ApiEndpoint? = null,
    val api_ams_wc_login: ApiEndpoint? = null,
    val api_ams_wc_post_bookmarks_add: ApiEndpoint? = null,
    val api_ams_wc_post_bookmarks_remove: ApiEndpoint? = null,
    val api_ams_wc_post_create_guest_order: ApiEndpoint? = null,
    val api_ams_wc_post_create_iap_order: ApiEndpoint? = null,
    val api_ams_wc_post_create_order: ApiEndpoint? = null,
    val api_ams_wc_post_product_reviews: ApiEndpoint? = null,
    val api_ams_wc_post_verify_purchase: ApiEndpoint? = null,
    val api_ams_wc_post_wishlist_add: ApiEndpoint? = null,
    val api_ams_wc_post_wishlist_remove: ApiEndpoint? = null,
    val api_ams_wc_register: ApiEndpoint? = null,
    val api_ams_wc_verify_user: ApiEndpoint? = null,
    val api_ams_wc_get_variations: ApiEndpoint? = null,
    val api_ams_wc_get_payment_methods: ApiEndpoint? = null,
    val api_ams_wc_get_coupons: ApiEndpoint? = null,
    val api_ams_wc_verify_cart: ApiEndpoint? = null,
    val api_ams_wc_get_checkout_fields: ApiEndpoint? = null,
    val api_ams_wc_get_menus: ApiEndpoint? = null,
    val api_ams_wc_get_auth_cookies: ApiEndpoint? = null,
    val api_ams_wc_forgot_password: ApiEndpoint? = null,
    val api_ams_wc_change_password: ApiEndpoint? = null,
    val api_ams_wc_get_review_rating: ApiEndpoint? = null
)

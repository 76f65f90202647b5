package app.fenteto.android.network

import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.blogCategories.BlogCategoriesItem
import app.fenteto.android.network.models.cart.CouponModelElement
import app.fenteto.android.network.models.cart.VerifyCartItems
import app.fenteto.android.network.models.checkoutFields.CheckoutFieldData
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.customApi.webview.CustomApiWebview
import app.fenteto.android.network.models.customMenu.CustomMenu
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.filterSort.FilterResponse
import app.fenteto.android.network.models.forgotPassword.ForgotPasswordData
import app.fenteto.android.network.models.iap.IAPModel
import app.fenteto.android.network.models.initData.InitData
import app.fenteto.android.network.models.order.CreateOrderResponse
import app.fenteto.android.network.models.order.GetOrderDetails
import app.fenteto.android.network.models.pagesData.PagesData
import app.fenteto.android.network.models.payments.PaymentMethodResponse
import app.fenteto.android.network.models.postDetailResponse.PostDetailResponse
import app.fenteto.android.network.models.productCategory.ProductCategoryModel
import app.fenteto.android.network.models.reviewRating.ReviewRatingData
import app.fenteto.android.network.models.reviews.ReviewDataItem
import app.fenteto.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.fenteto.android.network.models.rewards.RewardDiscountModel
import app.fenteto.android.network.models.rewards.RewardsData
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.shipping.ShippingMethodModel
import app.fenteto.android.network.models.shipping.ShippingMethodResponse
import app.fenteto.android.network.models.submitReview.SubmitReviewData
import app.fenteto.android.network.models.userProfile.UserProfileData
import app.fenteto.android.network.models.variations.VariationsData
import app.fenteto.android.network.models.wishlist.AddWishList
import app.network.responses.AlertCallback2
import app.network.responses.ItemsCallback2
import app.network.responses.VideoPlansCallback2
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The store API. Every call but the two admin ones takes its full address as [Url]: the init and
 * default-data addresses come from [ApiInventory], all others from the default data's
 * `api_version_info.<key>.apiUrl`. Headers come from the repositories' header builder. A non-2xx
 * answer throws `HttpException`, which the repositories' safe call turns into a failure.
 */
@JvmSuppressWildcards
interface ApiInterface {

    // ---- start-up -------------------------------------------------------------------------

    /** `BASE_URL_V2/init`: when the store's data last changed. */
    @GET
    suspend fun getInitData(@Url endpoint: String, @HeaderMap headers: Map<String, String>): InitData

    /** `DEFAULT_BASE_URL_V2/api/default`: theme, settings and every endpoint address. */
    @GET
    suspend fun getDefaultData(@Url endpoint: String, @HeaderMap headers: Map<String, String>): DefaultData

    /** `api_ams_wc_get_all_settings`: the store's settings list. */
    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: Map<String, String>): SettingsData

    /** `api_ams_wc_get_async_dashboard`: the home screen's sections. */
    @GET
    suspend fun getAsyncDashboard(@Url endpoint: String, @HeaderMap headers: Map<String, String>): DashboardData

    /** A store menu, in the given [locale]. */
    @GET
    suspend fun getMenuData(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Query("locale") locale: String
    ): CustomMenu

    // ---- posts, pages, taxonomies ----------------------------------------------------------

    /** `get_blogs`, `get_bookmarks`, custom posts: a post array, parsed by the caller. */
    @GET
    suspend fun getAllBlogsResponse(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): JsonElement

    /** `get_pages`, one page of the list (`search`, `page`, `per_page`). */
    @GET
    suspend fun getPaginatedPages(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): PagesData

    /** `get_pages` with `include[]`/`page_id`/`page_title`: the one page asked for. */
    @GET
    suspend fun getPageDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>
    ): PagesData

    /** `get_blogs` with `include[]`, `blog_id`, `categories`, `embed`, …: the posts asked for. */
    @GET
    suspend fun getPostDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>
    ): PostDetailResponse

    /** A custom post's details (`get_custom_posts/<rest_base>/<id>`), parsed by the caller. */
    @GET
    suspend fun getCustomPostDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): JsonElement

    /** `get_custom_posts…`: taxonomy terms or custom posts, parsed by the caller. */
    @GET
    suspend fun getCustomPosts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): JsonElement

    /** `get_all_blog_categories[/restBase]`: the category tree. */
    @GET
    suspend fun getAllBlogCategories(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): ArrayList<BlogCategoriesItem>

    /** A custom web view's address. */
    @GET
    suspend fun getCustomDataWebview(@Url url: String, @HeaderMap headers: Map<String, String>): CustomApiWebview

    /** `post_bookmarks_add` with `{"post_ids": [...]}`: the user's bookmarked ids. */
    @POST
    suspend fun addBookmark(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any?>
    ): ArrayList<Int>

    /** `post_bookmarks_remove` with `{"post_ids": [...]}`: the user's bookmarked ids. */
    @POST
    suspend fun removeBookmark(
        @Url endpoint: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any?>
    ): ArrayList<Int>

    // ---- products ---------------------------------------------------------------------------

    /** `get_product_details/<id>?timestamp=…`: one product. */
    @GET
    suspend fun getProductDetails(@Url url: String, @HeaderMap headers: Map<String, String>): Value

    /** `get_products?include=…` and other complete product addresses: the products. */
    @GET
    suspend fun getProducts(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<Value>

    /** A page of a product list (`get_products`, `get_search_products`, …) with its query. */
    @GET
    suspend fun getProductList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): ArrayList<Value>

    /** Products queried with string parameters. */
    @GET
    suspend fun getNewProduct(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>
    ): ArrayList<Value>

    /** A variable product's variations. */
    @GET
    suspend fun getVariations(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): VariationsData

    /** `get_product_attributes_and_terms[?category=…]`: the filters of a product list. */
    @GET
    suspend fun getFilters(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<FilterResponse>

    /** `get_all_categories?category=…`: the product category tree. */
    @GET
    suspend fun getProductCategories(@Url url: String, @HeaderMap headers: Map<String, String>): ProductCategoryModel

    /** `get_product_reviews` (`product_id`, `per_page`, `page`): a page of reviews. */
    @GET
    suspend fun getProductReviews(
        @Url url: String,
        @QueryMap query: Map<String, Any?>,
        @HeaderMap headers: Map<String, String>
    ): ArrayList<ReviewDataItem>

    /** A product's rating summary. */
    @GET
    suspend fun getReviewRating(
        @Url url: String,
        @QueryMap query: Map<String, Any?>,
        @HeaderMap headers: Map<String, String>
    ): ReviewRatingData

    /** `post_product_reviews`: `{review, product_id, reviewer_email, rating, reviewer}`. */
    @POST
    suspend fun submitReview(
        @Url url: String,
        @Body body: Map<String, Any?>,
        @HeaderMap headers: Map<String, String>
    ): SubmitReviewData

    // ---- wishlist ---------------------------------------------------------------------------

    /** `get_wishlist`: the user's wishlist products. */
    @GET
    suspend fun getWishlist(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): ArrayList<Value>

    /** `post_wishlist_add`: the wishlist's product ids afterwards. */
    @POST
    suspend fun addWishList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body item: AddWishList
    ): ArrayList<String>

    /** `post_wishlist_remove`: the wishlist's product ids afterwards. */
    @POST
    suspend fun removeFromWishList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body item: AddWishList
    ): ArrayList<String>

    // ---- cart, checkout, orders -------------------------------------------------------------

    /** Checks the cart's items against the store. */
    @POST
    suspend fun verifyCartItems(
        @Body cartItems: VerifyCartItems,
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): JsonElement

    /** Looks up a coupon code: the matching coupons. */
    @GET
    suspend fun checkCoupon(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<CouponModelElement>

    /** `get_countries`: countries with their states. */
    @GET
    suspend fun getAllCountries(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<CountryDataItem>

    /** The store's billing/shipping/additional checkout fields. */
    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap headers: Map<String, String>): CheckoutFieldData

    /** `get_applicable_shipping_method`: the methods for an address and its lines. */
    @POST
    suspend fun getShippingMethods(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body shippingMethod: ShippingMethodModel
    ): ArrayList<ShippingMethodResponse>

    /** The store's payment methods. */
    @GET
    suspend fun getPaymentMethods(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<PaymentMethodResponse>

    /** `post_create_order`, `post_create_guest_order`, `post_create_iap_order`. */
    @POST
    suspend fun createOrder(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any?>
    ): CreateOrderResponse

    /** `get_order_details` with `{"order_id"}`: the order, polled for its status. */
    @POST
    suspend fun getOrderDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body orderDetails: GetOrderDetails
    ): CreateOrderResponse

    /** `get_orders`: a page of the user's orders. */
    @GET
    suspend fun getAllOrders(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, Any?>
    ): ArrayList<CreateOrderResponse>

    /** `get_pr_settings`: the points-and-rewards settings. */
    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap headers: Map<String, String>): RewardsData

    /** `get_pr_effective_discount`: the discount the given points give. */
    @POST
    suspend fun getEffectiveDiscount(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body discount: EffectiveRewardsDiscountModel
    ): ArrayList<RewardDiscountModel>

    /** `post_verify_purchase`: checks an in-app purchase with the store. */
    @POST
    suspend fun verifyIAPPurchase(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body purchase: IAPModel
    ): JsonElement

    // ---- account ----------------------------------------------------------------------------

    /** `login` (credentials) and `verify_otp` (`{email, otp}`). */
    @POST
    suspend fun login(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body credentials: Map<String, Any?>
    ): ItemsCallback2

    /** `verify_user` with `{"username"}`. */
    @POST
    suspend fun verifyUser(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any?>
    ): ItemsCallback2

    /** `register`. */
    @POST
    suspend fun registerUser(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body fields: Map<String, Any?>
    ): VideoPlansCallback2

    /** `get_user_profile`: the signed-in user's profile. */
    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: Map<String, String>): UserProfileData

    /**
     * `get_user_profile` read as the login screen reads it: `{status, data.result.userProfile.data}`
     * (the same answer carries both shapes).
     */
    @GET
    suspend fun getUserProfileStatus(@Url url: String, @HeaderMap headers: Map<String, String>): AlertCallback2

    /** `get_user_profile` with the changed fields (`{billing, shipping}`, names). */
    @POST
    suspend fun editUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any?>
    ): UserProfileData

    /** Changes the user's password. */
    @POST
    suspend fun changePassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): JsonElement

    /** Sends a password reset mail (`{"email"}`). */
    @POST
    suspend fun forgotPassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, String>
    ): ForgotPasswordData

    /** `delete_user`: deletes the user the headers name. */
    @POST
    suspend fun deleteUser(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    /** The WordPress login cookies of a session, stored as JSON. */
    @GET
    suspend fun getAuthCookies(@Url url: String, @HeaderMap headers: Map<String, String>): JsonElement

    // ---- demo builds' admin -----------------------------------------------------------------

    /** The admin's published apps. */
    @GET("api/admin/apps")
    suspend fun fetchApps(
        @HeaderMap adminHeaders: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): JsonElement

    /** Ends the admin session. */
    @POST("api/admin/logout")
    suspend fun performAdminLogout(@HeaderMap adminHeaders: Map<String, String>): JsonElement

    /** Signs the demo admin in (`{email, password}`); the answer carries `access_token`. */
    @POST("api/admin/login")
    suspend fun adminLogin(@Body body: Map<String, String>): JsonElement
}

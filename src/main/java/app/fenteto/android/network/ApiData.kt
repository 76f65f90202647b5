/*
 * Caches the app's server data and a few session flags. Most getters read one key of the
 * CMS_SHARED_PREFERENCES store and turn its JSON into model objects with Gson, and the matching
 * setters either serialize a model or take raw JSON and write it back under the same key. The
 * object returned by getInstance also holds state that lives only in memory and is lost on
 * restart: the parsed default data, the language flag, the checkout address choices, the last
 * fragment and the selected product. The cart is one JSON array under cart_products, so every add,
 * quantity change or removal reads the whole array, edits it and writes it all back.
 * setSelectedProduct also moves the product to the front of the recently viewed list, and
 * isLanguageEnabled works out its flag once from the default data and passes the language settings
 * to AMSLanguageUtils.
 */
package app.fenteto.android.network

import app.util.PrefsUtils
import app.support.BaseFragment

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import app.fenteto.android.R
import app.fenteto.android.network.models.asyncDashboard.DashboardData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.authCookies.AuthCookiesData
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.checkoutFields.CheckoutFieldData
import app.fenteto.android.network.models.checkoutFields.MetaData
import app.fenteto.android.network.models.checkoutFields.MetaDataField
import app.fenteto.android.network.models.countries.CountryDataItem
import app.fenteto.android.network.models.defaultData.ApiAmsWcGetAllSettings
import app.fenteto.android.network.models.defaultData.AppMonetizationData
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.login.LoginData
import app.fenteto.android.network.models.notifications.NotificationHandler
import app.fenteto.android.network.models.order.ProductItems
import app.fenteto.android.network.models.payments.PaymentMethodResponse
import app.fenteto.android.network.models.settings.SettingsData
import app.fenteto.android.network.models.shipping.ShippingMethodResponse
import app.fenteto.android.network.models.userProfile.Billing
import app.fenteto.android.network.models.userProfile.Shipping
import app.fenteto.android.network.models.userProfile.UserProfileData

import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import app.utils.getString
import app.utils.putString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.sentry.android.core.SentryLogcatAdapter

import java.lang.reflect.Type

/**
 * Each key in CMS_SHARED_PREFERENCES holds either raw server JSON or a Gson serialization of a
 * model. A reader must parse a key with the same model type its writer used, or Gson builds the
 * wrong shape.
 */
class ApiData {
    /**
     * Holds the last result of getPostSearchData. Each read replaces it unless the stored value is
     * "0", and an empty stored value sets it to null.
     */
    var postSearchList: ArrayList<String>? = null
    /**
     * Cached result of isLanguageEnabled(context). Null means it has not been worked out yet; once
     * it is set, the language setup is not run again in this process.
     */
    var isLanguageEnabled: Boolean? = null
    /**
     * Set only through setLastUsedFragment. getLastUsedFragment checks isInitialized, so callers
     * get null instead of an exception before the first set.
     */
    private lateinit var lastUsedFragment: BaseFragment<*, *, *>
    private var subAMSCategoryList: List<AMSPageListValue>? = null
    /**
     * These three checkout choices start false and are changed only through their setters below.
     * They are never persisted, so a new process starts with all three false again.
     */
    private var shipToDiffAddress: Boolean = false
    private var shippingDisabled: Boolean = false
    private var useBillingAddressForShippingAddress: Boolean = false
    /**
     * Written only by setSelectedProduct. Callers can use isSelectedProductInitialized to check
     * for a value before reading selectedProduct, which would throw otherwise.
     */
    private lateinit var selectedProductDetails: Pair<Value, String>
    /**
     * In-memory parsed default data. setDefaultData fills it from raw JSON, and isLanguageEnabled
     * loads it from storage while it is still null.
     */
    var defaultData: DefaultData? = null
    /** The store settings parsed by the default-data screen, kept for this process. */
    var allSettings: ApiAmsWcGetAllSettings? = null

    companion object {
        private var apiData: ApiData? = null
        /**
         * Creates the object on the first call and returns the same object on every later call, so
         * all callers share its in-memory fields.
         */
        fun getInstance(): ApiData {
            if (apiData == null) apiData = ApiData()
            return apiData!!
        }

        /** [getInstance] read as a property. */
        @get:JvmName("instance")
        val instance: ApiData
            get() = getInstance()
    }
    var showPublishDateListing: Int = 1

    /**
     * Merges a product into the stored cart. An entry that matches it has its quantity increased
     * and its prices replaced; otherwise the product is added at the end. Either way the whole
     * list is then written back.
     */
    fun addCartProduct(
        context: Context,
        product: CartProductItem
    ) {
        val gson = Gson()
        val cartString = context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)

        if (cartString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
            // Cart JSON that cannot be parsed is replaced by an empty list, so the write below
            // leaves only the new product in the cart.
            val cartProductList: ArrayList<CartProductItem> = try {gson.fromJson(cartString, type) } catch(e: Exception){ e.printStackTrace();ArrayList()}

            // Name, id and attributes must all match. An entry with the same id but different
            // attributes counts as a separate cart line.
            val index = cartProductList.indexOfFirst { it.name == product.name && it.id == product.id &&
                    it.attributes == product.attributes }

            if (index >= 0) {
                // Both quantities are strings that must parse as Int. Example: a stored "2" plus
                // an added "3" gives "5". The price and oldPrice of the entry then come from the
                // product just added.
                cartProductList[index].quantity = (cartProductList[index].quantity.toInt() + product.quantity.toInt()).toString()
                cartProductList[index].price = product.price
                cartProductList[index].oldPrice = product.oldPrice

            } else cartProductList.add(product)

            val cartStringNew = gson.toJson(cartProductList)

            // This write goes through SharedPreferences directly, while the empty-cart branch
            // writes through putString. Both target the same file and key.
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("cart_products", cartStringNew)
            editor.apply()
        } else {
            // With nothing stored yet, the new cart is a list holding just this product.
            val cartProductList: ArrayList<CartProductItem> = arrayListOf()
            cartProductList.add(product)
            context.putString("CMS_SHARED_PREFERENCES", "cart_products", gson.toJson(cartProductList), 0)
        }
    }
    /**
     * Deletes the whole cart key, so getCartProducts returns an empty list and
     * getQuantityOfProductAddedInCart returns 0 afterwards.
     */
    fun emptyCartData(context: Context) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
        val editor = sharedPreferences.edit()
        editor.remove("cart_products")
        editor.apply()
    }


    /**
     * The sub-categories handed to the next category screen. Reading throws if nothing has been
     * set yet in this process.
     */
    var aMSSubCategoryList: List<AMSPageListValue>
        get() = subAMSCategoryList!!
        set(value) {
            subAMSCategoryList = value
        }

    /**
     * Builds a full page URL from the stored default data. Example: url "home.json" gives aws_url
     * + "/" + user_id + "/" + app_id + "/" + aws_directory + "/home.json". A null url returns an
     * empty string without reading storage.
     */
    fun getAPIPageUrl(url: String?, context: Context): String {
        url?.let {
            var apiPageUrl: String? = null
            try {
                getDefaultData(context)?.let {
                    apiPageUrl =
                        it.aws_url + "/" + it.user_id + "/" + it.app_id + "/" + it.aws_directory + "/"
                    apiPageUrl = apiPageUrl + url
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return apiPageUrl!!
        }
        return ""
    }



    /**
     * Returns null when nothing is stored. Otherwise returns the list written by
     * setAdvertisementsData, already sorted by ad_position when that sort succeeded.
     */
    fun getAdvertisementsData(context: Context): ArrayList<AppMonetizationDataItem>? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "app_monetization_data",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        // AppMonetizationData is returned as it is, typed as the item ArrayList that the declared
        // return type expects.
        val adsData = Gson().fromJson(responseString, AppMonetizationData::class.java)
        return adsData
    }

    /**
     * Reads the list written by setBillingCountries. An empty stored value gives an empty list.
     */
    fun getAllBillingCountries(context: Context): List<CountryDataItem> {
        val countriesResponseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "billing_countries",
            "",
            0
        )
        val gson = Gson()
        val countriesList: List<CountryDataItem> = if (countriesResponseString.isNotEmpty()) {
            // The TypeToken keeps the element type, so items come back as CountryDataItem rather
            // than as generic maps.
            val type: Type = object : TypeToken<ArrayList<CountryDataItem?>?>() {}.type
            gson.fromJson(countriesResponseString, type)
        } else {
            ArrayList()
        }
        return countriesList
    }

    /**
     * Reads the all_countries list written by setCountries, with the same rules as
     * getAllBillingCountries.
     */
    fun getAllCountries(context: Context): List<CountryDataItem> {
        val countriesResponseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "all_countries",
            "",
            0
        )
        val gson = Gson()
        val countriesList: List<CountryDataItem> = if (countriesResponseString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<CountryDataItem?>?>() {}.type
            gson.fromJson(countriesResponseString, type)
        } else {
            ArrayList()
        }
        return countriesList
    }

    /**
     * Reads the list written by setShippingCountries, with the same rules as
     * getAllBillingCountries.
     */
    fun getAllShippingCountries(context: Context): List<CountryDataItem> {
        val countriesResponseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "shipping_countries",
            "",
            0
        )
        val gson = Gson()
        val countriesList: List<CountryDataItem> = if (countriesResponseString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<CountryDataItem?>?>() {}.type
            gson.fromJson(countriesResponseString, type)
        } else {
            ArrayList()
        }
        return countriesList
    }

    /**
     * There is no empty check because Gson returns null for an empty string. The result is
     * therefore null when no cookies are stored, including after setAuthCookies was called with an
     * empty string.
     */
    fun getAuthCookies(context: Context): AuthCookiesData? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "auth_cookies",
            "",
            0
        )
        val responseModel = Gson().fromJson(
            responseString,
            AuthCookiesData::class.java
        )
        return responseModel
    }

    /**
     * Reads the id list written by setBookmarkData. Both an empty value and the string "0" count
     * as no bookmarks and give an empty list.
     */
    fun getBookmarkData(context: Context): ArrayList<Long> {
        val bookMarkString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "bookmark",
            "",
            0
        )
        val gson = Gson()
        val bookmarkList: ArrayList<Long> = if (bookMarkString != "0" && bookMarkString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<Long?>?>() {}.type
            gson.fromJson(bookMarkString, type)
        } else {
            ArrayList()
        }
        return bookmarkList
    }
    /**
     * Reads the id-to-flag map written by saveBookmarkList. An empty value, "0", a JSON null and
     * any parse error all give a new empty map, so callers always get a map they can change.
     */
    fun getBookmarkList(context: Context): HashMap<Long, Boolean> {
        val mapString = context.getString("CMS_SHARED_PREFERENCES", "id_list", "", 0)
        return try {
            if (mapString.isEmpty() || mapString == "0") {
                HashMap<Long, Boolean>()
            } else {
                val gson = Gson()
                // With this TypeToken, Gson turns the JSON object's string keys back into Long
                // keys.
                val type: Type = object : TypeToken<HashMap<Long, Boolean>>() {}.type
                gson.fromJson(mapString, type) ?: HashMap<Long, Boolean>()
            }
        } catch (e: Exception) {
            HashMap<Long, Boolean>()
        }
    }

    /**
     * Follows the same rules as getBookmarkData, but for the separate bookmark_offline key written
     * by setBookmarkOfflineData.
     */
    fun getBookmarkOfflineData(context: Context): ArrayList<Long> {
        val bookMarkString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "bookmark_offline",
            "",
            0
        )
        val gson = Gson()
        val bookmarkList: ArrayList<Long> = if (bookMarkString != "0" && bookMarkString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<Long?>?>() {}.type
            gson.fromJson(bookMarkString, type)
        } else {
            ArrayList()
        }
        return bookmarkList
    }

    /**
     * Returns the stored cart. An empty value gives an empty list; JSON that cannot be parsed
     * prints the stack trace and gives a new empty list.
     */
    fun getCartProducts(context: Context): ArrayList<CartProductItem> {

        val gson = Gson()
        val cartString = context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)
        var cartProductList: ArrayList<CartProductItem> = arrayListOf()
        if(cartString.isNotEmpty()) {
            try {
                cartProductList =
                    gson.fromJson(
                        cartString,
                        object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
                    )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return ArrayList<CartProductItem>()
            }
        }
        // lists with more than one item are returned as a copy
        return if (cartProductList.isNotEmpty() && cartProductList.size != 1) {
            cartProductList.toMutableList() as ArrayList<CartProductItem>
        } else cartProductList
    }

    /**
     * Reads the list written by setCategoryChildListValue. This stored list is separate from the
     * in-memory aMSSubCategoryList.
     */
    fun getCategoryChildListValue(context: Context): List<AMSPageListValue> {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "category_child_list",
            "",
            0
        )
        val gson = Gson()
        val response: List<AMSPageListValue> = if (responseString.isNotEmpty()) {
            val type: Type = object : TypeToken<ArrayList<AMSPageListValue?>?>() {}.type
            gson.fromJson(responseString, type)
        } else {
            ArrayList()
        }
        return response
    }

    /**
     * Returns null when nothing is stored, otherwise the model written by setCheckoutFields.
     */
    fun getCheckoutFields(context: Context): CheckoutFieldData? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "checkout_fields_data",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            CheckoutFieldData::class.java
        )
        return responseModel
    }

    /**
     * Reads the search history written by storeCustomSearchData. An empty value or "0" gives an
     * empty list.
     */
    fun getCustomSearchData(context: Context): ArrayList<String> {
        val customString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "customSearch",
            "",
            0
        )
        val gson = Gson()
        val customList: ArrayList<String> = if (customString != "0" && customString.isNotEmpty()) {
            // Parsing with the raw ArrayList class lets Gson choose element types itself. JSON
            // strings come back as String, and the cast depends on that.
            gson.fromJson(customString, ArrayList::class.java) as ArrayList<String>
        } else {
            ArrayList()
        }
        return customList
    }

    /**
     * Returns null when nothing is stored or after removeDashboardData, otherwise the model
     * written by setDashboardData.
     */
    fun getDashboardData(context: Context): DashboardData? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "dashboard_data",
            "",
            0
        )
        if (responseString.isEmpty()) {
            return null
        }
        return Gson().fromJson(
            responseString,
            DashboardData::class.java
        )
    }

    /**
     * Never returns null. With nothing stored it parses "{}", which gives a DefaultData whose
     * fields are whatever Gson leaves for absent keys.
     */
    fun getDefaultData(context: Context): DefaultData {
        val defaultDataString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "default_data",
            "",
            0
        )
        return if(defaultDataString.isNotEmpty()) Gson().fromJson(defaultDataString, DefaultData::class.java) else Gson().fromJson("{}", DefaultData::class.java)
    }

    fun getIsShippingDisabled(): Boolean {
        return shippingDisabled
    }

    fun getLastUsedFragment(): BaseFragment<*, *, *>? {
        return if (::lastUsedFragment.isInitialized) lastUsedFragment else null
    }

    /**
     * Returns null when nothing is stored, otherwise the billing model written by
     * storeLocalBillingData.
     */
    fun getLocalBillingData(context: Context): Billing? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "local_billing_data",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            Billing::class.java
        )
        return responseModel
    }

    /**
     * Returns null when nothing is stored, otherwise the shipping model written by
     * storeLocalShippingData.
     */
    fun getLocalShippingData(context: Context): Shipping? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "local_shipping_data",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            Shipping::class.java
        )
        return responseModel
    }

    /**
     * There is no empty check: Gson returns null for an empty string, so null here means
     * setLoginData has stored nothing.
     */
    fun getLoginData(context: Context): LoginData? {
        val loginDataString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "login_data",
            "",
            0
        )
        return Gson().fromJson(loginDataString, LoginData::class.java)
    }

    /**
     * The return type is nullable, but this always returns a list: empty when nothing is stored,
     * otherwise the pages written by storeMorePagesData.
     */
    fun getMorePagesData(context: Context): ArrayList<Value>? {
        val pagesString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "more_pages",
            "",
            0
        )
        val gson = Gson()
        var pagesList = arrayListOf<Value>()
        if (pagesString.isNotEmpty()) {
            val type: Type =
                object : TypeToken<ArrayList<Value?>?>() {}.type
            pagesList =
                gson.fromJson(
                    pagesString,
                    type
                )
        }
        return pagesList
    }

    /**
     * Returns null when nothing is stored, otherwise the model written by setNotificationData.
     */
    fun getNotificationData(context: Context): NotificationHandler? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "notification_data",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            NotificationHandler::class.java
        )
        return responseModel
    }


    /**
     * Follows the same rules as getCustomSearchData, for the pageSearch key. Despite the nullable
     * return type, the result is never null.
     */
    fun getPageSearchData(context: Context): ArrayList<String>? {
        val customString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "pageSearch",
            "",
            0
        )
        val gson = Gson()
        val customList: ArrayList<String> = if (customString != "0" && customString.isNotEmpty()) {
            gson.fromJson(customString, ArrayList::class.java) as ArrayList<String>
        } else {
            ArrayList()
        }
        return customList
    }

    fun getPaymentMethod(context: Context): PaymentMethodResponse? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "payment_method_response",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            PaymentMethodResponse::class.java
        )
        return responseModel
    }

    /**
     * Unlike the other search readers, this skips only "0" and also keeps the result in
     * postSearchList. An empty stored value parses to null, so this can return null. When the
     * stored value is "0", the earlier postSearchList is returned unchanged.
     */
    fun getPostSearchData(context: Context): ArrayList<String>? {
        val customString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "postSearch",
            "",
            0
        )
        val gson = Gson()
        if (customString != "0") {
            postSearchList = gson.fromJson(customString, ArrayList::class.java) as ArrayList<String>?
        }

        return postSearchList
    }

    /**
     * Reads the list written by setProductLines. An empty value gives an empty list.
     */
    fun getProductLines(context: Context): List<ProductItems> {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "product_lines",
            "",
            0
        )
        val gson = Gson()
        val response: List<ProductItems> = if (responseString.isNotEmpty()) {
            val type: Type =
                object : TypeToken<ArrayList<ProductItems?>?>() {}.type
            gson.fromJson(responseString, type)
        } else {
            ArrayList()
        }
        return response
    }

    /**
     * Follows the same rules as getCustomSearchData, for the productSearch key.
     */
    fun getProductSearchData(context: Context): ArrayList<String> {
        val customString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "productSearch",
            "",
            0
        )
        val gson = Gson()
        val customList: ArrayList<String> = if (customString != "0" && customString.isNotEmpty()) {
            gson.fromJson(customString, ArrayList::class.java) as ArrayList<String>
        } else {
            ArrayList()
        }
        return customList
    }

    /**
     * Returns the quantity of the first cart entry whose id equals productId. It returns 0 when
     * the cart is empty, has no match or cannot be parsed. Example: entries with id 42 and
     * quantities "2" and "1" give 2, because later matches are not added in.
     */
    fun getQuantityOfProductAddedInCart(context: Context, productId: Long): Int {
        var quantity = 0
        val gson = Gson()
        val cartString =
            context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)
        var list: ArrayList<CartProductItem> = ArrayList()
        if (cartString.isNotEmpty()) {
            try {
                list = gson.fromJson(
                    cartString,
                    object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }
        }

        if (list.isNotEmpty()) {
            val cartItem: ArrayList<CartProductItem> = ArrayList()
            for (cartproduct in list) {
                if (cartproduct.id == productId) cartItem.add(cartproduct)
            }
            if (cartItem.isNotEmpty()) {
                val singleCartItem = cartItem.first()
                // The stored quantity string must parse as Int.
                quantity = singleCartItem.quantity.toInt()
            }
        }

        return quantity
    }

    /**
     * Reads the newest-first list kept by addRecentlyViewedProduct. A parse error gives an empty
     * list.
     */
    fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
        val gson = Gson()
        val mDetailsString = context.getString("CMS_SHARED_PREFERENCES", "recently_viewed_products", "", 0)
        // The raw stored JSON is passed to SentryLogcatAdapter.e before it is parsed.
        SentryLogcatAdapter.e("PRODUCTS",mDetailsString)
        var products: ArrayList<Value> = ArrayList<Value>()
        if (mDetailsString.isNotEmpty()) {
            try {
                products = gson.fromJson(
                    mDetailsString,
                    object : TypeToken<ArrayList<Value?>?>() {}.type
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return ArrayList<Value>()
            }
        }
        return products
    }

    /**
     * Returns null when nothing is stored, otherwise the JSON written by setSavedCheckoutFields,
     * read as MetaData.
     */
    fun getSavedCheckoutFields(context: Context): MetaData? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "saved_checkout_fields",
            "",
            0
        )
        if (responseString.isEmpty()) return null
        val responseModel = Gson().fromJson(
            responseString,
            MetaData::class.java
        )
        return responseModel
    }

    /** The product last opened and its source; reading throws if none was set in this process. */
    val selectedProduct: Pair<Value, String>
        get() = selectedProductDetails


    /**
     * Returns null when nothing is stored. Otherwise parses the raw JSON stored by setSettingsData
     * or setAllSettingsJSON.
     */
    fun getSettingsData(context: Context): SettingsData? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "settings_data",
            "",
            0
        )

        if (responseString.isEmpty()) return null

        val responseModel = Gson().fromJson(
            responseString,
            SettingsData::class.java
        )
        return responseModel
    }

    /**
     * Returns null when nothing is stored, otherwise the model written by setShippingMethod.
     */
    fun getShippingMethod(context: Context): ShippingMethodResponse? {
        val responseString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "shipping_method_response",
            "",
            0
        )

        if (responseString.isEmpty()) return null

        val responseModel = Gson().fromJson(
            responseString,
            ShippingMethodResponse::class.java
        )
        return responseModel
    }

    /**
     * As in getLoginData, an empty stored value makes Gson return null, so null means no profile
     * has been stored.
     */
    fun getUserProfileData(context: Context): UserProfileData? {
        val profileDataString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "user_profile_data",
            "",
            0
        )
        return Gson().fromJson(profileDataString, UserProfileData::class.java)
    }

    /**
     * Reads the list written by setWishListData. An empty value or "0" gives an empty list.
     */
    fun getWishListData(context: Context): ArrayList<String> {
        val wishListString = context.getString(
            "CMS_SHARED_PREFERENCES",
            "wish_list",
            "",
            0
        )
        val gson = Gson()
        val wishList: ArrayList<String> = if (wishListString != "0" && wishListString.isNotEmpty()) {
            gson.fromJson(wishListString, ArrayList::class.java) as ArrayList<String>
        } else {
            ArrayList()
        }
        return wishList
    }

    /**
     * True only when the setting, converted with toInt, equals 1. A null at any step of the chain
     * gives false.
     */
    fun isBlogWebviewEnabled(defaultData: DefaultData?): Boolean{
        return defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1
    }

    /**
     * Works out the flag on the first call only. It loads the default data from storage if none is
     * in memory, then configures AMSLanguageUtils. Later calls return the cached value.
     */
    fun isLanguageEnabled(context: Context): Boolean {
        if (isLanguageEnabled == null) {
            if (defaultData == null) defaultData = getDefaultData(context)
            var sourceLanguageFullForm =
                defaultData?.language.toString().split("_").first()
            if (sourceLanguageFullForm.isEmpty()) sourceLanguageFullForm = "en"
            // Language support counts as on only when the add-on status is exactly 1.
            isLanguageEnabled =
                defaultData?.theme?.subscription_add_ons?.language_support_feature?.status == 1
            // When support is off, only auto-translate and the enabled flag are reset; the source
            // language is left as it was.
            if (isLanguageEnabled == true) {
                AMSLanguageUtils.setAutoTranslateEnabled(defaultData?.theme?.app_settings?.general_settings?.enable_auto_translate == 1)
                AMSLanguageUtils.setLanguageEnabled(isLanguageEnabled ?: false)
                AMSLanguageUtils.setSourceLanguage(sourceLanguageFullForm)
            } else {
                AMSLanguageUtils.setAutoTranslateEnabled(false)
                AMSLanguageUtils.setLanguageEnabled(false)
            }

            //check localization

            try {
                val selectedLanguageCode = PrefsUtils.getString(
                    context,
                    "selected_language_code"
                )

                // With language selection on, a saved selected_language_code is used unless it is
                // empty or "0"; otherwise the source language is used.
                if (defaultData?.theme?.app_settings?.general_settings?.enable_language_selection == 1) {
                    if (selectedLanguageCode != "0" && selectedLanguageCode.isNotEmpty()) {
                        AMSLanguageUtils.setDownloadedLanguage(
                            selectedLanguageCode
                        )
                    } else {
                        AMSLanguageUtils.setDownloadedLanguage(sourceLanguageFullForm)
                    }
                } else {
                    PrefsUtils.getString(context, "language")
                    // With language selection off, the saved selection is cleared so later runs
                    // cannot pick it up, and the source language is used.
                    PrefsUtils.remove(context, "selected_language_code")
                    PrefsUtils.remove(context, "selected_language_name")
                    AMSLanguageUtils.setDownloadedLanguage(sourceLanguageFullForm)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isLanguageEnabled ?: false
    }

    fun isSelectedProductInitialized(): Boolean {
        return ::selectedProductDetails.isInitialized
    }

    fun isShipForDiffAddress(): Boolean {
        return shipToDiffAddress
    }

    fun isShippingAddressSameAsBillingAddress(): Boolean {
        return useBillingAddressForShippingAddress
    }

    /**
     * Removes the cart entry at position and writes the list back. An out-of-range position is
     * caught, so the cart is rewritten unchanged. A parse error leaves an empty list, and an empty
     * cart is then stored.
     */
    fun removeCartProduct(context: Context, position: Int) {
        val gson = Gson()
        val cartString =
            context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)
        var cartProductList: ArrayList<CartProductItem> = arrayListOf()
        val type: Type =
            object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
        try {
            cartProductList = gson.fromJson(cartString, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!cartProductList.isNullOrEmpty() && cartProductList.size != 1) cartProductList =
            cartProductList.toMutableList() as ArrayList<CartProductItem>
        // position indexes the list in stored order, which is also the order getCartProducts
        // returns.
        try {
            cartProductList.removeAt(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cartStringNew = gson.toJson(cartProductList)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
        val editor = sharedPreferences.edit()
        editor.putString("cart_products", cartStringNew)
        editor.apply()
    }

    /**
     * Deletes the cached dashboard, so getDashboardData returns null until setDashboardData runs
     * again.
     */
    fun removeDashboardData(context: Context) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
        val editor = sharedPreferences.edit()
        editor.remove("dashboard_data")
        editor.apply()
    }

    /**
     * Stores the map as a JSON object. Gson writes the Long keys as strings, and getBookmarkList
     * reads them back through its TypeToken.
     */
    fun saveBookmarkList(idList: HashMap<Long, Boolean>, context: Context) {
        val gson = Gson()
        val int = gson.toJson(idList)
        context.putString("CMS_SHARED_PREFERENCES", "id_list", int, 0)
    }

    /**
     * Sorts the ads by ad_position as Int before saving. Example: positions "3", "1", "2" are
     * stored in the order 1, 2, 3. If any position fails to parse, the exception is caught and the
     * list is stored in the order given.
     */
    fun setAdvertisementsData(context: Context, data: AppMonetizationData) {
        val sortedDataList = try {
            data.sortedBy { it.ad_position.toInt() }
        } catch (e: Exception) {
            e.printStackTrace()
            data
        }
        val int = Gson().toJson(sortedDataList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "app_monetization_data",
            int,
            0
        )
    }

    /**
     * An empty string deletes the key instead of storing it, so getAuthCookies then returns null.
     * Any other value is stored as given, without checking that it is JSON.
     */
    fun setAuthCookies(context: Context, data: String) {
        if (data.isEmpty()) {
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.remove("auth_cookies")
            editor.apply()
        } else {
            context.putString(
                "CMS_SHARED_PREFERENCES",
                "auth_cookies",
                data,
                0
            )
        }
    }

    /**
     * Replaces the billing country list that getAllBillingCountries reads.
     */
    fun setBillingCountries(context: Context, data: List<CountryDataItem>) {
        val int = Gson().toJson(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "billing_countries",
            int,
            0
        )
    }

    /**
     * Replaces the whole bookmark id list that getBookmarkData reads back.
     */
    fun setBookmarkData(context: Context, arrayList: ArrayList<Long>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "bookmark",
            int,
            0
        )
    }

    /**
     * Replaces the offline bookmark id list that getBookmarkOfflineData reads back.
     */
    fun setBookmarkOfflineData(context: Context, arrayList: ArrayList<Long>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "bookmark_offline",
            int,
            0
        )
    }

    /**
     * Sets the quantity of one cart entry, replacing it rather than adding to it. With nothing
     * stored it shows a toast and returns false. Otherwise it returns true even when no entry
     * matched, and in that case the cart is rewritten unchanged.
     */
    fun setCartQuantity(
        context: Context,
        id: Long,
        quantity: String,
        product: Value
    ): Boolean {
        val gson = Gson()
        val cartString =
            context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)

        if (cartString.isEmpty()) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.product_not_added_to_cart_yet),
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            var cartProductList: ArrayList<CartProductItem> = arrayListOf()
            val type: Type =
                object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
            // A parse error leaves an empty list, and writing it back below clears the cart.
            try {
                cartProductList = gson.fromJson(cartString, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // simple products are matched by id, others by variation id
            val index =
                if (product.type == "simple") cartProductList.indexOfFirst { it.id == id } else cartProductList.indexOfFirst {
                    it.variationId == id.toString()
                }



            // No match leaves the list as it was. Example: for a non-simple product with id 105,
            // the entry whose variationId is "105" gets the new quantity.
            if (index >= 0) cartProductList[index].quantity = quantity

            val cartStringNew = gson.toJson(cartProductList)
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("cart_products", cartStringNew)
            editor.apply()
            return true
        }
    }

    /**
     * Works like setCartQuantity, but always matches on the entry id whatever the product type,
     * with the same toast, return values and parse-error behaviour.
     */
    fun setCartQuantityWithId(
        context: Context,
        id: Long,
        quantity: String
    ): Boolean {
        val gson = Gson()
        val cartString =
            context.getString("CMS_SHARED_PREFERENCES", "cart_products", "", 0)

        if (cartString.isEmpty()) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.product_not_added_to_cart_yet),
                Toast.LENGTH_SHORT
            ).show()
            return false
        } else {
            var cartProductList: ArrayList<CartProductItem> = arrayListOf()
            val type: Type =
                object : TypeToken<ArrayList<CartProductItem?>?>() {}.type
            try {
                cartProductList = gson.fromJson(cartString, type)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val index = cartProductList.indexOfFirst {
                it.id == id
            }



            if (index >= 0) cartProductList[index].quantity = quantity

            val cartStringNew = gson.toJson(cartProductList)
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            editor.putString("cart_products", cartStringNew)
            editor.apply()
            return true
        }
    }

    /**
     * Replaces the stored list that getCategoryChildListValue reads. It does not touch
     * aMSSubCategoryList.
     */
    fun setCategoryChildListValue(context: Context, data: List<AMSPageListValue>) {
        val int = Gson().toJson(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "category_child_list",
            int,
            0
        )
    }

    /**
     * Serializes the model and stores it under checkout_fields_data for getCheckoutFields.
     */
    fun setCheckoutFields(
        context: Context,
        checkoutFieldData: CheckoutFieldData
    ) {
        val int = Gson().toJson(checkoutFieldData)

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("checkout_fields_data", int)
        editor.apply()
    }

    /**
     * Accepts a list of any element type and stores it under all_countries. getAllCountries reads
     * it back as CountryDataItem, so the elements must serialize to that shape.
     */
    fun setCountries(context: Context, data: List<*>) {
        val int = Gson().toJson(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "all_countries",
            int,
            0
        )
    }

    /**
     * Stores the serialized dashboard under dashboard_data for getDashboardData.
     */
    fun setDashboardData(context: Context, dashboardData: DashboardData) {
        val gson = Gson()

        val modelString = gson.toJson(dashboardData)

        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("dashboard_data", modelString)
        editor.apply()
    }

    /**
     * Parses before it stores. Malformed JSON makes Gson throw before the write, so the stored
     * default data is never replaced by text that could not be parsed.
     */
    fun setDefaultData(context: Context, data: String) {
        setDefaultData(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "default_data",
            data,
            0
        )
    }

    /**
     * Updates only the in-memory copy. Readers of defaultData, such as isLanguageEnabled, see it
     * without reading storage.
     */
    private fun setDefaultData(data: String) {
        defaultData = Gson().fromJson(
            data,
            DefaultData::class.java
        )
    }

    fun setDifferentShippingAddress(value: Boolean) {
        shipToDiffAddress = value
    }

    /**
     * Passes the theme's header, listing, profile and settings icons to AMSIconUtils. It does
     * nothing when data, theme or base_style is null. Each icon getter is given the whole data
     * object as well as base_style.
     */
    fun setImageResources(data: DefaultData?) {
        data?.theme?.base_style?.let {
            AMSIconUtils.setHeaderIconBlack(it.areAllHeaderIconBlack())
            AMSIconUtils.setHeaderSeparatorColorObject(it.getHeaderSeparatorColor())
            // A missing button shape falls back to "midround".
            AMSIconUtils.setButtonShape(it.button_shape ?: "midround")
            AMSIconUtils.setHeaderHamburgerIconUrl(it.getHeaderHamburgerIcon(data))
            AMSIconUtils.setHeaderBackIcon(it.getHeaderBackIcon(data))
            AMSIconUtils.setHeaderSearchIcon(it.getHeaderSearchIcon(data))
            AMSIconUtils.setHeaderShareIcon(it.getHeaderShareIcon(data))
            AMSIconUtils.setHeaderWishlistIcon(it.getHeaderWishlistIcon(data))
            AMSIconUtils.setHeaderBookmarkIcon(it.getHeaderBookmarkIcon(data))
            AMSIconUtils.setHeaderCartIcon(it.getHeaderCartIcon(data))
            AMSIconUtils.setHeaderProfileIcon(it.getHeaderProfileIcon(data))

            AMSIconUtils.setListingSortIcon(it.getListingSortIcon(data))
            AMSIconUtils.setListingFilterIcon(it.getListingFilterIcon(data))
            AMSIconUtils.setListingListViewIcon(it.getListingListViewIcon(data))
            AMSIconUtils.setListingGridViewIcon(it.getListingGridViewIcon(data))

            AMSIconUtils.setProfileRewardIcon(it.getProfileRewardIcon(data))
            AMSIconUtils.setProfileBookmarkIcon(it.getProfileBookmarkIcon(data))
            AMSIconUtils.setProfileWishlistIcon(it.getProfileWishlistIcon(data))
            AMSIconUtils.setProfileOrderHistoryIcon(it.getProfileOrderHistoryIcon(data))
            AMSIconUtils.setProfileSavedAddressIcon(it.getProfileSavedAddressIcon(data))
            AMSIconUtils.setProfileChangePasswordIcon(it.getProfileChangePasswordIcon(data))
            AMSIconUtils.setProfileChatIcon(it.getProfileChatIcon(data))
            AMSIconUtils.setProfileSettingsIcon(it.getProfileSettingsIcon(data))
            AMSIconUtils.setProfileLogoutIcon(it.getProfileLogoutIcon(data))
            AMSIconUtils.setProfileDeleteAccountIcon(it.getProfileDeleteAccountIcon(data))

            AMSIconUtils.setSettingPushNotificationsIcon(it.getSettingPushNotificationIcon(data))
            AMSIconUtils.setSettingNotificationIcon(it.getSettingNotificationIcon(data))
            AMSIconUtils.setSettingSiteIcon(it.getSettingSiteIcon(data))
            AMSIconUtils.setSettingCurrencyIcon(it.getSettingCurrencyIcon(data))
            AMSIconUtils.setSettingLanguageIcon(it.getSettingLanguageIcon(data))
            AMSIconUtils.setSettingTermsAndConditionsIcon(it.getSettingTermsAndConditionsIcon(data))
            AMSIconUtils.setSettingChatIcon(it.getSettingChatIcon(data))
            AMSIconUtils.setSettingAppearanceIcon(it.getSettingAppearanceIcon(data))
            AMSIconUtils.setSettingOfflineIcon(it.getSettingOfflineIcon(data))
        }
    }

    fun setLastUsedFragment(fragment: BaseFragment<*, *, *>) {
        lastUsedFragment = fragment
    }

    /**
     * Stores the raw login JSON as given. getLoginData parses it as LoginData.
     */
    fun setLoginData(context: Context, data: String) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("login_data", data)
        editor.apply()
    }


    /**
     * Stores the serialized model under notification_data for getNotificationData.
     */
    fun setNotificationData(context: Context, data: NotificationHandler) {
        val int = Gson().toJson(data)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("notification_data", int)
        editor.apply()
    }

    /**
     * Stores the payment methods model under payment_method_response for getPaymentMethod.
     */
    fun setPaymentMethod(
        context: Context,
        shippingMethodResponse: PaymentMethodResponse
    ) {
        val int = Gson().toJson(shippingMethodResponse)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(
            "payment_method_response",
            int
        )
        editor.apply()
    }

    /**
     * Replaces the stored product lines that getProductLines reads.
     */
    fun setProductLines(context: Context, data: List<ProductItems>) {
        val int = Gson().toJson(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "product_lines",
            int,
            0
        )
    }

    fun setSameBillingAndShippingAddress(value: Boolean) {
        useBillingAddressForShippingAddress = value
    }

    /**
     * Stores the list under saved_checkout_fields, the key that getSavedCheckoutFields reads.
     */
    fun setSavedCheckoutFields(context: Context, list: ArrayList<MetaDataField>) {
        val int = Gson().toJson(list)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(
            "saved_checkout_fields",
            int
        )
        editor.apply()
    }

    /**
     * Keeps the product and its attributes string in memory for selectedProduct, then moves the
     * product to the front of the stored recently viewed list. The attributes default to an empty
     * string.
     */
    fun setSelectedProduct(
        context: Context,
        product: Value,
        attributes: String = ""
    ) {
        selectedProductDetails = Pair(product, attributes)
        addRecentlyViewedProduct(context, product)
    }

    /** Stores the store settings' raw JSON (`get_all_settings`), as [setSettingsData] does. */
    fun setAllSettingsJSON(context: Context, json: String) {
        setSettingsData(context, json)
    }

    /** Keeps the parsed settings for this process; the JSON itself goes through [setAllSettingsJSON]. */
    fun setAllSettings(context: Context, settings: ApiAmsWcGetAllSettings?) {
        allSettings = settings
    }

    /**
     * Stores raw settings JSON as given. getSettingsData parses it as SettingsData.
     */
    fun setSettingsData(context: Context, data: String) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("settings_data", data)
        editor.apply()
    }

    /**
     * Replaces the shipping country list that getAllShippingCountries reads.
     */
    fun setShippingCountries(context: Context, data: List<CountryDataItem>) {
        val int = Gson().toJson(data)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "shipping_countries",
            int,
            0
        )
    }

    fun setShippingDisabled(value: Boolean) {
        shippingDisabled = value
    }

    /**
     * Stores the model under shipping_method_response for getShippingMethod.
     */
    fun setShippingMethod(
        context: Context,
        shippingMethodResponse: ShippingMethodResponse
    ) {
        val int = Gson().toJson(shippingMethodResponse)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(
            "shipping_method_response",
            int
        )
        editor.apply()
    }

    /** Stores the signed-in user's profile JSON, as [setUserProfileData] does. */
    fun setProfile(context: Context, json: String) {
        setUserProfileData(context, json)
    }

    /**
     * Stores raw profile JSON as given. getUserProfileData parses it as UserProfileData.
     */
    fun setUserProfileData(context: Context, data: String) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("user_profile_data", data)
        editor.apply()
    }

    /**
     * Replaces the whole wish list that getWishListData reads.
     */
    fun setWishListData(context: Context, arrayList: ArrayList<String>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "wish_list",
            int,
            0
        )
    }

    /**
     * Replaces the whole custom search list that getCustomSearchData reads back.
     */
    fun storeCustomSearchData(context: Context, arrayList: ArrayList<String>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "customSearch",
            int,
            0
        )
    }

    /**
     * Stores the serialized billing address for getLocalBillingData.
     */
    fun storeLocalBillingData(context: Context, billing: Billing) {
        val int = Gson().toJson(billing)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(
            "local_billing_data",
            int
        )
        editor.apply()
    }

    /**
     * Stores the serialized shipping address for getLocalShippingData.
     */
    fun storeLocalShippingData(context: Context, shipping: Shipping) {

        val int = Gson().toJson(shipping)
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(
            "local_shipping_data",
            int
        )
        editor.apply()
    }

    /**
     * Replaces the stored pages that getMorePagesData reads.
     */
    fun storeMorePagesData(context: Context, arrayList: ArrayList<Value>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "more_pages",
            int,
            0
        )
    }

    /**
     * Replaces the page search list that getPageSearchData reads.
     */
    fun storePageSearchData(context: Context, arrayList: ArrayList<String>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "pageSearch",
            int,
            0
        )
    }

    /**
     * Replaces the post search list that getPostSearchData reads. The postSearchList field changes
     * only on the next read.
     */
    fun storePostSearchData(context: Context, arrayList: ArrayList<String>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "postSearch",
            int,
            0
        )
    }

    /**
     * Replaces the product search list that getProductSearchData reads.
     */
    fun storeProductSearchData(context: Context, arrayList: ArrayList<String>) {
        val int = Gson().toJson(arrayList)
        context.putString(
            "CMS_SHARED_PREFERENCES",
            "productSearch",
            int,
            0
        )
    }

    /**
     * Keeps the recently viewed list newest first: the product goes to index 0 after earlier
     * entries for it are dropped. This method sets no length limit on the list.
     */
    private fun addRecentlyViewedProduct(
        context: Context,
        product: Value
    ) {
        val gson = Gson()
        val mDetailsString =
            context.getString("CMS_SHARED_PREFERENCES", "recently_viewed_products", "", 0)
        val products: ArrayList<Value>
        if (mDetailsString.isEmpty()) {
            products = ArrayList()
            products.add(product)
            val mDetailsString1 = gson.toJson(products)
            context.putString("CMS_SHARED_PREFERENCES",
                "recently_viewed_products",
                mDetailsString1,
                0
            )
        } else {
            val type: Type = object : TypeToken<ArrayList<Value?>?>() {}.type
            // Stored JSON that cannot be parsed is replaced by an empty list, so the write below
            // keeps only this product.
            products = try {
                gson.fromJson(mDetailsString, type)
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
            // drop the same product or its parent/variation before re-adding it at the top
            for (i in 0 until products.size) {
                // The size check keeps the index inside the list as it shrinks. Example: stored
                // ids [5, 7, 9] and viewing 7 removes index 1, leaving [5, 9]; the add below then
                // gives [7, 5, 9].
                if (i < products.size && (products[i].id == product.id || products[i].parent_id != null && products[i].parent_id == product.id || products[i].id == product.parent_id && product.parent_id != null)) products.removeAt(
                    i
                )
            }
            products.add(0, product)
            val mDetailsString1 = gson.toJson(products)
            context.putString(
                "CMS_SHARED_PREFERENCES",
                "recently_viewed_products",
                mDetailsString1,
                0
            )
        }
    }
}

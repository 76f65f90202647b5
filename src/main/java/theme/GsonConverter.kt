/*
 * Turns network model objects into JSON text and back, one new Gson per call, as Room type
 * converters. The to-JSON side mostly returns Gson's output as is; the from-JSON side handles bad
 * text differently per type. Content, embedded, excerpt and title readers swallow errors and give
 * null. The menu list reader falls back to an empty list. The taxonomy, dashboard and style
 * readers let parse errors propagate.
 */
package theme

import app.fenteto.android.network.models.asyncDashboard.Style
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.commonModel.Content
import app.fenteto.android.network.models.commonModel.Excerpt
import app.fenteto.android.network.models.commonModel.Title
import app.fenteto.android.network.models.postDetailResponse.Embedded
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Also the Room type converters of AppDatabase (JSON text columns). */
object GsonConverter {

    // region To JSON

    @TypeConverter
    fun contentToJson(content: Content?): String {
        // Gson writes a null Content as the text "null", which jsonToContent reads back as null.
        return Gson().toJson(content)
    }

    @TypeConverter
    fun embeddedToJson(embedded: Embedded?) =
        try {
            // A serialization failure stores an empty string; jsonToEmbedded reads that back as
            // null.
            Gson().toJson(embedded)!!
        } catch (e: Exception) {
            ""
        }

    @TypeConverter
    fun excerptToJson(excerpt: Excerpt?) =
        try {
            Gson().toJson(excerpt)!!
        } catch (e: Exception) {
            ""
        }

    @TypeConverter
    fun titleToJson(title: Title?) =
        try {
            Gson().toJson(title)!!
        } catch (e: Exception) {
            ""
        }

    @TypeConverter
    fun listToJson(list: List<*>?): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun taxonomyMapToJson(map: HashMap<*, *>?): String? {
        map?.let {
            // The wildcard type serializes each key and value by its runtime type.
            val type = object : TypeToken<HashMap<*, *>>() {}.type
            return Gson().toJson(map, type)
        }
        // A null map is stored as a null column rather than the text "null".
        return null
    }

    @TypeConverter
    fun dashboardValueToJson(value: ArrayList<Value>): String = Gson().toJson(value)

    @TypeConverter
    fun styleToJson(style: Style): String = Gson().toJson(style)

    // endregion


    // region From JSON

    @TypeConverter
    fun jsonToContent(json: String): Content? {
        var response: Content? = null
        try {
            // Malformed text is caught and gives null, and Gson also returns null for empty input.
            response = Gson().fromJson(json, object : TypeToken<Content>() {}.type)
        } catch (ignore: java.lang.Exception) {
        }
        return response
    }

    @TypeConverter
    fun jsonToEmbedded(json: String): Embedded? {
        var response: Embedded? = null
        try {
            response = Gson().fromJson(json, object : TypeToken<Embedded>() {}.type)
        } catch (ignore: java.lang.Exception) {
        }
        return response
    }

    @TypeConverter
    fun jsonToExcerpt(json: String): Excerpt? {
        var response: Excerpt? = null
        try {
            response = Gson().fromJson(json, object : TypeToken<Excerpt>() {}.type)
        } catch (ignore: java.lang.Exception) {
        }
        return response
    }

    @TypeConverter
    fun jsonToTitle(json: String): Title? {
        var response: Title? = null
        try {
            response = Gson().fromJson(json, object : TypeToken<Title>() {}.type)
        } catch (ignore: java.lang.Exception) {
        }
        return response
    }


    @TypeConverter
    fun jsonToCustomMenuItemList(json: String): List<*> {
        var list: List<*>
        try {
            // The !! turns a null parse (empty text or "null") into an exception, so both end as
            // an empty list. With no element type, Gson reads objects back as maps and numbers as
            // Double.
            list = Gson().fromJson<List<*>>(json, object : TypeToken<List<*>>() {}.type)!!
        } catch (e: java.lang.Exception) {
            list = arrayListOf<Any>()
        }
        return list
    }


    @TypeConverter
    fun jsonToTaxonomyMap(json: String?): HashMap<*, *>? {
        json?.let {
            val type = object : TypeToken<HashMap<*, *>>() {}.type
            // There is no catch here, so malformed text throws; numbers in the map come back as
            // Double.
            return Gson().fromJson(json, type)
        }
        return null
    }

    /** The items of a cached dashboard section, typed so they read back as Value objects. */
    @TypeConverter
    fun jsonToDashboardValue(json: String): ArrayList<Value> =
        Gson().fromJson<ArrayList<Value>>(json, object : TypeToken<ArrayList<Value>>() {}.type)
            ?: arrayListOf()

    /**
     * The ?: default covers only a null result, as from empty text; malformed text still throws.
     */
    @TypeConverter
    fun jsonToStyle(json: String): Style = Gson().fromJson(json, Style::class.java) ?: Style()

    // endregion
}

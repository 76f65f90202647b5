package app.fenteto.android.network.models.asyncDashboard

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a [Category] from a product's `{id, name}` object or from a blog post's bare category id
 * (posts list their categories as ids), so one item class reads both.
 */
class CategoryJsonAdapter : JsonDeserializer<Category> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Category {
        // A bare number gives a category with that id and an empty name.
        if (json.isJsonPrimitive) return Category(id = json.asLong)
        val obj = json.asJsonObject
        // A missing or non-primitive id gives 0. A non-numeric string here throws
        // NumberFormatException.
        val id = obj.get("id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0
        val name = obj.get("name")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        return Category(id = id, name = name)
    }
}

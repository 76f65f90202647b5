package androidx.room.support

import androidx.sqlite.db.SupportSQLiteDatabase
import app.fenteto.android.network.models.countries.CountryDataItem

/**
 * Single-argument function over a captured string whose behaviour is selected by [kind].
 */
class StringArgLambda(
    @JvmField val selectAll: String,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(database: Any?): Any? {
        return when (kind) {
            0 -> (database as SupportSQLiteDatabase).execSQL(selectAll)

            1 -> {
                val text = database as String
                // When the check passes, the longer of the two strings is kept, and the captured
                // string wins a tie. Otherwise the captured string is put in front of the text.
                if (text.isBlank()) {
                    if (text.length < selectAll.length) selectAll else text
                } else selectAll + text
            }

            // Kinds 2 and 3 and above behave the same: they match a country by comparing its code
            // with the captured string.
            2 -> (database as CountryDataItem).code == selectAll
            else ->  (database as CountryDataItem).code == selectAll
        }
    }
}

package androidx.room.support

import androidx.compose.material.a_2
import androidx.sqlite.db.SupportSQLiteDatabase
import app.fenteto.android.network.models.countries.CountryDataItem
import kotlin.text.o

/**
 * Single-argument function over a captured string whose behaviour is selected by [kind].
 */
class StringArgLambda(
    @JvmField val selectAll: String,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(database: Any?): Any? {
        return when (kind) {
            0 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.C(
                selectAll, database as SupportSQLiteDatabase
            )

            1 -> {
                val text = database as String
                // When the check passes, the longer of the two strings is kept, and the captured
                // string wins a tie. Otherwise both go to a_2.n.
                if (o.l0(text)) {
                    if (text.length < selectAll.length) selectAll else text
                } else a_2.n(selectAll, text)
            }

            // Kinds 2 and 3 and above behave the same: they match a country by comparing its code
            // with the captured string.
            2 -> (database as CountryDataItem).code == selectAll
            else ->  (database as CountryDataItem).code == selectAll
        }
    }
}

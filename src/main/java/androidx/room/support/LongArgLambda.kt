package androidx.room.support

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.sqlite.db.SupportSQLiteDatabase
import home.LazyGridItemContent

/**
 * Single-argument function over a captured long whose behaviour is selected by [kind].
 */
class LongArgLambda(
    @JvmField val selectAllBooks: Long,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(database: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 1 pass the captured long to different database settings: the maximum
            // size and the page size, in bytes.
            0 -> (database as SupportSQLiteDatabase).setMaximumSize(selectAllBooks)

            1 -> {
                (database as SupportSQLiteDatabase).pageSize = selectAllBooks
                Unit
            }

            else -> {
                (database as LazyGridScope).items(6) {
                    LazyGridItemContent(selectAllBooks)
                }
                Unit
            }
        }
    }
}

package androidx.room.paging

import android.content.ContentValues
import androidx.room.RoomRawQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import home.MultiActionLambda

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class DispatchLambda(
    @JvmField val argument: Int,
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : (Any?) -> Any? {

    /**
     * Secondary constructor that fixes kind to 0, so the instance always takes the paging query
     * branch in invoke.
     */
    constructor(
        target: RoomRawQuery,
        payload: LimitOffsetPagingSource<*>,
        argument: Int,
    ) : this(argument, target, 0, payload)

    /**
     * The argument is cast to whatever the kind branch expects; a mismatched kind and argument
     * type throws ClassCastException.
     */
    override fun invoke(connection: Any?): Any? {
        return when (kind) {
            // Kind 0 (LimitOffsetPagingSource's row query) and kind 2 (a generated DAO query) were
            // lambdas that stay inside Room's paging source and the DAO.
            // Kind 1 inserts the values into the table with the given conflict algorithm.
            1 -> (connection as SupportSQLiteDatabase).insert(
                target as String,
                argument,
                payload as ContentValues
            )

            else -> {
                (target as MultiActionLambda).invoke(argument, payload as ArrayList<*>)
                // Any kind other than 1 lands here, and the result of the delegated call is
                // discarded.
                Unit
            }
        }
    }
}

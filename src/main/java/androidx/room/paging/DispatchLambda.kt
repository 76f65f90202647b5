package androidx.room.paging

import android.content.ContentValues
import androidx.room.RoomRawQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import app.fenteto.android.dao.CommonDao_Impl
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
            0 -> LimitOffsetPagingSource.a(
                target as RoomRawQuery,
                payload as LimitOffsetPagingSource<*>,
                argument,
                connection as SQLiteConnection
            )

            1 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(
                target as String,
                argument,
                payload as ContentValues,
                connection as SupportSQLiteDatabase
            )

            // Kind 2 returns whatever runQueryWithArgs returns, unlike the fallback branch, which
            // always yields Unit.
            2 -> CommonDao_Impl.runQueryWithArgs(
                target as String,
                argument,
                payload as ArrayList<*>,
                connection as SQLiteConnection
            )

            else -> {
                (target as MultiActionLambda).invoke(argument, payload as ArrayList<*>)
                // Any kind other than 0, 1 or 2 lands here, and the result of the delegated call
                // is discarded.
                Unit
            }
        }
    }
}

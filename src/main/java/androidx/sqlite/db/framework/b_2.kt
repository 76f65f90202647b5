/*
 * Routes one four-argument callback by the kind code in c, with i holding that kind's data. Kind 0
 * returns a new SQLiteCursor: it copies the SupportSQLiteQuery's arguments onto the framework
 * SQLiteQuery through a forwarding SupportSQLiteProgram, then wraps that same query. Any other
 * kind fills a checkbox row from a MultipleOptionData and returns Unit. Each cast must match the
 * kind, or a ClassCastException is thrown.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.view.View
import android.widget.CheckBox
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import app.fenteto.android.R
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import home.CheckedChangeListener

// Shared callback: kind 0 builds a cursor for a SupportSQLiteQuery, any other kind binds a checkbox row.
class b_2(
    @JvmField val i: Any?,
    @JvmField val c: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (c) {
        0 -> {
            // p1 is only cast and never used, so a non-database value fails here before any
            // binding.
            p1 as SQLiteDatabase?
            // The query's arguments are bound onto the framework query, then read through a
            // plain SQLiteCursor.
            val query = p4 as SQLiteQuery
            (i as SupportSQLiteQuery).bindTo(object : SupportSQLiteProgram {
                override fun bindNull(index: Int) = query.bindNull(index)
                override fun bindLong(index: Int, value: Long) = query.bindLong(index, value)
                override fun bindDouble(index: Int, value: Double) = query.bindDouble(index, value)
                override fun bindString(index: Int, value: String) = query.bindString(index, value)
                override fun bindBlob(index: Int, value: ByteArray) = query.bindBlob(index, value)
                override fun clearBindings() = query.clearBindings()
                override fun close() = query.close()
            })
            // Arguments are bound first, then the cursor is built over that same query object.
            SQLiteCursor(p2 as SQLiteCursorDriver?, p3 as String?, query)
        }
        else -> {
            val itemView = p4 as View
            // The cast is unchecked because of erasure, so a list of another element type fails
            // only when an element is read.
            val selectedValues = i as ArrayList<MultipleOptionData>
            // search_size_option's check box (the row CartActionLambda kind 1 binds as well).
            val checkBox = itemView.findViewById<CheckBox>(R.id.multiSelectCheckbox)
            val item = p2 as MultipleOptionData
            checkBox.text = item.name
            checkBox.isChecked = item.isSelected
            // The listener gets the shared selection list and this checkbox, and it replaces any
            // listener left from the row's previous use.
            checkBox.setOnCheckedChangeListener(
                CheckedChangeListener(0, selectedValues, checkBox)
            )
            Unit
        }
    }
}

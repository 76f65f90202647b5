/*
 * Holds a row's text view and its left and right icon views, looked up once when the holder is
 * built and reused on every bind.
 */
package u

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.fenteto.android.R

class LineItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val idText: TextView = view.findViewById(R.id.listItem)
    val leftIcon: ImageView = view.findViewById(R.id.arrow_left)
    val rightIcon: ImageView = view.findViewById(R.id.arrow_right)
}

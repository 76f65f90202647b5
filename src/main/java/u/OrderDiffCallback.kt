/*
 * DiffUtil treats two orders as the same row when their ids match, and as unchanged when they
 * compare equal with ==.
 */
package u

import androidx.recyclerview.widget.DiffUtil

import app.fenteto.android.network.models.order.CreateOrderResponse

object OrderDiffCallback : DiffUtil.ItemCallback<CreateOrderResponse>() {
    override fun areItemsTheSame(
        oldItem: CreateOrderResponse,
        newItem: CreateOrderResponse
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: CreateOrderResponse,
        newItem: CreateOrderResponse
    ): Boolean = oldItem == newItem
}

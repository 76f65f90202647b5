/*
 * Pairs a product id string with a quantity; omitted fields default to an empty string and zero.
 */
package app.fenteto.android.network.models.rewards

data class LineItemsRewards (

    var product_id: String = "",
    var quantity: Int = 0
)

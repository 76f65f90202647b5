package app.loader

/**
 * An in-app purchase offered for a store product on one platform: [service] ("Android", "iOS")
 * and the product's id in that platform's store.
 */
data class IapProduct(
    val service: String,
    val product_id: String
)

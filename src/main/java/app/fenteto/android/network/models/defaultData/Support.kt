package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the support images; the app reads none of its entries.
 */
class Support

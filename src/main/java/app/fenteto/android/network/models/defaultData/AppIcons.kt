package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the app icon; the app reads none of its entries.
 */
class AppIcons

package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the splash images; the app reads none of its entries.
 */
class SplashScreen

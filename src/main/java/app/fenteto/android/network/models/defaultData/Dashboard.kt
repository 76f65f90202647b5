package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the dashboard images; the app reads none of its entries.
 */
class Dashboard

package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the push notification images; the app reads none of its entries.
 */
class PushNotification

package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the profile images; the app reads none of its entries.
 */
class Profile

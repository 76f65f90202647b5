package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the social icons; the app reads none of its entries.
 */
class SocialIcon

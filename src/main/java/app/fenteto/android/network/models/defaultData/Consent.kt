package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the consent form images; the app reads none of its entries.
 */
class Consent

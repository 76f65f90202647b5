package app.fenteto.android.network.models.defaultData

/**
 * Storage folder of the country flags; the app reads none of its entries.
 */
class CountriesFlagUrl

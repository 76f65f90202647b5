package app.fenteto.android.network.models.defaultData

/**
 * The ads list, stored as "app_monetization_data" sorted by ad_position.
 */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()

package app.fenteto.android.network.models.settings

/**
 * The store's settings (get_all_settings), cached as "settings_data": woocommerce_* ids with their values.
 */
class SettingsData : ArrayList<SettingsDataItem>()

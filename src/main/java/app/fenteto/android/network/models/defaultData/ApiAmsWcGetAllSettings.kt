package app.fenteto.android.network.models.defaultData

import app.fenteto.android.network.models.settings.SettingsData

/** The answer of api_ams_wc_get_all_settings: the store's settings list. */
typealias ApiAmsWcGetAllSettings = SettingsData

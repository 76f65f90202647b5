package app.fenteto.android.network.models.checkoutFields

/**
 * The shopper's answers to the custom checkout fields, sent as order meta data ("saved_checkout_fields").
 */
class MetaData : ArrayList<MetaDataField>()

package app.fenteto.android.network.models.variations

import app.fenteto.android.network.models.asyncDashboard.Value

/**
 * The variations of a variable product, each a product Value (id, prices, attributes with the chosen option).
 */
class VariationsData : ArrayList<Value>()

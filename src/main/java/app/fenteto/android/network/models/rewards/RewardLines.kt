/*
 * Holds one key and value pair of strings; neither has a default, so both must be given.
 */
package app.fenteto.android.network.models.rewards

data class RewardLines (

    var key: String,
    var value: String
)

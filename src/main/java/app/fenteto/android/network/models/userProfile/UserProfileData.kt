package app.fenteto.android.network.models.userProfile

/**
 * The signed-in customer's profile (get_user_profile), cached as "user_profile_data".
 */
data class UserProfileData(
    val id: Long = 0,
    val first_name: String? = null,
    val last_name: String? = null,
    val name: String? = null,
    val email: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val ams_wishlist: ArrayList<String>? = null,
    val ams_bookmarks: ArrayList<Long>? = null,
    val ams_rewards_points_balance: Int = 0
)

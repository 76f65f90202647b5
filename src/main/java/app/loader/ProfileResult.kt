package app.loader

import app.fenteto.android.network.models.userProfile.UserProfileData
import home.RequestStatus

/** The signed-in user's profile with the outcome of the request that brought it. */
data class ProfileResult(
    val status: RequestStatus,
    val data: UserProfileData? = null
)

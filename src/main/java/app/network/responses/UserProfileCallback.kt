package app.network.responses

import app.fenteto.android.network.models.userProfile.UserProfileData

/** The profile carried in a login-screen answer: the same shape as the profile call's answer. */
typealias UserProfileCallback = UserProfileData

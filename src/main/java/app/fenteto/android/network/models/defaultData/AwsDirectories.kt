/*
 * Gson-mapped model grouping one nested settings object per app area, such as dashboard, profile
 * and support.
 */
package app.fenteto.android.network.models.defaultData

import com.google.gson.annotations.SerializedName

/**
 * Properties match JSON keys by name, except loginRegister and icons, which SerializedName maps
 * from capitalized keys. Only SocialIcon defaults to null instead of an empty instance.
 */
data class AwsDirectories(
    val AppIcon: AppIcons? = AppIcons(),
    val SplashScreen : SplashScreen? = SplashScreen(),
    val Dashboard : Dashboard = Dashboard(),
    @SerializedName("LoginRegister") val loginRegister: LoginRegister? = LoginRegister(),
    val Profile: Profile? = Profile(),
    val PushNotification: PushNotification? = PushNotification(),
    val Support: Support? = Support(),
    val CountriesFlagUrl: CountriesFlagUrl? = CountriesFlagUrl(),
    @SerializedName("Icons") val icons: Icons? = Icons(),
    val Consent : Consent?= Consent(),
    val SocialIcon : SocialIcon?=null
)

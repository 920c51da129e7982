package com.zenmezo.kaltura.kmeapplication.util.brand

/** General configuration KME app */
data class BrandInfo(
    val mobileDeepLogo: String? = null,
    val mobileLoginLogo: String? = null,
    val mobileSplashLogo: String? = null,
    val mobilePoweredLogo: Boolean? = null,
    val mobileLogoutUrl: String? = null
)

/*
 * Saves the mobile_app_module section of a branding JSON in preferences under brand_info, and
 * getBrand parses whatever storeTheBrand last saved into a KmeRoomBrand with Gson.
 */
package com.zenmezo.kaltura.kmeapplication.util.brand

import com.google.gson.Gson
import com.zenmezo.kaltura.kmeapplication.prefs.IAppPreferences
import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeRoomBrand
import org.json.JSONObject

class BrandManagerImpl(
    private val pref: IAppPreferences,
    private val gson: Gson
) : BrandManager {

    companion object {
        private const val APP_MODULE = "mobile_app_module"
    }

    override fun storeTheBrand(brandInfo: String) {
        // getString throws JSONException when the input isn't valid JSON or lacks
        // mobile_app_module, so nothing is stored; a nested object comes back as its JSON text.
        val json = JSONObject(brandInfo)
            .getString(APP_MODULE)
        pref.putString("brand_info", json)
    }

    override fun getBrand(): KmeRoomBrand? {
        return pref.getString("brand_info")
            ?.let { gson.fromJson(it, KmeRoomBrand::class.java) }
    }
}

package com.zenmezo.kaltura.kmeapplication.util.brand

import com.zenmezo.kaltura.kmesdk.rest.response.room.KmeRoomBrand

/**
 * Manager for work with application branding.
 */
interface BrandManager {
    /**
     * Informations about application's branding. Delivered to app
     * as JSON.
     */
    fun storeTheBrand(brandInfo: String)

    /**
     * Brand about application
     */
    fun getBrand(): KmeRoomBrand?
}

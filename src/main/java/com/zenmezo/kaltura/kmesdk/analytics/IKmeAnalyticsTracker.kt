/*
 * Contract for analytics tracking: setup records the application version and setupRoom the partner
 * and room layout, ahead of reporting page and click events.
 */
package com.zenmezo.kaltura.kmesdk.analytics

import com.zenmezo.kaltura.kmesdk.analytics.events.click.KmeClickEvent
import com.zenmezo.kaltura.kmesdk.analytics.events.page.KmePageEvent
import com.zenmezo.kaltura.kmesdk.ws.message.type.KmeRoomLayoutType

interface IKmeAnalyticsTracker {
    fun setup(applicationVersion: String)
    fun setupRoom(partnerId: String?, layoutType: KmeRoomLayoutType?)
    fun trackerPage(event: KmePageEvent)
    fun trackerClick(event: KmeClickEvent)
}

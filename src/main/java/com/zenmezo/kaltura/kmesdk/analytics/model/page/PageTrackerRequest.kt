/*
 * Page tracker request that adds one string value to shared fields.
 */
package com.zenmezo.kaltura.kmesdk.analytics.model.page

import com.zenmezo.kaltura.kmesdk.analytics.model.TrackerRequest

class PageTrackerRequest(val value: String) : TrackerRequest()

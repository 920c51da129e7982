/*
 * Click tracker request that adds a name, value and integer type.
 */
package com.zenmezo.kaltura.kmesdk.analytics.model.click

import com.zenmezo.kaltura.kmesdk.analytics.model.TrackerRequest

class ClickTrackerRequest(val name: String, val value: String, val type: Int) : TrackerRequest()

package com.zenmezo.kaltura.kmesdk.module.impl

/**
 * Public top-level vars hold one shared copy per process, and both start at -1.
 */
var roomSessionID = -1L

var userAnalyticsID = -1L

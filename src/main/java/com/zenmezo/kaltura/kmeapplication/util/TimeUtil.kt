package com.zenmezo.kaltura.kmeapplication.util

/**
 * Registered in utilModule for the app's screens; no screen asks it for anything yet.
 */
class TimeUtil

/*
 * Shared timestamps the stats module stores to estimate current server time.
 */
package com.zenmezo.kaltura.kmesdk.module.impl

var serverTime: Long? = null

var currentTime: Long? = null

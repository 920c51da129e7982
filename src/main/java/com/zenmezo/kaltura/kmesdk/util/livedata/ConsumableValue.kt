package com.zenmezo.kaltura.kmesdk.util.livedata

/**
 * The value a one-off event carries to its handler, such as a room menu choice.
 */
class ConsumableValue<out T>(val value: T)

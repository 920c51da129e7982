/*
 * Mutable record pairing incoming and outgoing BigInteger totals with their sample time.
 */
package com.zenmezo.kaltura.kmesdk.module

import java.math.BigInteger

data class BandwidthStats(
    var incoming: BigInteger, var outgoing: BigInteger,
    var sampleTime: Long
)

/*
 * Holds a span flag and two mutable Part values.
 */
package com.zenmezo.kaltura.kmeapplication.util.extensions

class SpanParts {
    var spanFlag = 0
    var part1 = Part()
    var part2 = Part()
}

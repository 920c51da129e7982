/*
 * Lets a parsed response rewrite its own text fields in place.
 */
package com.zenmezo.kaltura.kmesdk.rest.response.quiz

interface KmeHtmlDecodable {
    fun decodeFromHtml()
}

/*
 * Empty open base type extended by the request bodies here.
 */
package com.zenmezo.kaltura.kmesdk.rest.request

open class KmeRequest {
}

package com.zenmezo.kaltura.kmesdk.rest.response

/**
 * Base of every REST response; the wire envelope is `{"data": {...}}`. The base has no backing
 * field: each subclass declares its own `@SerializedName("data") override val data`, and Gson
 * rejects a class whose hierarchy declares two fields named "data".
 */
open class KmeResponse {
    open val data: KmeResponseData?
        get() = null
}

/*
 * A sealed set of errors from the REST layer, so callers can match on a closed list of cases. HTTP
 * failures keep their status in both errorCode and code, and split into server and client kinds.
 * An API error body becomes InternalApiException, and the other kinds leave code at zero.
 */
package com.zenmezo.kaltura.kmesdk.rest

import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse

sealed class KmeApiException(override val message: String?, var code: Int = 0, cause: Throwable? = null) :
    Exception(message, cause) {

    open class HttpException(message: String? = null, val errorCode: Int, cause: Throwable? = null) :
        KmeApiException(message, errorCode, cause) {

        class ServerException(message: String? = null, errorCode: Int, cause: Throwable? = null) :
            HttpException(message, errorCode, cause)

        class ClientException(message: String? = null, errorCode: Int, cause: Throwable? = null) :
            HttpException(message, errorCode, cause)
    }

    /**
     * Message and code come from the response's data; if data or its code is null, code is 0.
     */
    class InternalApiException(errorResponse: KmeResponse) :
        KmeApiException(errorResponse.data?.message, errorResponse.data?.code ?: 0)

    class ParseJsonException(message: String? = null, cause: Throwable? = null) :
        KmeApiException(message, cause = cause)

    class NetworkException(message: String? = null, cause: Throwable? = null) :
        KmeApiException(message, cause = cause)

    class AppVersionException(message: String? = null, cause: Throwable? = null) :
        KmeApiException(message, cause = cause)

    class AppAccessException(message: String? = null, cause: Throwable? = null) :
        KmeApiException(message, cause = cause)

    class SomethingBadHappenedException(message: String? = null, cause: Throwable? = null) :
        KmeApiException(message, cause = cause)
}

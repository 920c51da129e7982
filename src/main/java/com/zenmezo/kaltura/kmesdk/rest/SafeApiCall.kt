package com.zenmezo.kaltura.kmesdk.rest

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.zenmezo.kaltura.kmesdk.rest.response.KmeResponse
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs a request and hands its result to success, or a KmeApiException to error: a response whose
 * data carries an error code, an HTTP error (its body's message when it has one), a network
 * failure or an unreadable body. A cancelled request reports nothing: its coroutine ends cancelled.
 */
suspend fun <T> safeApiCall(
    call: suspend () -> T,
    success: (T) -> Unit,
    error: (KmeApiException) -> Unit
) {
    val result = try {
        call()
    } catch (e: HttpException) {
        val body = e.response()?.errorBody()?.string()
        val message = runCatching {
            Gson().fromJson(body, JsonObject::class.java).getAsJsonObject("data").get("message").asString
        }.getOrNull() ?: e.message()
        error(
            if (e.code() >= 500) KmeApiException.HttpException.ServerException(message, e.code(), e)
            else KmeApiException.HttpException.ClientException(message, e.code(), e)
        )
        return
    } catch (e: IOException) {
        error(KmeApiException.NetworkException(e.message, e))
        return
    } catch (e: JsonParseException) {
        error(KmeApiException.ParseJsonException(e.message, e))
        return
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error(KmeApiException.SomethingBadHappenedException(e.message, e))
        return
    }
    if (result is KmeResponse && (result.data?.code ?: 0) != 0) {
        error(KmeApiException.InternalApiException(result))
    } else {
        success(result)
    }
}

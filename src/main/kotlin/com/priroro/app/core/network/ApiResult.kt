/*
 * Turns the Result of a network call into an ApiResult that screens can show. It gives a Success
 * with the body, or a Failure whose message is the server's own when the error body decodes, and a
 * generic text otherwise.
 */
package com.priroro.app.core.network

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Outcome of an API call: the decoded body, or the server's error code and message.
 */
sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()

    data class Failure(val code: String?, val message: String) : ApiResult<Nothing>()
}

/**
 * A separate lenient decoder for error bodies, so extra keys beside code and message don't cause
 * the server's detail to be lost.
 */
private val errorJson = Json { ignoreUnknownKeys = true }

/**
 * An HTTP error is read from its {"error": {code, message}} body; any other failure, or a body
 * that doesn't decode, becomes a Failure without a code. A cancelled call is thrown on, so a
 * cancelled request leaves no result.
 */
fun <T> Result<T>.toApiResult(): ApiResult<T> = fold(
    onSuccess = { ApiResult.Success(it) },
    onFailure = { error ->
        if (error is CancellationException) throw error
        val detail = (error as? HttpException)?.response()?.errorBody()?.string()?.let { body ->
            runCatching { errorJson.decodeFromString<ErrorResponseDto>(body).error }.getOrNull()
        }
        when {
            detail != null -> ApiResult.Failure(detail.code, detail.message)
            // Reached when the error body is missing or doesn't decode; for example, a 404 with a
            // plain-text body gives "Request failed (HTTP 404)."
            error is HttpException -> ApiResult.Failure(null, "Request failed (HTTP ${error.code()}).")
            else -> ApiResult.Failure(null, error.message ?: "Network error.")
        }
    },
)

package com.priroro.app.core.network

import kotlinx.serialization.Serializable

/**
 * The "error" object of an error response; both keys are required.
 */
@Serializable
internal data class ErrorDetailDto(
    val code: String,
    val message: String,
)

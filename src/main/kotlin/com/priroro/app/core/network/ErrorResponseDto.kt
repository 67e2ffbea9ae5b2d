/*
 * Models an error body whose details are nested under one "error" key.
 */
package com.priroro.app.core.network

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponseDto(
    val error: ErrorDetailDto,
)

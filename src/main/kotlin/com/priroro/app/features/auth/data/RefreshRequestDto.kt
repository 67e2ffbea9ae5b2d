/*
 * Serializable single refresh token, encoded under the name refresh_token instead of refreshToken.
 */
package com.priroro.app.features.auth.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequestDto(
  @SerialName("refresh_token")
  val refreshToken: String,
)

/*
 * Serializable email, password and full name; only fullName is renamed, to full_name.
 */
package com.priroro.app.features.auth.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequestDto(
  val email: String,
  val password: String,
  @SerialName("full_name")
  val fullName: String,
)

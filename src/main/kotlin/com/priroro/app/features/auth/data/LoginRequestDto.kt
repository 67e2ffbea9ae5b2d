/*
 * Serializable email and password, each encoded under its own property name.
 */
package com.priroro.app.features.auth.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequestDto(
  val email: String,
  val password: String,
)

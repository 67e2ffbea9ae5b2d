/*
 * Serializable request body for updateCustomer, in which every field is nullable and defaults to
 * null.
 */
package com.priroro.app.features.customers.data

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCustomerRequestDto(
    val name: String? = null,
    val phone: String? = null,
    val company: String? = null,
    val notes: String? = null,
    val tags: List<String>? = null,
)

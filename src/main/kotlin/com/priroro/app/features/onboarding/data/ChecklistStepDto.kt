/*
 * Serializable checklist step: identifying key, title, hint text and a done flag.
 */
package com.priroro.app.features.onboarding.data

import kotlinx.serialization.Serializable

@Serializable
data class ChecklistStepDto(
    val key: String,
    val title: String,
    val hint: String,
    val done: Boolean
)

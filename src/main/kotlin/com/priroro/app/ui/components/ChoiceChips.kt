/*
 * Generic single-choice chip row; T may be nullable, so a null option can stand for no filter.
 */
package com.priroro.app.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A scrolling row of filter chips, one per option, with the [selected] one marked; a null option
 * reads "All".
 */
@Composable
fun <T : String?> ChoiceChips(options: List<T>, selected: T?, onSelect: (T) -> Unit) {
    // horizontalScroll lets chips wider than the screen be reached by swiping.
    Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
        // Selection uses ==, so a null selected marks the null "All" option; the row keeps no
        // state and only reports taps through onSelect.
        options.forEach { option ->
            FilterChip(
                selected = selected == option,
                onClick = { onSelect(option) },
                label = { Text(option ?: "All") },
                modifier = Modifier.padding(end = 8.dp),
            )
        }
    }
}

/*
 * Draws one clickable row for the list screens. The Card takes the click, so the whole row reacts
 * to a tap. Inside, a Row centres the icon, the texts and the trailing slot vertically. The text
 * column is weighted, so it absorbs the free width and the trailing content stays pinned at the
 * end.
 */
package com.priroro.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * One clickable list row: an optional icon, the title with an optional subtitle below it, and the
 * trailing content at the end.
 */
@Composable
fun AppListCard(
    title: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    icon: ImageVector? = null,
    trailing: @Composable () -> Unit = {},
) {
    // Vertical padding of 4 dp on each card puts 8 dp between neighbouring rows, and 16 dp keeps
    // them off the screen edges.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so accessibility services announce only the
            // texts.
            icon?.let { Icon(it, contentDescription = null, modifier = Modifier.padding(end = 12.dp)) }
            // weight(1f) lets the texts take the space left over by the icon and the trailing slot.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            trailing()
        }
    }
}

/*
 * Renders a placeholder screen: a Scaffold whose AppTopBar gets the title and navController, and a
 * centered column showing the title above a description; PlaceholderDetailScreen reuses it for
 * routes with an id argument by building both texts from the title and id.
 */
package com.priroro.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.priroro.app.ui.components.AppTopBar

@Composable
fun PlaceholderScreen(
    title: String,
    description: String,
    navController: NavHostController,
) {
    // The Scaffold's inner padding is applied before the extra 24 dp, so content clears the top
    // bar and then gets its own margin.
    Scaffold(topBar = { AppTopBar(title = title, navController = navController) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            Text(description, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

@Composable
fun PlaceholderDetailScreen(
    title: String,
    id: String?,
    navController: NavHostController,
) {
    // For title Tickets and id 42 this shows "Tickets detail" and "Placeholder for Tickets #42,
    // implemented in a later phase."; a null id appears as the word null.
    PlaceholderScreen(
        title = "$title detail",
        description = "Placeholder for $title #$id, implemented in a later phase.",
        navController = navController,
    )
}

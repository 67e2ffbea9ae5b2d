/*
 * Renders the settings route by handing a fixed title and description to the shared
 * PlaceholderScreen, passing the navigation controller through unchanged.
 */
package com.priroro.app.features.settings

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.priroro.app.ui.PlaceholderScreen

@Composable
fun SettingsScreen(navController: NavHostController) {
    PlaceholderScreen(
        title = "Settings",
        description = "Account and business settings, filled in alongside each feature phase.",
        navController = navController
    )
}

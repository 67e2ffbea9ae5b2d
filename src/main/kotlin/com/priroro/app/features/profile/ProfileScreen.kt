/*
 * Renders the profile route by handing a fixed title and description to the shared
 * PlaceholderScreen, passing the navigation controller through unchanged.
 */
package com.priroro.app.features.profile

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.priroro.app.ui.PlaceholderScreen

@Composable
fun ProfileScreen(navController: NavHostController) {
    PlaceholderScreen(
        title = "Profile",
        description = "User profile and team management, implemented alongside Authentication.",
        navController = navController
    )
}

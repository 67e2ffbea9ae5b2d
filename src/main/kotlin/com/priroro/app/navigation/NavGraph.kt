package com.priroro.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.priroro.app.features.billing.CheckoutReturnEvents
import com.priroro.app.features.splash.SplashScreen

/**
 * Entries must match the route patterns exactly as registered, placeholders included, because
 * currentDestination.route reports the pattern (for example "verify-email/{email}"), not the
 * filled-in path.
 */
private val SIGNED_OUT_ROUTES = setOf(
    "splash",
    "login",
    "register",
    "forgot-password",
    "verify-email/{email}",
    "onboarding",
)

@Composable
fun PriroRoNavGraph(
    navController: NavHostController = rememberNavController(),
) {
    // Checkout returns open Billing only for a user who is past the signed-out
    // routes; a signed-out user is left where they are.
    LaunchedEffect(navController) {
        CheckoutReturnEvents.events.collect {
            // A null route means no destination is shown yet; the event is then dropped, not
            // retried.
            val route = navController.currentDestination?.route
            // Skipping "billing" and using launchSingleTop keep repeated checkout returns from
            // stacking several Billing entries.
            if (route != null && route != "billing" && route !in SIGNED_OUT_ROUTES) {
                navController.navigate("billing") { launchSingleTop = true }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = "splash",
    ) {
        composable("splash") {
            val destination by rememberStartDestination()
            // Leave the splash screen once the start destination is resolved.
            LaunchedEffect(destination) {
                val route = when (destination) {
                    // LOADING keeps the splash screen up; the effect runs again when the resolved
                    // value changes, since it is keyed on destination.
                    ResolvedStartDestination.LOADING -> null
                    ResolvedStartDestination.LOGIN -> "login"
                    ResolvedStartDestination.ONBOARDING -> "onboarding"
                    ResolvedStartDestination.DASHBOARD -> "dashboard"
                }
                if (route != null) {
                    navController.navigate(route) {
                        // Removing splash from the back stack keeps Back from landing on it again.
                        popUpTo("splash") { inclusive = true }
                    }
                }
            }
            SplashScreen()
        }
        composable("login") { LoginRoute(navController) }
        composable("register") { RegisterRoute(navController) }
        composable("forgot-password") { ForgotPasswordRoute(navController) }
        composable(
            "verify-email/{email}",
            arguments = listOf(navArgument("email") { type = NavType.StringType }),
        ) { VerifyEmailRoute(navController) }
        composable("onboarding") { OnboardingRoute(navController) }

        // Any new route reachable while signed out has to be added to SIGNED_OUT_ROUTES, or
        // checkout returns will redirect from it.
        composable("dashboard") { DashboardRoute(navController) }
        composable("inbox") { InboxRoute(navController) }
        composable(
            "inbox/{conversationId}",
            arguments = listOf(navArgument("conversationId") { type = NavType.StringType }),
        ) { ConversationRoute(navController) }
        composable("customers") { CustomersRoute(navController) }
        composable(
            "customers/{customerId}",
            arguments = listOf(navArgument("customerId") { type = NavType.StringType }),
        ) { CustomerDetailRoute(navController) }
        composable("tickets") { TicketsRoute(navController) }
        composable(
            "tickets/{ticketId}",
            arguments = listOf(navArgument("ticketId") { type = NavType.StringType }),
        ) { TicketDetailRoute(navController) }
        composable("calendar") { CalendarRoute(navController) }
        composable(
            "appointments/{appointmentId}",
            arguments = listOf(navArgument("appointmentId") { type = NavType.StringType }),
        ) { AppointmentRoute(navController) }
        composable("knowledge") { KnowledgeRoute(navController) }
        composable("write-document") { WriteDocumentRoute(navController) }
        composable(
            "knowledge/{documentId}",
            arguments = listOf(navArgument("documentId") { type = NavType.StringType }),
        ) { DocumentRoute(navController) }
        composable("agent") { AgentRoute(navController) }
        composable("channels") { ChannelsRoute(navController) }
        composable("analytics") { AnalyticsRoute(navController) }
        composable("settings") { SettingsRoute(navController) }
        composable("notifications") { NotificationsRoute(navController) }
        composable("billing") { BillingRoute(navController) }
        composable("profile") { ProfileRoute(navController) }
    }
}

/*
 * Declares the app's whole navigation graph as one composable. The graph starts on the splash
 * route and waits for a resolved start destination. It then replaces splash with login, onboarding
 * or dashboard. Alongside the graph, a collector keyed on the controller listens for checkout
 * return events and pushes Billing when the current route allows it. Each detail route declares a
 * single string argument.
 */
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
 * Routes where a checkout return must not redirect; any new pre-login route has to be added here,
 * or the collector below would push Billing over it.
 */
private val SIGNED_OUT_ROUTES = setOf(
    Routes.SPLASH,
    Routes.LOGIN,
    Routes.REGISTER,
    Routes.FORGOT_PASSWORD,
    Routes.VERIFY_EMAIL,
    Routes.ONBOARDING,
)

/**
 * The default controller is remembered for this composition, so a caller can pass its own
 * controller to drive navigation from outside.
 */
@Composable
fun PriroRoNavGraph(
    navController: NavHostController = rememberNavController(),
) {
    // Checkout returns open Billing only for a user who is past the signed-out
    // routes; a signed-out user is left where they are.
    LaunchedEffect(navController) {
        // collect suspends for the life of the effect, and keying on navController restarts the
        // collector only when a different controller is passed in.
        CheckoutReturnEvents.events.collect {
            val route = navController.currentDestination?.route
            // A null route means no destination is shown yet; skipping when already on Billing
            // avoids stacking a second copy.
            if (route != null && route != Routes.BILLING && route !in SIGNED_OUT_ROUTES) {
                navController.navigate(Routes.BILLING) { launchSingleTop = true }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = Routes.SPLASH,
    ) {
        composable(Routes.SPLASH) {
            // destination is observed state, so each new value relaunches the effect below, which
            // is keyed on it.
            val destination by rememberStartDestination()
            // Leave the splash screen once the start destination is resolved.
            LaunchedEffect(destination) {
                val route = when (destination) {
                    // LOADING maps to null, so splash stays on screen until a real destination
                    // arrives.
                    ResolvedStartDestination.LOADING -> null
                    ResolvedStartDestination.LOGIN -> Routes.LOGIN
                    ResolvedStartDestination.ONBOARDING -> Routes.ONBOARDING
                    ResolvedStartDestination.DASHBOARD -> Routes.DASHBOARD
                }
                if (route != null) {
                    navController.navigate(route) {
                        // The inclusive pop removes splash from the back stack, so Back from the
                        // chosen start screen leaves the graph instead of returning to splash.
                        popUpTo(Routes.SPLASH) { inclusive = true }
                    }
                }
            }
            SplashScreen()
        }
        composable(Routes.LOGIN) { LoginRoute(navController) }
        composable(Routes.REGISTER) { RegisterRoute(navController) }
        composable(Routes.FORGOT_PASSWORD) { ForgotPasswordRoute(navController) }
        // The argument name has to match the placeholder in the route pattern; otherwise the value
        // is not filled when the route is navigated to.
        composable(
            Routes.VERIFY_EMAIL,
            arguments = listOf(navArgument("email") { type = NavType.StringType }),
        ) { VerifyEmailRoute(navController) }
        composable(Routes.ONBOARDING) { OnboardingRoute(navController) }

        // Signed-in screens begin here; none are in SIGNED_OUT_ROUTES, so a checkout return while
        // on any of them opens Billing.
        composable(Routes.DASHBOARD) { DashboardRoute(navController) }
        composable(Routes.INBOX) { InboxRoute(navController) }
        composable(
            Routes.CONVERSATION_DETAIL,
            arguments = listOf(navArgument("conversationId") { type = NavType.StringType }),
        ) { ConversationRoute(navController) }
        composable(Routes.CUSTOMERS) { CustomersRoute(navController) }
        composable(
            Routes.CUSTOMER_DETAIL,
            arguments = listOf(navArgument("customerId") { type = NavType.StringType }),
        ) { CustomerDetailRoute(navController) }
        composable(Routes.TICKETS) { TicketsRoute(navController) }
        composable(
            Routes.TICKET_DETAIL,
            arguments = listOf(navArgument("ticketId") { type = NavType.StringType }),
        ) { TicketDetailRoute(navController) }
        composable(Routes.CALENDAR) { CalendarRoute(navController) }
        composable(
            Routes.APPOINTMENT_DETAIL,
            arguments = listOf(navArgument("appointmentId") { type = NavType.StringType }),
        ) { AppointmentRoute(navController) }
        composable(Routes.KNOWLEDGE) { KnowledgeRoute(navController) }
        composable(Routes.WRITE_DOCUMENT) { WriteDocumentRoute(navController) }
        composable(
            Routes.DOCUMENT_DETAIL,
            arguments = listOf(navArgument("documentId") { type = NavType.StringType }),
        ) { DocumentRoute(navController) }
        composable(Routes.AGENT) { AgentRoute(navController) }
        composable(Routes.CHANNELS) { ChannelsRoute(navController) }
        composable(Routes.ANALYTICS) { AnalyticsRoute(navController) }
        composable(Routes.SETTINGS) { SettingsRoute(navController) }
        composable(Routes.NOTIFICATIONS) { NotificationsRoute(navController) }
        // This is the target of the checkout-return redirect set up at the top of this composable.
        composable(Routes.BILLING) { BillingRoute(navController) }
        composable(Routes.PROFILE) { ProfileRoute(navController) }
    }
}

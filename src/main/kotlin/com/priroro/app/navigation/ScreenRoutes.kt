/*
 * Binds each navigation route to its screen composable. Nearly every route just passes the
 * NavHostController on, and the screens obtain their view models through Hilt themselves. The two
 * routes that need a value from the route read it with the argument helper. That helper takes the
 * value from the current back stack entry and remembers it, so it is read once when the route is
 * composed. rememberStartDestination exposes SplashViewModel's resolved destination as Compose
 * State, collected only while the lifecycle is at least started, for deciding where the app opens.
 */
package com.priroro.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.ai_agent.AgentScreen
import com.priroro.app.features.analytics.AnalyticsScreen
import com.priroro.app.features.appointments.AppointmentDetailScreen
import com.priroro.app.features.appointments.CalendarScreen
import com.priroro.app.features.auth.ForgotPasswordScreen
import com.priroro.app.features.auth.LoginScreen
import com.priroro.app.features.auth.RegisterScreen
import com.priroro.app.features.auth.VerifyCodeScreen
import com.priroro.app.features.billing.BillingScreen
import com.priroro.app.features.channels.ChannelsScreen
import com.priroro.app.features.conversations.ConversationScreen
import com.priroro.app.features.conversations.InboxScreen
import com.priroro.app.features.customers.CustomerDetailScreen
import com.priroro.app.features.customers.CustomersScreen
import com.priroro.app.features.dashboard.DashboardScreen
import com.priroro.app.features.knowledge.KnowledgeScreen
import com.priroro.app.features.knowledge.WriteDocumentScreen
import com.priroro.app.features.notifications.NotificationsScreen
import com.priroro.app.features.onboarding.OnboardingScreen
import com.priroro.app.features.profile.ProfileScreen
import com.priroro.app.features.settings.SettingsScreen
import com.priroro.app.features.tickets.TicketDetailScreen
import com.priroro.app.features.tickets.TicketsScreen
import com.priroro.app.ui.PlaceholderDetailScreen

/** Where the splash screen leads, resolved by [SplashViewModel]. */
@Composable
fun rememberStartDestination(): State<ResolvedStartDestination> =
    hiltViewModel<SplashViewModel>().destination.collectAsStateWithLifecycle()

/** The current entry's argument [name], read once when the route is composed. */
@Composable
private fun NavHostController.argument(name: String): String? =
    remember { currentBackStackEntry?.arguments?.getString(name) }

/**
 * The auth routes need no argument, so they forward only the controller.
 */
@Composable fun LoginRoute(navController: NavHostController) = LoginScreen(navController)

@Composable fun RegisterRoute(navController: NavHostController) = RegisterScreen(navController)

@Composable fun ForgotPasswordRoute(navController: NavHostController) = ForgotPasswordScreen(navController)

/**
 * A missing "email" argument becomes "", so VerifyCodeScreen always receives a non-null address.
 */
@Composable
fun VerifyEmailRoute(navController: NavHostController) =
    VerifyCodeScreen(navController, email = navController.argument("email").orEmpty())

/**
 * Onboarding is the route a session without a business reaches; its Create button pops this route
 * when it moves to the dashboard.
 */
@Composable fun OnboardingRoute(navController: NavHostController) = OnboardingScreen(navController)

@Composable fun DashboardRoute(navController: NavHostController) = DashboardScreen(navController)

@Composable fun InboxRoute(navController: NavHostController) = InboxScreen(navController)

/**
 * The conversation, customer, ticket and appointment detail routes pass no id here; those screens
 * are given only the controller.
 */
@Composable fun ConversationRoute(navController: NavHostController) = ConversationScreen(navController)

@Composable fun CustomersRoute(navController: NavHostController) = CustomersScreen(navController)

@Composable fun CustomerDetailRoute(navController: NavHostController) = CustomerDetailScreen(navController)

@Composable fun TicketsRoute(navController: NavHostController) = TicketsScreen(navController)

@Composable fun TicketDetailRoute(navController: NavHostController) = TicketDetailScreen(navController)

@Composable fun CalendarRoute(navController: NavHostController) = CalendarScreen(navController)

@Composable fun AppointmentRoute(navController: NavHostController) = AppointmentDetailScreen(navController)

@Composable fun KnowledgeRoute(navController: NavHostController) = KnowledgeScreen(navController)

@Composable fun WriteDocumentRoute(navController: NavHostController) = WriteDocumentScreen(navController)

/**
 * Shows PlaceholderDetailScreen titled "Document" with the documentId argument, which is null when
 * the route carries none.
 */
@Composable
fun DocumentRoute(navController: NavHostController) =
    PlaceholderDetailScreen("Document", navController.argument("documentId"), navController)

@Composable fun AgentRoute(navController: NavHostController) = AgentScreen(navController)

@Composable fun ChannelsRoute(navController: NavHostController) = ChannelsScreen(navController)

@Composable fun AnalyticsRoute(navController: NavHostController) = AnalyticsScreen(navController)

@Composable fun SettingsRoute(navController: NavHostController) = SettingsScreen(navController)

@Composable fun NotificationsRoute(navController: NavHostController) = NotificationsScreen(navController)

@Composable fun BillingRoute(navController: NavHostController) = BillingScreen(navController)

@Composable fun ProfileRoute(navController: NavHostController) = ProfileScreen(navController)

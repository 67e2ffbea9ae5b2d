/*
 * Holds the route strings used for screen navigation; values containing a brace segment such as
 * {email} or {ticketId} are patterns with a named argument, while the rest are fixed paths.
 */
package com.priroro.app.navigation

import android.net.Uri

object Routes {
    const val SPLASH = "splash"
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val FORGOT_PASSWORD = "forgot-password"
    const val VERIFY_EMAIL = "verify-email/{email}"
    fun verifyEmail(email: String) = "verify-email/${Uri.encode(email)}"

    const val ONBOARDING = "onboarding"
    const val DASHBOARD = "dashboard"
    const val INBOX = "inbox"
    const val CONVERSATION_DETAIL = "inbox/{conversationId}"
    const val CHANNELS = "channels"
    const val CUSTOMERS = "customers"
    const val CUSTOMER_DETAIL = "customers/{customerId}"
    const val TICKETS = "tickets"
    const val TICKET_DETAIL = "tickets/{ticketId}"
    const val KNOWLEDGE = "knowledge"
    const val DOCUMENT_DETAIL = "knowledge/{documentId}"
    const val WRITE_DOCUMENT = "write-document"
    const val AGENT = "agent"
    const val ANALYTICS = "analytics"
    const val CALENDAR = "calendar"
    const val APPOINTMENT_DETAIL = "appointments/{appointmentId}"
    const val NOTIFICATIONS = "notifications"
    const val SETTINGS = "settings"
    const val PROFILE = "profile"
    const val BILLING = "billing"
}

package com.priroro.app.navigation

/** Resolved entry point: LOGIN, ONBOARDING (no business), or DASHBOARD (has ≥1 business). */
enum class ResolvedStartDestination {
    /**
     * LOADING is the initial value, held until the session and business checks finish.
     */
    LOADING, LOGIN, ONBOARDING, DASHBOARD
}

package com.priroro.app.features.billing.presentation

/**
 * With PAYMENT_POLL_INTERVAL_MS, 10 attempts span about 20 seconds.
 */
private const val PAYMENT_POLL_ATTEMPTS = 10

private const val PAYMENT_POLL_INTERVAL_MS = 2_000L

private const val PORTAL_POLL_ATTEMPTS = 4

/*
 * Hosts the whole Compose UI under PriroRoTheme and PriroRoNavGraph, and checks incoming intents
 * for a checkout return. The launch intent in onCreate and any later intent delivered through
 * onNewIntent both go through handleCheckoutReturn, so a return is caught whether or not the
 * activity was already running.
 */
package com.priroro.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.priroro.app.features.billing.CheckoutReturnEvents
import com.priroro.app.navigation.PriroRoNavGraph
import com.priroro.app.ui.theme.PriroRoTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PriroRoTheme { PriroRoNavGraph() } }
        handleCheckoutReturn(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleCheckoutReturn(intent)
    }

    private fun handleCheckoutReturn(intent: Intent?) {
        if (CheckoutReturnEvents.isCheckoutReturn(intent)) CheckoutReturnEvents.notifyReturned(intent)
    }
}

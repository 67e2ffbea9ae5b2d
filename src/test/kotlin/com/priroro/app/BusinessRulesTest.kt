/*
 * Checks UsageBannerUiState's thresholds by building it from a FREE SubscriptionDto with chosen
 * counts, and checks the color scheme and typography that PriroRoTheme provides. banner reduces
 * each state to the pair (isNearLimit, isLimitReached) so each case can be asserted in one line.
 */
package com.priroro.app

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.ui.test.junit4.createComposeRule
import com.priroro.app.features.billing.data.SubscriptionDto
import com.priroro.app.features.billing.presentation.UsageBannerUiState
import com.priroro.app.ui.theme.Background
import com.priroro.app.ui.theme.BackgroundDark
import com.priroro.app.ui.theme.PriroRoTheme
import com.priroro.app.ui.theme.priroRoTypography
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The usage banner's thresholds, and the theme MainActivity wraps every screen in (job 28). */
@RunWith(RobolectricTestRunner::class)
class BusinessRulesTest {
    @get:Rule val compose = createComposeRule()

    /** isNearLimit to isLimitReached for [used] of [limit] conversations. */
    private fun banner(used: Int, limit: Int) =
        UsageBannerUiState(SubscriptionDto("FREE", conversationLimit = limit, conversationsUsedThisMonth = used))
            .let { it.isNearLimit to it.isLimitReached }

    /**
     * A limit of 0 raises neither flag, even with 5 used.
     */
    @Test fun noLimitNeverWarns() = assertEquals(false to false, banner(used = 5, limit = 0))

    @Test fun nearTripsAt80Percent() {
        // 39/50 is 78%, below the warning. 40/50 is exactly 80%, which raises isNearLimit only.
        assertEquals(false to false, banner(used = 39, limit = 50))
        assertEquals(true to false, banner(used = 40, limit = 50))
    }

    /**
     * 50/50 raises both flags.
     */
    @Test fun reachedAtTheLimit() = assertEquals(true to true, banner(used = 50, limit = 50))

    /**
     * The night qualifier puts the system in dark mode. The first PriroRoTheme uses its default
     * and must pick the dark scheme; the second forces light.
     */
    @Test @Config(qualifiers = "night")
    fun themeFollowsTheSystemDarkModeWithTheAppTypography() {
        val seen = mutableListOf<Pair<ColorScheme, Typography>>()
        compose.setContent {
            // Each content lambda records the scheme and typography it sees, in composition order,
            // which is the order the assertions below expect.
            PriroRoTheme { seen += MaterialTheme.colorScheme to MaterialTheme.typography }
            PriroRoTheme(darkTheme = false) { seen += MaterialTheme.colorScheme to MaterialTheme.typography }
        }
        compose.waitForIdle()
        assertEquals(listOf(BackgroundDark, Background), seen.map { it.first.background })
        // assertSame requires the very same typography object, not just an equal one.
        seen.forEach { assertSame(priroRoTypography, it.second) }
    }
}

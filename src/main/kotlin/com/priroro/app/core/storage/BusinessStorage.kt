/*
 * Remembers which business the user picked, in its own private preferences file, so the choice
 * holds after a restart.
 */
package com.priroro.app.core.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The business every business-scoped call works on, kept across restarts.
 */
@Singleton
class BusinessStorage @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("business", Context.MODE_PRIVATE)

    /**
     * Null until a business has been saved.
     */
    fun getSelectedBusinessId(): String? = prefs.getString(KEY_SELECTED, null)

    /**
     * apply() updates the in-memory value at once, so the next read sees it while the disk write
     * finishes in the background.
     */
    fun saveSelectedBusinessId(businessId: String) {
        prefs.edit().putString(KEY_SELECTED, businessId).apply()
    }

    private companion object {
        const val KEY_SELECTED = "selected_business_id"
    }
}

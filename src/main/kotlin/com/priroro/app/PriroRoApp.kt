/*
 * The Application class that @HiltAndroidApp makes the root of the app's dependency graph.
 */
package com.priroro.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class PriroRoApp : Hilt_PriroRoApp()

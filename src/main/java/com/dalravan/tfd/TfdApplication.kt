package com.dalravan.tfd

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt entry point for the app.
 */
@HiltAndroidApp(Application::class)
class TfdApplication : Hilt_TfdApplication()

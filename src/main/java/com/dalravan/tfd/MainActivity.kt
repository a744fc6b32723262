package com.dalravan.tfd

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.dalravan.tfd.presentation.TfdApp
import dagger.hilt.android.AndroidEntryPoint

/**
 * Single activity host for the whole app. Compose content goes through
 * [TfdApp].
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Call before setContent so the Compose content is laid out edge to edge behind the system
        // bars.
        enableEdgeToEdge()
        setContent { TfdApp() }
    }
}

package com.dalravan.tfd

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

/**
 * Single activity host for the whole app. Compose content goes through
 * [App].
 */
@AndroidEntryPoint
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Call before setContent so the Compose content is laid out edge to edge behind the system
        // bars.
        enableEdgeToEdge()
        setContent { App() }
    }
}

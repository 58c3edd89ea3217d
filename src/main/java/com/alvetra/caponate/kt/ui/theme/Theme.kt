/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes.
 */
package com.alvetra.caponate.kt.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun CaponateTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

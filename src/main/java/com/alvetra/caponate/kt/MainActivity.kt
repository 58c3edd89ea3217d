package com.alvetra.caponate.kt

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.alvetra.caponate.kt.ui.theme.CaponateTheme

/**
 * Shows the given name as "Hello <name>!", for example "Hello Caponate Android!".
 */
@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    // Wrapped in the app theme so the preview matches the runtime styling.
    CaponateTheme {
        Greeting("Caponate Android")
    }
}

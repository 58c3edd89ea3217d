/*
 * Entry activity. It registers itself with SectionManager, calls App.test and starts the consent
 * flow, then sets a Compose screen with a themed greeting.
 */
package com.alvetra.caponate.kt

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.alvetra.caponate.ad.admob.UMPManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.ui.theme.CaponateTheme

/**
 * The start: decodes assets/app.dat, asks for ad consent and shows the greeting.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before UMPManager.load, because the consent form is shown on
        // SectionManager.currentActivity.
        SectionManager.currentActivity = this
        App.test(this)
        UMPManager.load(this)
        setContent {
            CaponateTheme {
                Greeting("Caponate Android")
            }
        }
    }
}

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Renders the same themed greeting in the IDE preview, with a background.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    CaponateTheme {
        Greeting("Caponate Android")
    }
}

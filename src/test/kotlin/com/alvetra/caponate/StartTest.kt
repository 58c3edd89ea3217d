/*
 * Starts MainActivity through the Compose rule and checks the greeting. It then waits for the
 * decode of the shipped app.dat to put two sections in SectionManager. Finally it checks their
 * classes and titles, and the appId and appVersion the decode stored in DataStore.
 */
package com.alvetra.caponate

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.alvetra.caponate.kt.MainActivity
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.section.InfoSection
import com.alvetra.caponate.kt.model.section.menu.BasicMenuSection
import com.alvetra.caponate.kt.util.DataStoreUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheGreetingAndDecodesTheShippedApp() {
        compose.onNodeWithText("Hello Caponate Android!").assertExists()

        // awaitSections throws IllegalStateException after 30 seconds if two sections never
        // appear.
        awaitSections(2)
        assertEquals(listOf(BasicMenuSection::class, InfoSection::class), SectionManager.sections.map { it!!::class })
        assertEquals(listOf("Caponate", "Welcome"), SectionManager.sections.map { it!!.header.title })
        runBlocking {
            assertEquals(4321, DataStoreUtil.readInt(compose.activity, "appId", 0))
            assertEquals("1.0", DataStoreUtil.readString(compose.activity, "appVersion", ""))
        }
    }
}

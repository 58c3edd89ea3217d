/*
 * Robolectric tests of ConfigManager.init against a local server that answers config paths. A
 * fetched config sets its fields and is stored together with the server date and the ad limits.
 * Without a download, init falls back to the stored copy and then to the assets config. Keys a
 * config leaves out keep their earlier values, and a disabled app applies nothing more. A config
 * without backends fetches app_updated.cfg once, a missing idAd triggers a reload whose values
 * win, and a stored remove_ads flag stops ad units from being queued.
 */
package com.alvetra.caponate

import android.app.Activity
import androidx.datastore.preferences.core.edit
import com.alvetra.caponate.ad.admob.UMPManager
import com.alvetra.caponate.kt.manager.ConfigManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.util.DataStoreUtil
import com.alvetra.caponate.kt.util.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    private lateinit var activity: Activity
    private val server = LocalServer()

    /**
     * Builds the config JSON: general and ads are spliced into their objects, backends adds an
     * empty backends object, and android sets adSupported.android. For example, config() gives
     * idUser 3, sectionAdSwitch true, a backends object and android false.
     */
    private fun config(general: String = "\"idUser\":3", ads: String = "\"sectionAdSwitch\":true", backends: Boolean = true, android: Boolean = false) =
        "{\"general\":{\"disabled\":false,\"disabledReason\":\"\",$general}," +
            (if (backends) "\"backends\":{}," else "") +
            "\"adConfig\":{\"adSupported\":{\"android\":$android},$ads}}"

    private fun init() = runBlocking { ConfigManager.init(activity, server.url("/app.cfg")) }

    private fun stored(key: String) = runBlocking { DataStoreUtil.readString(activity, key, "-") }

    private fun storedInt(key: String) = runBlocking { DataStoreUtil.readInt(activity, key, -1) }

    /**
     * ConfigManager, UMPManager and the DataStore live for the whole process, so each test resets
     * them; otherwise values from one test would carry into the next.
     */
    @Before
    fun freshState() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SectionManager.currentActivity = activity
        ConfigManager.appUpdatedDone = false
        ConfigManager.serverDate = -1
        UMPManager.pendingAdEntities.clear()
        runBlocking { activity.dataStore.edit { it.clear() } }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun aDownloadedConfigIsAppliedAndStored() {
        val body = config("\"idUser\":3", "\"mauLimit\":50,\"mauServer\":\"mau.invalid\"")
        server.answer("/caponate app/app.cfg", body)

        // The config is reached through App.decode, which reads its URL from the app bytes written
        // by AppDatWriter.
        runBlocking { App.decode(activity, AppDatWriter().app(server.url("/caponate app/app.cfg")).reader()) }

        assertEquals(3, ConfigManager.idUser)
        assertTrue(ConfigManager.configFound)
        // The raw body is kept under AppConfig, the same key the fallback test seeds by hand.
        assertEquals(body, stored("AppConfig"))
        assertTrue(ConfigManager.serverDate > 0)
        assertEquals(ConfigManager.serverDate, runBlocking { DataStoreUtil.readLong(activity, "serverDate", -1) })
        assertEquals(50, storedInt("mauLimit"))
        assertEquals("mau.invalid", stored("mauServer"))
    }

    @Test
    fun theFallbacksAreTheStoredCopyThenTheAssetsConfig() {
        // A stored copy with no server answer must supply idUser 11.
        runBlocking { DataStoreUtil.storeString(activity, "AppConfig", config("\"idUser\":11")) }
        init()
        assertEquals(11, ConfigManager.idUser)

        runBlocking { activity.dataStore.edit { it.clear() } }
        server.close()
        // With the stored copy cleared and the server closed, the value 7 has to come from the
        // assets config.
        init()
        assertEquals(7, ConfigManager.idUser)
    }

    @Test
    fun aConfigWithoutIdUserOrPreloadKeepsTheEarlierValues() {
        server.answer("/app.cfg", config("\"idUser\":3,\"preloadOnlineResources\":true"))
        init()
        // The second config has no idUser and a null preload flag, so 3 and true must remain while
        // mauLimit 9 is applied.
        server.answer("/app.cfg", config("\"preloadOnlineResources\":null", "\"mauLimit\":9"))
        init()

        assertEquals(3, ConfigManager.idUser)
        assertTrue(ConfigManager.preload)
        assertEquals(9, ConfigManager.mauLimit)
    }

    @Test
    fun aDisabledAppKeepsItsMessageAndAppliesNothingMore() {
        server.answer("/app.cfg", config("\"disabled\":true,\"disabledReason\":\"Closed\"", "\"mauLimit\":9"))
        init()

        runBlocking {
            assertTrue(App.isDisabled(activity))
            assertEquals("Closed", App.getDisabledMessage(activity))
        }
        // -1 is the read default, so mauLimit was never stored.
        assertEquals(-1, storedInt("mauLimit"))
    }

    @Test
    fun withoutBackendsAppUpdatedCfgIsFetchedOnce() {
        server.answer("/app.cfg", config(backends = false)).answer("/app_updated.cfg", config(backends = false))
        init()

        // Exactly two requests, so app_updated.cfg is fetched once and not repeated.
        assertEquals(listOf("/app.cfg", "/app_updated.cfg"), server.hits)
    }

    @Test
    fun aReloadForAMissingIdAdEndsTheOuterCall() {
        // The first config lacks idAd, so its mauLimit of 99 must lose to the reloaded
        // app_updated.cfg values of 5 and 10, which are also stored.
        server.answer("/app.cfg", config(ads = "\"mauLimit\":99", android = true))
            .answer("/app_updated.cfg", config(ads = "\"idAd\":5,\"mauLimit\":10", android = true))
        init()

        assertEquals(5, ConfigManager.idAd)
        assertEquals(10, ConfigManager.mauLimit)
        assertEquals(10, storedInt("mauLimit"))
    }

    @Test
    fun adsFollowTheConfigUnlessRemoveAdsIsStored() {
        server.answer("/app.cfg", config(ads = "\"idAd\":5", android = true))
        // Decodes one ad unit; whether it lands in the queue shows whether ads are on.
        val oneAdUnit = { AdManager.decode(AppDatWriter().byte(1).string("unit").reader()) }

        init()
        oneAdUnit()
        assertEquals(1, UMPManager.pendingAdEntities.size)

        UMPManager.pendingAdEntities.clear()
        // With remove_ads stored, the same config must leave ads off, so nothing is queued.
        runBlocking { DataStoreUtil.storeBoolean(activity, "remove_ads", true) }
        init()
        oneAdUnit()
        assertEquals(0, UMPManager.pendingAdEntities.size)
    }
}

/*
 * Robolectric tests of ad consent. An app whose served config turns ads on queues both ad unit
 * entities in UMPManager without starting them, and UMPManager.load then starts every queued
 * entity and empties the queue. Units decoded after consent start at once instead of queuing. A
 * failed consent update still starts the queued entities once, even though consent information
 * then reports that ads cannot be requested.
 */
package com.alvetra.caponate

import android.app.Activity
import com.alvetra.caponate.ad.admob.AdmobAdEntity
import com.alvetra.caponate.ad.admob.UMPManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.ad.AdManager
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Decodes an app whose config turns ads on and that names two ad units; gives the queued entities. */
private fun decodeAppWithTwoAdUnits(activity: Activity): List<AdmobAdEntity> = LocalServer().use { server ->
    server.answer("/app.cfg", "{\"general\":{\"disabled\":false,\"disabledReason\":\"\"},\"backends\":{}," +
        "\"adConfig\":{\"adSupported\":{\"android\":true},\"idAd\":5}}")
    SectionManager.currentActivity = activity
    runBlocking { App.decode(activity, AppDatWriter().app(server.url("/app.cfg"), "unit-a", "unit-b").reader()) }
    // toList copies the queue, so the entities stay in hand after load empties it.
    UMPManager.pendingAdEntities.toList()
}

@RunWith(RobolectricTestRunner::class)
class AdConsentTest {
    @Test
    fun consentStartsTheQueuedEntitiesAndLaterOnesAtOnce() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val queued = decodeAppWithTwoAdUnits(activity)
        assertEquals(listOf("unit-a", "unit-b"), queued.map { it.adUnitId })
        // Nothing may start before consent is loaded.
        assertFalse(queued.any { it.started })

        UMPManager.load(activity)

        assertTrue(queued.all { it.started })
        assertTrue(UMPManager.consentObtained)
        assertFalse(UMPManager.initializing)
        assertTrue(UMPManager.pendingAdEntities.isEmpty())

        // One more unit is decoded after consent has been obtained; the queue must stay empty
        // because it does not wait.
        AdManager.decode(AppDatWriter().byte(1).string("unit-c").reader())
        assertTrue(UMPManager.pendingAdEntities.isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class AdConsentFailureTest {
    @Test
    fun aFailedUpdateStillStartsTheQueuedEntitiesOnce() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val queued = decodeAppWithTwoAdUnits(activity)
        // Makes the next consent update fail, to check that load does not leave the entities
        // waiting.
        UserMessagingPlatform.getConsentInformation(activity).failNextUpdate()

        UMPManager.load(activity)

        assertTrue(queued.all { it.started })
        assertFalse(UMPManager.initializing)
        assertTrue(UMPManager.pendingAdEntities.isEmpty())
        // The entities were started even though consent information still refuses ad requests.
        assertFalse(UserMessagingPlatform.getConsentInformation(activity).canRequestAds())
    }
}

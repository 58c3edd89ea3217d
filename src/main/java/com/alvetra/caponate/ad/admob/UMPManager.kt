/*
 * Holds ad setup until the Google User Messaging Platform consent flow allows ads. load asks for a
 * consent info update and shows the consent form if one is needed. When ads may be requested, or
 * when the update fails, it calls initializeMobileAdsSdk. initializeMobileAdsSdk calls realInit on
 * every entity waiting in pendingAdEntities and then empties the list. load also checks
 * canRequestAds right away, so consent saved earlier lets queued entities start before the update
 * returns. initializing and consentObtained are public flags for other code to read.
 */
package com.alvetra.caponate.ad.admob

import android.app.Activity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import android.util.Log
import com.alvetra.caponate.kt.manager.SectionManager
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object UMPManager {

    /**
     * Set by the first initializeMobileAdsSdk call that gets past the check. Later calls from
     * either callback, or from the direct check in load, then return without touching
     * pendingAdEntities.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    @JvmField
    var pendingAdEntities: MutableList<AdmobAdEntity> = ArrayList()

    /**
     * Set true when load begins and false again after pending entities start or the update fails.
     * It stays true if consent never allows ads.
     */
    var initializing: Boolean = false
    var consentObtained = false

    private fun initializeMobileAdsSdk() {

        if (isMobileAdsInitializeCalled.get())
            return

        isMobileAdsInitializeCalled.set(true)

        initializePendingAdEntities()

    }

    /**
     * Starts each entity in list order, then clears the list and sets both flags, so the flags
     * change only after every entity has been started.
     */
    private fun initializePendingAdEntities() {

        Log.d("XXXX","UMP ConsentStatus.OBTAINED")

        pendingAdEntities.forEach {
            it.realInit()
            Log.d("XXXX","UMP adEntity $it realInit() called")
        }
        pendingAdEntities.clear()
        initializing = false
        consentObtained = true

    }

    @JvmStatic
    fun load(originalActivity: Activity) {

        Log.d("XXXX","UMP load")

        initializing = true


        // Create a ConsentRequestParameters object.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

        // Create an instance of the ConsentInformation from the UserMessagingPlatform
            val consentInformation = UserMessagingPlatform.getConsentInformation(originalActivity)

            Log.d("XXXX",  if (consentInformation.isConsentFormAvailable) "UMP ConsentForm Available" else "UMP ConsentForm Not Available!!!!")

            // Asynchronous request; the first lambda runs on success and the second on failure.
            consentInformation.requestConsentInfoUpdate(
                originalActivity,
                params,
                {

                    Log.d("XXXX", "OnConsentInfoUpdateSuccessListener")

                    // Shows the form only when required, using SectionManager.currentActivity
                    // rather than originalActivity. The error is null when no form was needed,
                    // which logs "null: null".
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(SectionManager.currentActivity) { loadAndShowError ->

                        val text = String.format(
                            "%s: %s",
                            loadAndShowError?.errorCode,
                            loadAndShowError?.message)

                        Log.d("XXXX", text)

                        // Read after the form is closed or skipped, so it includes any choice the
                        // user just made.
                        val canRequestAds = consentInformation.canRequestAds()

                        val consentStatus = consentInformation.consentStatus

                        if(canRequestAds) {
                            Log.d("XXXX", "consentInformation.canRequestAds = true, consentStatus = " + consentStatus)
                            initializeMobileAdsSdk()
                        } else {
                            Log.d("XXXX", "consentInformation.canRequestAds = false, consentStatus = " + consentStatus)
                        }

                    }

                },
                {

                    initializing = false

                    // Handle the error.
                    val text = String.format(
                        "%s: %s",
                        it.errorCode,
                        it.message)

                    Log.d("XXXX", text)

                    Log.d("XXXX", "OnConsentFormDismissedListener error present, emergency init")

                    // On failure, ads are started anyway.
                    initializeMobileAdsSdk()

                })

        // Runs as soon as the request is sent, not when it finishes, so this uses consent stored
        // earlier.
        if (consentInformation.canRequestAds()) {
            Log.d("XXXX", "consentInformation.canRequestAds = true, consentStatus = " + consentInformation.consentStatus)
            initializeMobileAdsSdk()
        } else {
            Log.d("XXXX", "consentInformation.canRequestAds = false, consentStatus = " + consentInformation.consentStatus)
        }

    }

}

/*
 * Loads the app's JSON configuration and spreads it into shared mutable fields of this singleton,
 * which other code reads after loading. decode reads a path and hands it to init. init tries a
 * download through getMobincubeConfigJSONString, then the copy stored under "AppConfig", then the
 * bundled asset. It then walks the "general", "privacy", "dataGathering", "backends" and
 * "adConfig" sections in that order, persisting some values. A missing "backends", or a null
 * "idAd" while ads are supported, makes init rerun once on the app_updated.cfg path, guarded by
 * appUpdatedDone.
 */
package com.alvetra.caponate.kt.manager

import android.app.Activity
import android.util.Log
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.util.DataStoreUtil
import com.alvetra.caponate.kt.util.Util
import com.alvetra.caponate.util.URLParser
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeoutException
import org.json.JSONObject

object ConfigManager {

    var preload: Boolean = false
    /**
     * Stays -1 until a non-null general.idUser is read; the value is also persisted under
     * "idUser".
     */
    var idUser: Int = -1

    /**
     * Null until adConfig.idAd is read while ads are supported.
     */
    var idAd: Int? = null


    var defaultStorable: Boolean = false
    var dataGatheringEnabled: Boolean = false
    /**
     * Cleared and refilled by every init that gets past the disabled check.
     */
    var dataGatheringBlackList: MutableList<String> = ArrayList()

    // OneSignal
    var oneSignalAppID: String? = null
    /**
     * Like the other *DataValid flags, only ever set to true in this object, never back to false.
     */
    var oneSignalDataValid: Boolean = false

    // Beacons in Space
    var beaconsInSpaceKEY: String? = null
    var beaconsInSpaceDataValid: Boolean = false

    var googleAnalyticsId: String? = null
    /**
     * A mettre à true quand le suivi automatique est demandé (par défaut)
     */
    var googleAnalyticsAutotracking: Boolean = true
    var googleAnalyticsDataValid: Boolean = false

    /**
     * Par défaut c'est -1, tant que la configuration ne fournit pas de valeur.
     */
    var mauLimit: Int = -1
    var mauServer: String? = null

    /**
     * -1 means no date known; set by the download from the HTTP Date header, or by init from the
     * stored "serverDate".
     */
    var serverDate: Long = -1
    var sectionAdSwitch: Boolean = true
    var disablePrivacyDialog: Boolean = true
    var privacyUrl: String? = null
    /**
     * Set only at the end of init, so it stays false if the app is disabled or parsing throws.
     */
    var configFound: Boolean = false

    // on ne recharge qu'une fois le "app_updated.cfg"
    var appUpdatedDone: Boolean = false
    var androidSupported: Boolean = false

    /**
     * Set by the download on a socket or timeout exception; nothing here clears it.
     */
    var veryBadInternetConnexion: Boolean = false // SocketTimeoutException

    /**
     * Lit le chemin du fichier de configuration et le charge.
     *
     * @param reader : lecteur binaire contenant le chemin du fichier de configuration
     */
    suspend fun decode(activity: Activity?, reader: BinaryReader) {
        // The string read from the reader is the config path passed to init.
        init(activity, reader.readString())
    }

    /**
     * @param cfgFile chemin du fichier de configuration à télécharger et à parser
     */
    suspend fun init(activity: Activity?, cfgFile: String) {

        // The download yields "" on a non-200 response or an exception thrown before the body is
        // read, which triggers the fallbacks below.
        var configString: String? = getMobincubeConfigJSONString(cfgFile)

        if ("" == configString) {
            // on charge la configuration précédente
            configString = DataStoreUtil.readString(activity, "AppConfig", "")
        }

        if ("" == configString) {
            // sinon, fichier de configuration par défaut
            val conf = Util.getAssetsFile("config/config.cfg")
            // Last resort: the first line of the bundled asset config/config.cfg.
            configString = Util.readOneLineFromInputStream(conf)
        }

        // Malformed JSON, or a missing "general" key, makes org.json throw JSONException, which
        // init does not catch.
        val json = JSONObject(configString)

        val general = json.getJSONObject("general")

        if (general.has("idUser") && !general.isNull("idUser")) {
            idUser = general.getInt("idUser")
            DataStoreUtil.storeInt(activity, "idUser", idUser)
        }

        // "disabled" and "disabledReason" are required; getBoolean and getString throw when the
        // key is absent.
        val disabled = general.getBoolean("disabled")
        App.setDisabled(activity, disabled)

        val disabledMessage = general.getString("disabledReason")
        App.setDisabledMessage(activity, disabledMessage)

        if (general.has("googleAnalyticsId") && !general.isNull("googleAnalyticsId")) {
            googleAnalyticsId = general.getString("googleAnalyticsId")
        }

        // Reset to true on every init; no config key is read for it.
        googleAnalyticsAutotracking = true
        // googleAnalyticsId is not reset, so an id from an earlier init still sets the valid flag.
        if (googleAnalyticsId != "" && googleAnalyticsId != null) {
            googleAnalyticsDataValid = true
        }

        // quand l'app est désactivée, le reste ne se charge pas
        if (App.isDisabled(activity)) {
            // Returns before configFound is set; privacy, data gathering, backend and ad fields
            // keep earlier values.
            return
        }

        // Defaults are restored before the optional privacy.android keys override them.
        disablePrivacyDialog = true
        privacyUrl = "http://terms-host.example/reader.php?id=1"
        defaultStorable = false

        if (json.has("privacy") && !json.isNull("privacy")) {
            val privacy = json.getJSONObject("privacy")

            if (privacy.has("android") && !privacy.isNull("android")) {
                val androidPrivacy = privacy.getJSONObject("android")

                if (androidPrivacy.has("url") && !androidPrivacy.isNull("url")) {
                    privacyUrl = androidPrivacy.getString("url")
                }

                if (androidPrivacy.has("disabled") && !androidPrivacy.isNull("disabled")) {
                    disablePrivacyDialog = androidPrivacy.getBoolean("disabled")
                }

                if (androidPrivacy.has("defaultStorable") && !androidPrivacy.isNull("defaultStorable")) {
                    defaultStorable = androidPrivacy.getBoolean("defaultStorable")
                }
            }
        }

        dataGatheringEnabled = true
        dataGatheringBlackList.clear()

        if (json.has("dataGathering") && !json.isNull("dataGathering")) {
            val dataGathering = json.getJSONObject("dataGathering")

            if (dataGathering.has("android") && !dataGathering.isNull("android")) {
                val androidDataGathering = dataGathering.getJSONObject("android")

                if (androidDataGathering.has("enabled") && !androidDataGathering.isNull("enabled")) {
                    dataGatheringEnabled = androidDataGathering.getBoolean("enabled")
                }

                if (androidDataGathering.has("blackList") && !androidDataGathering.isNull("blackList")) {
                    val blackList = androidDataGathering.getJSONArray("blackList")
                    val len = blackList.length()
                    // Exclusive range: a blackList of length 3 gives indexes 0, 1 and 2.
                    for (i in 0..<len) {
                        dataGatheringBlackList.add(blackList.getString(i))
                    }
                }
            }
        }

        // Stored even when the section is absent, so the defaults set above are persisted.
        DataStoreUtil.storeBoolean(activity, "dataGatheringEnabled", dataGatheringEnabled)
        DataStoreUtil.storeStringSet(activity, "dataGatheringBlackList", dataGatheringBlackList)


        if (json.has("backends") && !json.isNull("backends")) {
            val backends = json.getJSONObject("backends")

            // oneSignal

            if (backends.has("oneSignal") && !backends.isNull("oneSignal")) {
                val oneSignal = backends.getJSONObject("oneSignal")

                if (oneSignal.has("appID") && !oneSignal.isNull("appID")) {
                    oneSignalAppID = oneSignal.getString("appID")
                }
                // appID is not reset, so an id from an earlier init keeps the flag true here.
                if (oneSignalAppID != "" && oneSignalAppID != null) {
                    oneSignalDataValid = true
                }
            }

            // Beacons in Space

            if (backends.has("beaconsInSpace") && !backends.isNull("beaconsInSpace")) {
                val beaconsInSpace = backends.getJSONObject("beaconsInSpace")

                if (beaconsInSpace.has("apiKey") && !beaconsInSpace.isNull("apiKey")) {
                    beaconsInSpaceKEY = beaconsInSpace.getString("apiKey")
                    if (beaconsInSpaceKEY != "" && beaconsInSpaceKEY != null) {
                        beaconsInSpaceDataValid = true
                    }
                }
            }
        } else { // sans "backends", on recharge une seule fois avec app_updated.cfg
            if (!appUpdatedDone) {
                // replace swaps every "app.cfg" occurrence, e.g. ".../app.cfg" becomes
                // ".../app_updated.cfg". A path without it is loaded again unchanged.
                val updatedConfig = cfgFile.replace("app.cfg", "app_updated.cfg")
                // Set before recursing so the nested call cannot reload again. It is not reset
                // anywhere shown, so only one reload happens for the object's life.
                appUpdatedDone = true
                init(activity, updatedConfig)
                // The nested init has already applied the whole reloaded config, so this call
                // stops.
                return
            }
        }

        // A missing or null "preloadOnlineResources" keeps the current value.
        if (general.has("preloadOnlineResources") && !general.isNull("preloadOnlineResources")) {
            preload = general.getBoolean("preloadOnlineResources")
        }

        // "adConfig" and its "adSupported" object are required; getJSONObject throws when either
        // is missing.
        val adConfig = json.getJSONObject("adConfig")

        val adSupported = adConfig.getJSONObject("adSupported")

        // org.json isNull is also true for a missing key, so an absent switch keeps the previous
        // value.
        if (!adConfig.isNull("sectionAdSwitch")) {
            sectionAdSwitch = adConfig.getBoolean("sectionAdSwitch")
        }

        androidSupported = adSupported.getBoolean("android")

        // recherche de la donnée s'il y a remove_ads
        val hasRemoveAds = DataStoreUtil.readBoolean(activity, "remove_ads", false)
        // A stored "remove_ads" flag overrides the config and turns ads off.
        if (hasRemoveAds) {
            androidSupported = false
        }

        // AdManager receives the value after the remove_ads override.
        AdManager.setHasAds(androidSupported)

        if (androidSupported) {
            // As above, isNull also covers a missing "idAd".
            if (!adConfig.isNull("idAd")) {
                idAd = adConfig.getInt("idAd")
            } else { // sans "idAd", on recharge une seule fois avec app_updated.cfg
                if (!appUpdatedDone) {
                    val updatedConfig = cfgFile.replace("app.cfg", "app_updated.cfg")
                    appUpdatedDone = true
                    // As in the "backends" case, the reloaded config has set everything, so this
                    // outer call stops here.
                    init(activity, updatedConfig)
                    return
                }
            }
        }

        if (adConfig.has("mauLimit") && !adConfig.isNull("mauLimit")) {
            // Persisted so the limit is available from storage as well.
            mauLimit = adConfig.getInt("mauLimit")
            DataStoreUtil.storeInt(activity, "mauLimit", mauLimit)
        }

        if (adConfig.has("mauServer") && !adConfig.isNull("mauServer")) {
            val server = adConfig.getString("mauServer")
            mauServer = server
            if (server != null) {
                DataStoreUtil.storeString(activity, "mauServer", server)
            }
        }

        // serverDate was set by a download in this or an earlier init, so the stored date is not
        // needed.
        if (serverDate != -1L) {
            configFound = true
            return
        } else {
            // sans date du serveur, on reprend la dernière date enregistrée
            serverDate = DataStoreUtil.readLong(activity, "serverDate", -1)
        }

        configFound = true
    }

    /**
     * Returns the config body as a string, or "" when no body was read. On HTTP 200 it stores the
     * body and the server date as a side effect.
     */
    private suspend fun getMobincubeConfigJSONString(cfgFile: String): String {// chaîne de JSON

        var response = ""
        Log.d("XXX", "getConfig downloading...")
        val timeStart = System.currentTimeMillis()

        try {
            val ressourceUrl = URLParser.parse(cfgFile)

            val url = URL(ressourceUrl)
            val conn = url.openConnection()
            // Connect and read each wait at most 7000 ms; exceeding either throws a
            // SocketTimeoutException caught below.
            conn.connectTimeout = 7000
            conn.readTimeout = 7000

            // Reading responseCode sends the request; the cast throws for a non-HTTP URL and is
            // caught below.
            val responseCode = (conn as HttpURLConnection).responseCode

            if (responseCode != HttpURLConnection.HTTP_OK) {
                response = ""
            } else {
                response = conn.inputStream.use { inputStream -> Util.readFullString(inputStream) }

                // Stored through SectionManager.currentActivity, not the activity passed to init.
                DataStoreUtil.storeString(SectionManager.currentActivity, "AppConfig", response)

                val serverTimes = conn.headerFields["Date"]

                // Parses the HTTP date form: weekday, day, month name, year, time and zone, in US
                // English and GMT.
                val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                format.timeZone = TimeZone.getTimeZone("GMT")
                val str = serverTimes!![0]
                // Milliseconds since the epoch, the unit init compares against -1.
                serverDate = format.parse(str).time
                DataStoreUtil.storeLong(SectionManager.currentActivity, "serverDate", serverDate)
            }

            Log.d("XXX", "getConfig complete. Response code: $responseCode Time: ${(System.currentTimeMillis() - timeStart)}")
            return response

        } catch (e: Exception) {
            // If the date parsing fails after the body was read, response still holds the body and
            // is returned below, while serverDate keeps its previous value.
            if (e is SocketTimeoutException || e is TimeoutException) {
                veryBadInternetConnexion = true
            }
            e.printStackTrace()
        }
        return response
    }
}

/*
 * Decodes the application descriptor from a binary reader, one field or manager at a time, in a
 * fixed order. Each manager reads its own stretch of bytes from the same reader, so the order of
 * these calls follows the byte layout. The app ID and version are also saved through
 * DataStoreUtil. After the sections are read, three lookup maps are built from the asset files
 * section.title and section.id. The object also wraps the disabled flag, its message, and int
 * values in DataStore calls, using blocking forms for callers that are not coroutines.
 */
package com.alvetra.caponate.kt.model

import android.app.Activity
import android.content.Context

import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.kt.manager.ConfigManager
import com.alvetra.caponate.kt.manager.ExternalTriggerManager
import com.alvetra.caponate.kt.manager.FirebaseManager
import com.alvetra.caponate.kt.manager.GlobalBodiesManager
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.action.ActionManager
import com.alvetra.caponate.kt.model.ad.AdManager
import com.alvetra.caponate.kt.model.popup.PopUpManager
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.section.style.BasicMenuStyle
import com.alvetra.caponate.kt.model.section.style.CalendarStyle
import com.alvetra.caponate.kt.model.section.style.HorizontalMenuStyle
import com.alvetra.caponate.kt.model.section.style.ImageMapStyle
import com.alvetra.caponate.kt.model.section.style.ListMenuStyle
import com.alvetra.caponate.kt.model.section.style.MenuStyle
import com.alvetra.caponate.kt.model.section.style.RssStyle
import com.alvetra.caponate.kt.model.section.style.SectionStyle
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.kt.util.DataStoreUtil
import com.alvetra.caponate.kt.util.Util

import java.io.IOException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object App {
    private var appName: String? = null
    private var mamtlVersion: String? = null
    private var appId: String? = null
    private var appVersion: String? = null
    /**
     * Set by decode from a four-byte int read just after ConfigManager.
     */
    private var appBuildTime: Int? = 0
    var allowGoogleMaps = false

    /**
     * Maps each line of section.title to its zero-based line number. If a title repeats, the later
     * index replaces the earlier one.
     */
    private var sectionsNamesResolver: MutableMap<String?, Int?> =
        mutableMapOf<String?, Int?>()
    private var sectionNames: MutableList<String?> = mutableListOf<String?>()

    /**
     * Maps each line of section.id to its zero-based line number. If an ID repeats, the last one
     * wins.
     */
    private var sectionsCapoIDsResolver: MutableMap<String?, Int?> =
        mutableMapOf<String?, Int?>()
    private var sectionIDs: MutableList<String?> = mutableListOf<String?>()

    /**
     * Reverse of the section.id map: line number to the text on that line.
     */
    private var sectionIntIDToCapoIDResolver: MutableMap<Int?, String?> =
        mutableMapOf<Int?, String?>()

    /**
     * Reads the default styles in a fixed order: section, menu, calendar, image map, RSS, then one
     * trailing byte. Each style group is preceded by a byte that must equal an exact value, or an
     * Error stops the decode.
     */
    private fun decodeDefaultStyles(reader: BinaryReader) {
        val sectionStyle = SectionStyle(reader)
        Section.setSectionDefaultStyle(sectionStyle)

        // A short and a string are read only to advance the reader past them.
        reader.readShort()
        reader.readString()
        val nStyles = reader.readByte()

        var style4Sections: MenuStyle
        // The byte picks the menu style class. For example, 10 builds a HorizontalMenuStyle and 8
        // builds a ListMenuStyle.
        when (nStyles) {
            8.toByte() -> style4Sections = ListMenuStyle(reader)
            10.toByte() -> style4Sections = HorizontalMenuStyle(reader)
            11.toByte() -> style4Sections = BasicMenuStyle(reader)
            else -> throw Error("bad nStyles for menu section")
        }
        MenuSection.setMenuDefaultStyles(style4Sections)

        val calendarStyleCount = reader.readByte()
        if (calendarStyleCount == 17.toByte()) {
            CalendarMenuSection.setCalendarDefaultStyle(CalendarStyle(reader))
        } else {
            // Skips that many bytes before throwing. A negative count gives an empty range.
            for (i in 0..<calendarStyleCount) {
                reader.readByte()
            }
            throw Error("El numero de estilos de calendarSection no es correcto")
        }

        val imageMapStyleCount = reader.readByte()
        if (imageMapStyleCount == 5.toByte()) {
            ImageMapSection.setImageMapDefaultStyle(ImageMapStyle(reader))
        } else {
            throw Error("El numero de estilos de imageMapSection no es correcto")
        }

        val rssStyleCount = reader.readByte()
        if (rssStyleCount == 6.toByte()) {
            RSSFeedSection.setRssDefaultStyle(RssStyle(reader))
        } else {
            throw Error("El numero de estilos de RSSFeedSection no es correcto")
        }

        reader.readByte()
    }

    /**
     * Reads section.id from assets. An IOException is only printed, which leaves sectionIDs and
     * its map as they were.
     */
    private fun decodeSectionCapoIDsResolver() {
        try {
            sectionIDs = Util.loadLinesUTF8(Util.getAssetsFile("section.id"))
            val max = sectionIDs.size

            for (i in 0..<max) {
                sectionsCapoIDsResolver.put(sectionIDs.get(i), i)
                println("sectionIDs: " + sectionIDs.get(i) + " -> " + i)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Needs sectionIDs to be filled first, so it must run after decodeSectionCapoIDsResolver.
     */
    private fun decodeSectionIntIDToCapoIDResolver() {
        try {
            val max = sectionIDs.size

            for (i in 0..<max) {
                sectionIntIDToCapoIDResolver.put(i, sectionIDs.get(i))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as the ID resolver, but it reads section.title into sectionNames.
     */
    private fun decodeSectionNamesResolver() {
        try {
            sectionNames = Util.loadLinesUTF8(Util.getAssetsFile("section.title"))
            val max = sectionNames.size

            for (i in 0..<max) {
                sectionsNamesResolver.put(sectionNames.get(i), i)
                println("sectionNames: " + sectionNames.get(i) + " -> " + i)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens app.dat and starts decode in GlobalScope. The call returns before decoding finishes.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun test(activity: Activity) {
        val reader =
            BinaryReader("app.dat")
        GlobalScope.launch {
            App.decode(activity, reader)
        }
    }

    /**
     * Becomes true only when decode reaches its last step. An exception partway through leaves it
     * false.
     */
    private var loaded: Boolean = false

    fun clean() {
    }

    /**
     * The activity must not be null, or the !! throws before the app ID is stored.
     */
    suspend fun decode(activity: Activity?, reader: BinaryReader) {
        // The version is a fixed 10-character field, not a length-prefixed string.
        this.mamtlVersion = reader.readStringOfLength(10)
        this.appName = reader.readString()
        this.appId = reader.readString()

        // A null app ID is stored as 0. A non-numeric one throws NumberFormatException and stops
        // the decode.
        DataStoreUtil.storeInt(
            activity!!,
            "appId",
            (this.appId ?: "0").toInt()
        )

        this.appVersion = reader.readString()

        // A null version is stored as "unknown".
        DataStoreUtil.storeString(
            activity,
            "appVersion", this.appVersion ?: "unknown"
        )
        ConfigManager.decode(activity, reader)

        // After the build time, one byte is read and eight more are skipped to reach the shading
        // data.
        this.appBuildTime = reader.readInt()
        reader.readByte()
        reader.skipBytes(8)

        ShadingManager.decode(reader)


        ResourceManager.decode(reader)

        // The default styles sit between the resources and the actions in the stream.
        decodeDefaultStyles(reader)
        ActionManager.decode(reader)
        AdManager.decode(reader)
        // optional pair of strings, read and discarded
        if (reader.readByte() == 1.toByte()) {
            reader.readString()
            reader.readString()
        }

        PopUpManager.decode(reader)
        ExternalTriggerManager.decode(reader)
        FirebaseManager.decode(reader)
        GlobalBodiesManager.decode(reader)
        // This is the last read from the binary stream. The resolvers below read asset text files
        // instead.
        SectionManager.decode(reader)


        //sections names log
        decodeSectionNamesResolver()

        //sections capoids
        decodeSectionCapoIDsResolver()

        //sections int ids
        decodeSectionIntIDToCapoIDResolver()

        loaded = true
    }

    /**
     * Returns false when nothing has been stored under "disabled".
     */
    suspend fun isDisabled(context: Context?): Boolean {
        return DataStoreUtil.readBoolean(context!!, "disabled", false)
    }

    suspend fun setDisabled(context: Context?, value: Boolean) {
        DataStoreUtil.storeBoolean(context!!, "disabled", value)
    }

    /**
     * Returns an empty string when no message has been stored.
     */
    suspend fun getDisabledMessage(context: Context?): String? {
        return DataStoreUtil.readString(context!!, "disabledMessage", "")
    }

    suspend fun setDisabledMessage(context: Context?, message: String?) {
        DataStoreUtil.storeString(context!!, "disabledMessage", message)
    }

    // Plain calls for the resources' getters, kept through DataStoreUtil.
    fun retrieveIntValue(key: String, default: Int): Int = runBlocking {
        // runBlocking holds the calling thread until the DataStore read returns, using the
        // application context rather than an activity.
        DataStoreUtil.readInt(ApplicationContextProvider.getContext(), key, default)
    }

    /**
     * Blocks the caller until the write completes, so a value read right afterwards sees it.
     */
    fun storeIntValue(key: String, value: Int) {
        runBlocking { DataStoreUtil.storeInt(ApplicationContextProvider.getContext(), key, value) }
    }
}

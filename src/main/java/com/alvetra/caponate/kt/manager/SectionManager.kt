/*
 * Decodes the section table from the shared binary reader into a global list indexed by section
 * ID. It reads two start-up section numbers and a count, then reads a type byte for each entry. A
 * menu entry reads a second subtype byte. Each entry is then handed to the matching section
 * constructor, which reads that section's own bytes from the same reader. The list position of
 * each entry is also the ID given to that section. The other fields in the object are navigation
 * state that later code works with.
 */
package com.alvetra.caponate.kt.manager

import android.app.Activity
import android.util.Log

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.ARCameraSection
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.InfoSection
import com.alvetra.caponate.kt.model.section.OnlineMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.VideoSection
import com.alvetra.caponate.kt.model.section.WebSection
import com.alvetra.caponate.kt.model.section.menu.BasicMenuSection
import com.alvetra.caponate.kt.model.section.menu.HorizontalMenuSection
import com.alvetra.caponate.kt.model.section.menu.ListMenuSection
import com.alvetra.caponate.kt.model.section.menu.MenuSection

import java.util.ArrayList

object SectionManager {
    /**
     * Read from the stream at the start of decode, before the section count.
     */
    var startSection: Short = 0
    var loadingSection: Short = 0

    /**
     * Filled by decode in stream order, so index i holds the section whose ID is i, or null for a
     * DATAVIEW entry.
     */
    val sections: MutableList<Section?> = ArrayList<Section?>()
    val sectionStack: MutableList<Section?> = ArrayList<Section?>()
    var currentActivity: Activity? = null
    val activityStack: MutableList<Activity?> = ArrayList<Activity?>()
    var lastSectionId: Int = 0
    var currentSection: Section? = null
    var currentSectionId: Int = 0
    var firstSectionShown: Boolean = false

    fun decode(binaryReader: BinaryReader) {
        this.startSection = binaryReader.readShort()
        this.loadingSection = binaryReader.readShort()
        // The count is a signed short. Zero or a negative value skips the loop and adds nothing.
        val sizeOfArrayOfSections: Int = binaryReader.readShort().toInt()

        if (sizeOfArrayOfSections > 0) {

            for (sectionIndex in 0..<sizeOfArrayOfSections) {

                var section: Section? = null

                // Each entry starts with one type byte. For example, a count of 3 with types INFO,
                // DATAVIEW, WEB gives [InfoSection with ID 0, null, WebSection with ID 2].
                var sectionType = Section.Type.fromInt(binaryReader.readByte().toInt())

                Log.d("XXXX", "Section: " + sectionIndex + " " + sectionType)

                when (sectionType) {
                    Section.Type.MENU -> {
                        // The menu subtype byte comes right after the section type byte. Any
                        // subtype other than BASIC, HORIZONTAL or LIST throws an Error.
                        var menuType = MenuSection.Type.fromInt(binaryReader.readByte().toInt())
                        when (menuType) {
                            MenuSection.Type.BASIC -> section = BasicMenuSection(binaryReader)
                            MenuSection.Type.HORIZONTAL -> section =
                                HorizontalMenuSection(binaryReader)

                            MenuSection.Type.LIST -> section = ListMenuSection(binaryReader)
                            else -> throw Error("Menu: " + menuType + " not implemented")
                        }
                    }

                    // Each constructor takes the same reader and consumes its section's bytes, so
                    // the next loop pass starts at the next type byte.
                    Section.Type.INFO -> section = InfoSection(binaryReader)
                    Section.Type.MAP_BITMAP -> section = ImageMapSection(binaryReader)
                    Section.Type.CALENDAR -> section = CalendarMenuSection(binaryReader)
                    Section.Type.FEED -> section = RSSFeedSection(binaryReader)
                    Section.Type.ONLINEMAP -> section = OnlineMapSection(binaryReader)
                    // Only logged: no constructor runs and no further bytes are read for this
                    // entry.
                    Section.Type.DATAVIEW -> {
                        Log.d("XXXX", sectionType.toString())
                    }

                    Section.Type.WEB -> section = WebSection(binaryReader)
                    Section.Type.AR_CAMERA -> section = ARCameraSection(binaryReader)
                    Section.Type.VIDEO -> section = VideoSection(binaryReader)

                    else ->
                        throw Error("section type: " + sectionType + " not implemented")
                }
                // For a DATAVIEW entry nothing is built: its index keeps a null entry.
                if (section != null) {
                    // The ID is the loop index, so it matches the position used in the add below.
                    section.setSectionID(sectionIndex)
                }
                // Inserting at sectionIndex assumes sections holds exactly sectionIndex entries; a
                // second decode into the same list leaves older entries after the new ones.
                sections.add(sectionIndex, section)
            }
        }
    }
}

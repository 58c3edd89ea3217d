/*
 * Base of every screen: the constructor reads the header before any subclass field, so each
 * subclass reads its own bytes after it. The section is the root of the ParentInterface chain: it
 * has no listeners or data source, stops actions, reports itself as the parent section and takes
 * its width from the whole display. The companion holds one default style that all sections share,
 * settable only through its setter.
 */
package com.alvetra.caponate.kt.model.section

import android.content.res.Resources
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.bar.Header
import com.alvetra.caponate.kt.model.interfaces.DataSource
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.interfaces.SwitchListener
import com.alvetra.caponate.kt.model.interfaces.TextFieldListener
import com.alvetra.caponate.kt.model.section.style.SectionStyle

/**
 * A screen of the app, the root of its elements; every section starts with its header.
 */
abstract class Section(binaryReader: BinaryReader) : ParentInterface {
    /**
     * Header receives this before subclass properties are initialized, so at that point they still
     * hold their defaults.
     */
    val header: Header = Header(binaryReader, this)
    private var sectionID: Int = 0
    private var needsHardwareAcceleration: Boolean = false

    fun setSectionID(id: Int) {
        this.sectionID = id
    }

    fun setNeedsHardwareAcceleration(value: Boolean) {
        this.needsHardwareAcceleration = value
    }

    override val switchListener: SwitchListener?
        get() = null

    override val textFieldListener: TextFieldListener?
        get() = null

    // The section is the root: an action goes no further.
    override fun propagateAction(theAction: Action) {
    }

    override fun getParentSection(): Section? = this

    override fun getDataSource(): DataSource? = null

    /**
     * Pixel width of the default display from system resources, e.g. 1080f on a screen 1080 pixels
     * wide, not the width of any view.
     */
    override val width: Float
        get() = Resources.getSystem().displayMetrics.widthPixels.toFloat()

    enum class Type(val value: Int) {
        MENU(0),
        INFO(1),
        MAP_BITMAP(2),
        CALENDAR(3),
        FEED(4),
        ONLINEMAP(5),
        DATAVIEW(6),
        WEB(7),
        AR_CAMERA(8),
        VIDEO(9);

        companion object {
            /**
             * Throws NoSuchElementException for any value outside 0 to 9.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    companion object {
        var sectionDefaultStyle: SectionStyle? = null
            private set

        fun setSectionDefaultStyle(style: SectionStyle) {
            sectionDefaultStyle = style
        }
    }
}

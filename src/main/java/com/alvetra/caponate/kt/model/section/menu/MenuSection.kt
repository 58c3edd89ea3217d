/*
 * After the header, reads a signed byte count and then that many options, each given this section
 * and the menu default style current at decode time. The style must be set before any menu section
 * is decoded; otherwise every option receives null. A count byte of 0x80 reads as -128, so the
 * range is empty and no options are read.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.MenuOption
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.style.MenuStyle

/**
 * A section of options: after the header, a byte count of options.
 */
abstract class MenuSection(binaryReader: BinaryReader) : Section(binaryReader) {
    val options: List<MenuOption> =
        (0 until binaryReader.readByte()).map { MenuOption(binaryReader, this, menuDefaultStyle) }

    enum class Type(val value: Int) {
        BASIC(0),
        HORIZONTAL(1),
        LIST(2);

        companion object {
            /**
             * Throws NoSuchElementException for any value outside 0 to 2.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    companion object {
        private var menuDefaultStyle: MenuStyle? = null

        fun setMenuDefaultStyles(style: MenuStyle) {
            menuDefaultStyle = style
        }
    }
}

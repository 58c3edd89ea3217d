/*
 * A menu section decoded exactly as MenuSection reads it; its companion holds one calendar default
 * style shared by all instances, replaced on each setter call.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import com.alvetra.caponate.kt.model.section.style.CalendarStyle

class CalendarMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader) {
    companion object {
        private var defaultStyle: CalendarStyle? = null

        fun setCalendarDefaultStyle(style: CalendarStyle) {
            defaultStyle = style
        }
    }
}

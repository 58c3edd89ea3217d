/*
 * Decodes a horizontal line element from a font id followed by a style byte.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

class LineElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {

    private var font: FontResource? = null
    private var style: Style? = null

    enum class Style(val value: Int) {
        NONE(0),
        SOLID(1),
        DASHED(2),
        DOTTED(3),
        SHADED(4);

        companion object {
            /**
             * A value outside 0 to 4 throws NoSuchElementException from first.
             */
            fun fromInt(value: Int) = Style.values().first{it.value==value}
        }
    }

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        // The id is read as a short but only its low byte is kept. For example, 0x0102 looks up
        // font 0x02.
        this.font = ResourceManager.getFontResource(br.readShort().toByte())
        this.style = Style.fromInt(br.readByte().toInt())
    }

}

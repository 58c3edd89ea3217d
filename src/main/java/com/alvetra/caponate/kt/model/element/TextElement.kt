/*
 * Decodes a text element: its source, then the font, text size and two colour shadings. For the
 * font and each colour, the id 0xff falls back to the section's default style. The result is null
 * when no default style is set. Text gravity is set later through setTextGravity.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.resource.TextResource
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class TextElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {
    private var src: SourceType? = null
    private var ref: String? = null
    private var refreshTime: Int = 0
    private var textResource: TextResource? = null
    private var fontResource: FontResource? = null
    private var textSize: String? = null
    private var fontColor: Shading? = null
    private var fontBoldColor: Shading? = null
    private var textGravity: Int = 0

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        this.src = SourceType.fromInt(br.readByte().toInt())
        this.ref = br.readString()
        this.refreshTime = br.readInt()

        // The byte is still read, because skipping it would shift every later field.
        br.readByte() // Not used
        // Only the low byte of the short is kept, so both 0x00FF and 0x01FF select the default
        // style.
        var fontRef = br.readShort().toByte()
        // 0xff selects the section's default style
        this.fontResource = if (fontRef != 0xff.toByte()) ResourceManager.getFontResource(fontRef) else Section.sectionDefaultStyle?.font

        this.textSize = br.readString()
        // fontRef is reused for the two shading ids, and each one follows the same 0xff rule as
        // the font.
        fontRef = br.readByte()
        this.fontColor = if(fontRef != 0xff.toByte()) ShadingManager.getShading(fontRef) else Section.sectionDefaultStyle?.fontColor
        fontRef = br.readByte()
        this.fontBoldColor = if(fontRef != 0xff.toByte()) ShadingManager.getShading(fontRef) else Section.sectionDefaultStyle?.fontBoldColor
    }

    fun setTextGravity(gravity: Int) {
        this.textGravity = gravity
    }
}

package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

/**
 * Reads a font ref, a colour ref and a bold colour ref, one byte each.
 */
class SectionStyle(binaryReader: BinaryReader) {
    val font: FontResource? = ResourceManager.getFontResource(binaryReader.readByte())
    /**
     * Needs ShadingManager decoded first, since an empty palette makes every colour null. A ref of
     * 0xff reads as -1, which getOrNull also turns into null.
     */
    val fontColor: Shading? = ShadingManager.getShading(binaryReader.readByte())
    val fontBoldColor: Shading? = ShadingManager.getShading(binaryReader.readByte())
}

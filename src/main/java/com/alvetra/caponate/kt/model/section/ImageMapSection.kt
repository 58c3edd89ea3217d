/*
 * Reads only the section header; the companion keeps one ImageMapStyle shared by every image map
 * section, and each setter call replaces it.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.style.ImageMapStyle

class ImageMapSection(binaryReader: BinaryReader) : Section(binaryReader) {
    companion object {
        private var defaultStyle: ImageMapStyle? = null

        fun setImageMapDefaultStyle(style: ImageMapStyle) {
            defaultStyle = style
        }
    }
}

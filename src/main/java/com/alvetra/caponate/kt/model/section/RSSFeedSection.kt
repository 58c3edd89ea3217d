/*
 * Reads only the section header; the companion holds a single RssStyle shared by all feed
 * sections, and each setter call replaces it.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.style.RssStyle

class RSSFeedSection(binaryReader: BinaryReader) : Section(binaryReader) {
    companion object {
        private var defaultStyle: RssStyle? = null

        fun setRssDefaultStyle(style: RssStyle) {
            defaultStyle = style
        }
    }
}

/*
 * After the header, reads one vertical container as the body, with this section as its parent.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.VerticalContainerElement

class InfoSection(binaryReader: BinaryReader) : Section(binaryReader) {
    val body = VerticalContainerElement(binaryReader, this)
}

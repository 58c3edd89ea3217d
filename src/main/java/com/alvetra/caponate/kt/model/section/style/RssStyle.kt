/*
 * Keeps no value; building it only moves the reader past these entries.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * 6 one-byte entries.
 */
class RssStyle(binaryReader: BinaryReader) {
    init {
        binaryReader.skipBytes(6)
    }
}

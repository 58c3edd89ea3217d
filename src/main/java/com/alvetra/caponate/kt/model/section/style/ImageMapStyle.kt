/*
 * Keeps no value; building it only moves the reader past these entries.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * 5 one-byte entries.
 */
class ImageMapStyle(binaryReader: BinaryReader) {
    init {
        binaryReader.skipBytes(5)
    }
}

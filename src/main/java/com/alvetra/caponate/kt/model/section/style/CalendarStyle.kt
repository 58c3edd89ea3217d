/*
 * Keeps no value; building it only moves the reader past these entries.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * 17 one-byte entries.
 */
class CalendarStyle(binaryReader: BinaryReader) {
    init {
        binaryReader.skipBytes(17)
    }
}

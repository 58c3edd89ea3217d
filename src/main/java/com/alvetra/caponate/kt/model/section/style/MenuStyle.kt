package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * A menu layout's style: as many one-byte entries as the count read before it.
 */
open class MenuStyle(binaryReader: BinaryReader, entries: Int) {
    init {
        // A zero count skips nothing; too few bytes left throws EOFException.
        binaryReader.skipBytes(entries)
    }
}

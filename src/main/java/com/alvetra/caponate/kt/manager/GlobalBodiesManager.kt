package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.bar.BarManager

/**
 * The bodies that every section shares: the global bars.
 */
object GlobalBodiesManager {
    fun decode(binaryReader: BinaryReader) {
        // Reads nothing itself: the bars' bytes start at the reader's current position.
        BarManager.decode(binaryReader)
    }
}

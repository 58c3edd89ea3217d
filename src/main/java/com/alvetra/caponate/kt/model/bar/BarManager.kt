package com.alvetra.caponate.kt.model.bar

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.BarElement

object BarManager {
    //bars objects by name
    private val barMap = mutableMapOf<String, BarElement>()

    fun decode(binaryReader: BinaryReader) {
        // The count is a signed short, so a negative value gives an empty range and no bars are
        // read.
        val numberOfBars = binaryReader.readShort()
        // Every bar is constructed so its bytes are consumed. Unnamed bars are then dropped, and a
        // repeated name keeps the last bar decoded.
        for (i in 0 until numberOfBars) {
            // create a bar in each iteration, which decodes itself,
            // and store it in the map when it has a name
            BarElement(binaryReader).let { element -> element.name?.let { barMap[it] = element } }
        }
    }

    /**
     * This returns the backing map itself, so later decodes show through to callers.
     */
    fun getBars(): Map<String, BarElement> = barMap
}

package com.alvetra.caponate.kt.model.popup

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.element.VerticalContainerElement

/**
 * The popups: a short count, then each popup's body, a container with no parent.
 */
object PopUpManager {
    private var popups: List<VerticalContainerElement> = listOf()

    fun decode(binaryReader: BinaryReader) {
        val numberOfPopups = binaryReader.readShort()
        // Each decode replaces the list; a count of zero or less leaves it empty.
        popups = (0 until numberOfPopups).map { VerticalContainerElement(binaryReader, null) }
    }
}

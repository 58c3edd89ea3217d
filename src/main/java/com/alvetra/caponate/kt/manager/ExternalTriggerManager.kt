package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action

/**
 * Actions that something outside the app can trigger: a short count, then each action.
 */
object ExternalTriggerManager {
    private var triggers: List<Action> = listOf()

    fun decode(binaryReader: BinaryReader) {
        val numberOfTriggers = binaryReader.readShort()
        // Each decode replaces the list. A count of zero or less gives an empty list, and each
        // Action reads two strings.
        triggers = (0 until numberOfTriggers).map { Action(binaryReader) }
    }
}

/*
 * Reads a server URL string from the shared binary reader into a singleton field, then reads and
 * discards one more string when that URL is not null.
 */
package com.alvetra.caponate.kt.manager

import com.alvetra.caponate.kt.model.BinaryReader

object FirebaseManager {
    var serverURL: String? = null
    var enabled = false
    var gpsUpdatedChecked: Boolean = false

    fun decode(binaryReader: BinaryReader) {

        this.serverURL = binaryReader.readString()
        if (serverURL != null) {
            binaryReader.readString()
        }
    }
}

/*
 * Holds action settings decoded from the binary model and translates action names into Action.Type
 * values. decode reads a count byte and, only when it is positive, reads three bytes resolved
 * through ShadingManager and ResourceManager, that many identifier strings, then an overload
 * string that may be followed by two more bytes. getActionByString looks names up in a table
 * filled once at initialization and falls back to NOOP. clean empties that table, and nothing
 * refills it, so every later lookup yields NOOP.
 */
package com.alvetra.caponate.kt.model.action

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

object ActionManager {
    private var pendingAction: Action? = null
    private var overload: String? = null
    private var _overload_cancel: Byte = 0

    private var shading_selected: Shading? = null
    private var command_bar_shading: Shading? = null
    private var color_font: Shading? = null
    private var font: FontResource? = null
    private var identifiers: MutableList<String> = mutableListOf()

    // links action names to action types and
    // facilitates creation of actions objects
    private var _actionMap = mutableMapOf<String, Action.Type>().apply {
        this["section"] = Action.Type.SECTION
        this["select"] = Action.Type.SELECT
        this["call"] = Action.Type.CALL
        this["back"] = Action.Type.BACK
        this["end"] = Action.Type.END
        this["browser"] = Action.Type.BROWSER
        this["submit"] = Action.Type.SUBMIT
        this["noop"] = Action.Type.NOOP
        this["update"] = Action.Type.UPDATE
        this["sms"] = Action.Type.SMS
        this["mylocation"] = Action.Type.MYLOCATION
        this["view"] = Action.Type.VIEW
        this["set"] = Action.Type.SET
        this["buy"] = Action.Type.BUY
        this["unbuy"] = Action.Type.UNBUY
        this["checkout"] = Action.Type.CHECKOUT
        this["filter"] = Action.Type.FILTER
        this["tts"] = Action.Type.TTS
        this["interstitial"] = Action.Type.INTERSTITIAL
        this["next"] = Action.Type.NEXT
        this["previous"] = Action.Type.PREVIUS
        this["share"] = Action.Type.SHARE
        this["player"] = Action.Type.PLAYER
        this["route"] = Action.Type.ROUTE
        this["request"] = Action.Type.REQUEST
        this["play"] = Action.Type.PLAY
        this["stop"] = Action.Type.STOP
        this["videoad"] = Action.Type.VIDEOAD
        this["track"] = Action.Type.TRACK
        this["privacy"] = Action.Type.PRIVACY
        this["enabletrigger"] = Action.Type.ENABLETRIGGER
        this["disabletrigger"] = Action.Type.DISABLETRIGGER
        this["notification"] = Action.Type.NOTIFICATION
        this["toast"] = Action.Type.TOAST
        this["camera"] = Action.Type.CAMERA
        this["gallery"] = Action.Type.GALLERY
        this["file"] = Action.Type.FILE
        this["download"] = Action.Type.DOWNLOAD
        this["purchase"] = Action.Type.PURCHASE
        this["function"] = Action.Type.FUNCTION
    }

    // cleanup method
    fun clean() {
        _actionMap.clear()
    }

    /**
     * Reads the action settings from the binary data
     */
    fun decode(binaryReader: BinaryReader) {
        // readByte gives a signed byte, so a stored count above 127 becomes negative; for example
        // 0x80 turns into -128, and then, as with 0, the whole block is skipped.
        val numberOfIdentifiers = binaryReader.readByte().toInt()
        if (numberOfIdentifiers > 0) {
            // These three bytes must be read before the identifiers because the stream is consumed
            // strictly in order; each is handed to a manager for lookup.
            command_bar_shading = ShadingManager.getShading(binaryReader.readByte())
            color_font = ShadingManager.getShading(binaryReader.readByte())
            font = ResourceManager.getFontResource(binaryReader.readByte())
            for (i in 0 until numberOfIdentifiers) {
                val identifier = binaryReader.readString()
                // identifiers persists across decode calls: slots are overwritten by position and
                // extra ones appended, so if a later decode reads 2 names after an earlier one
                // read 4, entries 2 and 3 remain from the earlier call.
                if (i < identifiers.size) identifiers[i] = identifier else identifiers.add(identifier)
            }

            // the cancel flag and selected shading follow only when an overload is present
            overload = binaryReader.readString()
            overload?.let {
                // If overload is null, these two fields are left untouched and keep whatever an
                // earlier decode stored.
                _overload_cancel = binaryReader.readByte()
                shading_selected = ShadingManager.getShading(binaryReader.readByte())
            }
        }
    }

    // convert the action name to its Action.Type
    fun getActionByString(action: String): Action.Type {
        // Lookup is exact and case-sensitive, so "Section" or any unlisted name returns NOOP
        // rather than failing.
        return _actionMap[action] ?: Action.Type.NOOP
    }
}

/*
 * Builds an action either from the stream, reading two strings in order (a name that ActionManager
 * maps to a Type, then the parameter), or from a type and parameter given directly; only the type
 * can be read back.
 */
package com.alvetra.caponate.kt.model.action

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * What a control does: a type, from the action's name, and its parameter.
 */
class Action {
    private var type: Type
    private var parameter: String?

    constructor(binaryReader: BinaryReader) {
        this.type = ActionManager.getActionByString(binaryReader.readString())
        // A stored length of -1 gives a null parameter.
        this.parameter = binaryReader.readString()
    }

    constructor(type: Type, parameter: String?) {
        this.type = type
        this.parameter = parameter
    }

    fun getType(): Type = type

    enum class Type {
        SECTION, SELECT, CALL, BACK, END, BROWSER, SUBMIT, NOOP, UPDATE, SMS, MYLOCATION, VIEW, SET,
        BUY, UNBUY, CHECKOUT, FILTER, TTS, INTERSTITIAL, NEXT, PREVIUS, SHARE, PLAYER, ROUTE,
        REQUEST, PLAY, STOP, VIDEOAD, TRACK, PRIVACY, ENABLETRIGGER, DISABLETRIGGER, NOTIFICATION,
        TOAST, CAMERA, GALLERY, FILE, DOWNLOAD, PURCHASE, FUNCTION
    }
}

package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

/**
 * Every element starts with its width (a short) and its action.
 */
open class Element {
    protected var parent: ParentInterface? = null
    protected var floatWidth: Float = 0f
    var action: Action? = null

    constructor(parent: ParentInterface?) {
        this.parent = parent
    }

    constructor(br: BinaryReader, parent: ParentInterface?) : this(parent) {
        // The short limits widths to whole numbers from -32768 to 32767.
        this.floatWidth = br.readShort().toFloat()
        // The action follows the width directly; neither may move.
        this.action = Action(br)
    }

    /**
     * An element holds nothing to release yet.
     */
    open fun clean() {
    }

    /**
     * fromInt matches by value, so codes must stay unique; declaration order does not matter.
     */
    enum class Type(val value: Int) {
        TEXT(0),
        IMAGE(1),
        LINE(2),
        TEXTFIELD(3),
        ROW(4),
        CALCULATION(5),
        CONTAINER(6),
        SWITCH(7),
        HTML(8),
        PAYPAL_CHECKOUT(9),
        VIDEO(10);

        companion object {
            /**
             * Throws NoSuchElementException for any code outside 0 to 10.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }
}

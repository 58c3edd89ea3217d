/*
 * Decodes a switch container. Its fields come after the container's children: a reference string,
 * a field string and one value byte.
 */
package com.alvetra.caponate.kt.model.element

import android.widget.LinearLayout

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

class SwitchContainerElement(br: BinaryReader, parent: ParentInterface) : ContainerElement(br, parent){
    private var reference: String? = null
    private var field: String? = null
    private var value: Int = 0
    private var myLayout: LinearLayout? = null
    private var switchAction: Action? = null // If while switching the layout must perform an action

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        this.reference = br.readString()
        this.field = br.readString()
        this.value = br.readByte().toInt()
        // Moves the action Element decoded into switchAction and puts a NOOP action in its place.
        // The switch itself then has a no-op action, while the decoded action is kept.
        this.switchAction = this.action
        this.action = Action(Action.Type.NOOP, "")
    }
}

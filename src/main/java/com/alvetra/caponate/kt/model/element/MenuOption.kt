/*
 * Decodes one menu entry: a label string, then an action, then two shorts that are read and
 * discarded.
 */
package com.alvetra.caponate.kt.model.element

import android.content.Context
import android.view.View

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.section.style.MenuStyle

class MenuOption(binaryReader: BinaryReader, parentInterface: ParentInterface, style: MenuStyle?) {
    var label: String? = null
    var action: Action? = null
    init {
        this.decode(binaryReader)
    }
    fun decode(br: BinaryReader) {
        this.label = br.readString()
        this.action = Action(br)

        // The `!!` cannot fail here, because action was just assigned from a constructor. A null
        // action marks the option as having nothing to run.
        if(action!!.getType() == Action.Type.NOOP) {// A NOOP action counts as no action
            action = null;
        }

        // These reads keep the reader aligned with the next record.
        br.readShort()
        br.readShort()
    }

    /**
     * Returns null whatever context is passed.
     */
    fun getView(con: Context?): View? {
        return null
    }


    fun prepareParameter() {
    }
}

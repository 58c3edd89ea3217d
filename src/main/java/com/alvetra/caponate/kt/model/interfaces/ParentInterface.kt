package com.alvetra.caponate.kt.model.interfaces

import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.section.Section

/**
 * What an element asks of the container or section that holds it.
 */
interface ParentInterface {
    val switchListener: SwitchListener?
    val textFieldListener: TextFieldListener?
    fun propagateAction(theAction: Action)
    /**
     * A section returns itself, so a walk up the parents ends there.
     */
    fun getParentSection(): Section?
    fun getDataSource(): DataSource?
    val width: Float
}

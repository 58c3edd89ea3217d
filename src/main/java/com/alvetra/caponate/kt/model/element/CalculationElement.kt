/*
 * Reads nothing beyond the base element: a short width and an action.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

class CalculationElement(br: BinaryReader, parent: ParentInterface?) : Element(br, parent)

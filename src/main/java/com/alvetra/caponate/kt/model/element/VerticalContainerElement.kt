/*
 * An open container decoded as ContainerElement reads it; popups and info sections use it as their
 * body.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface

open class VerticalContainerElement(br: BinaryReader, parent: ParentInterface?) : ContainerElement(br, parent)

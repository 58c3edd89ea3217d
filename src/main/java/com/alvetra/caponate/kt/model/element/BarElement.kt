package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * A bar: a container with no parent, followed by its name.
 */
class BarElement(br: BinaryReader) : ContainerElement(br, null) {
    /**
     * Read after ContainerElement's bytes, because the superclass constructor runs first.
     */
    var name: String? = br.readString()
}

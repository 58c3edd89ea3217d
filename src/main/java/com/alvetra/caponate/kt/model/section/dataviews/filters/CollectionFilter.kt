package com.alvetra.caponate.kt.model.section.dataviews.filters

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * Reads the name of the field that it filters on.
 */
class CollectionFilter(br: BinaryReader) {
    /**
     * Null when the stream holds length -1 for the name.
     */
    val field: String? = br.readString()
}

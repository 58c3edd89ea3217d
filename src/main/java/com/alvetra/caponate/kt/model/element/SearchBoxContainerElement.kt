/*
 * Decodes a search box. The vertical container and its children come first, then an id string and
 * a list of collection filters.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.section.dataviews.filters.CollectionFilter

class SearchBoxContainerElement(br: BinaryReader, parent: ParentInterface) : VerticalContainerElement(br, parent) {

    private var id :String? = null
    private var searchFilters : MutableList<CollectionFilter> = mutableListOf()
    private var currentValues: MutableMap<String, String> = mutableMapOf()

    init {
        this.decode(br)
    }

    fun decode(br: BinaryReader) {
        this.id = br.readString()
        // The count is a signed byte, so a byte of 0x80 or above reads as negative and adds no
        // filters. Each filter reads its own record.
        val nFolds = br.readByte()
        if (nFolds>0) {
            for (i in 0 until nFolds) {
                this.searchFilters.add(CollectionFilter(br))
            }
        }
    }

}

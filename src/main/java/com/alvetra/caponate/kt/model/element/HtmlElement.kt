/*
 * Decodes an HTML element whose content comes from one of five sources picked by a leading byte.
 * Only the member that matches that source is set; the others stay null. Four trailing bytes are
 * then consumed so the reader ends at the next record.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.resource.TextResource

class HtmlElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {
    private var source :  HtmlSource? = null // 1 byte
    private var field: String? = null
    private var resource: TextResource? = null
    private var htmlContent: String? = null
    private var url: String? = null

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        // fromInt uses first, so a byte outside 1 to 5 throws NoSuchElementException. For example,
        // 3 maps to FIELD.
        this.source = HtmlSource.fromInt(br.readByte().toInt())

        when(this.source) {
            HtmlSource.FIELD ->
                this.field = br.readString()
            HtmlSource.REFERENCE ->
                throw Error("Unimplemented")
            HtmlSource.RESOURCE ->
                this.resource = ResourceManager.getTextResource(br.readShort())
            HtmlSource.TEXT ->
                this.htmlContent = br.readString()
            HtmlSource.URL ->
                this.url = br.readString()
            // source is nullable, so this branch is only needed for the when to cover every case.
            null -> {}
        }

        // Four trailing bytes, read and ignored
        br.readByte()

        br.readByte()

        br.readByte()

        br.readByte()
    }

    enum class HtmlSource(val value: Byte) {
        TEXT(1),
        RESOURCE(2),
        FIELD(3),
        REFERENCE(4),
        URL(5);

        companion object {
            fun fromInt(value: Int) = HtmlSource.values().first{it.value.toInt()==value}
        }
    }}

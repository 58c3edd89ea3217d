/*
 * Decodes an image element: a source-type byte, a reference string and a refresh time as an int,
 * in that order. imageResource is left unset while decoding.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource

class ImageElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {

    private var src: SourceType? = null
    private var ref: String? = null
    private var refreshTime: Int = 0
    private var imageResource: ImageResource? = null

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        this.src = SourceType.fromInt(br.readByte().toInt())
        this.ref = br.readString()
        this.refreshTime = br.readInt()
    }

}

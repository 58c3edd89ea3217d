/*
 * Builds a bar header by decoding it from the reader as soon as it is constructed, and keeps the
 * parent reference it is given. The stream order is an image short passed to ResourceManager and a
 * title type byte. Only for a positive type do the title source and then four appearance bytes
 * follow: font, x, colour and horizontal.
 */
package com.alvetra.caponate.kt.model.bar

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.ResourceManager

class Header(binaryReader: BinaryReader, parentInterface: ParentInterface) {
    var font_number: Byte = 0
    var imageResource: ImageResource? = null
    var resource_text: Short = 0
    var title: String? = null
    var titleType: Byte = 0
    var title_color: Byte = 0
    var x: Byte = 0
    var horizontal: Byte = 0
    private var parent: ParentInterface;

    init {
        this.parent = parentInterface
        this.decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        // # Appearence data
        // ask ResourceManager for the image resource
        val image = binaryReader.readShort()
        imageResource = ResourceManager.getImageResource(image)

        // # Title
        titleType = binaryReader.readByte()
        // titleType is a signed byte, so 0 or a negative value skips everything else; a type such
        // as 3 reads no title text yet still consumes the four appearance bytes.
        if (titleType > 0) {
            when (titleType.toInt()) {
                1 -> resource_text = binaryReader.readShort()
                2 -> title = binaryReader.readString()
            }

            // # Title appearence
            font_number = binaryReader.readByte()
            x = binaryReader.readByte()
            title_color = binaryReader.readByte()
            horizontal = binaryReader.readByte()
        }
    }
}

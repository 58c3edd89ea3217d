/*
 * Base type for decoded resources: it reads an online flag byte, skips one extra byte for online
 * entries, then reads the name. Type maps the stream's numeric codes to constants, and fromInt
 * throws NoSuchElementException for any unknown code. The url constructor marks a resource online
 * and uses the URL as its name.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader
import java.util.NoSuchElementException

open class Resource {
    var name: String? = null
        protected set
    /**
     * Subclasses choose between downloaded files and bundled assets on this flag.
     */
    protected var isOnline: Boolean = false

    constructor()

    constructor(binaryReader: BinaryReader) {
        this.decode(binaryReader)
    }

    constructor(url: String) {
        this.name = url
        isOnline = true
    }

    enum class Type private constructor(val value: Int) {
        FILE(0),
        TEXT(1),
        IMAGE(2),
        FONT(3),
        TEXTITEM(4),
        CARDFILE(5),
        TILESET(6),
        COLLECTION(7),
        RSSFEED(8),
        AUDIO(9),
        VIDEO(10),
        ZIP(11);

        companion object {

            fun fromInt(value: Int): Type {

                Type.values().forEach { type ->
                    if (type.value == value) {
                        return type
                    }
                }

                throw NoSuchElementException("Array contains no element matching the predicate.")
            }
        }
    }

    private fun decode(binaryReader: BinaryReader) {
        isOnline = binaryReader.readByte() == 1.toByte()
        // online resources carry one extra byte before the name
        if (isOnline) binaryReader.readByte()
        name = binaryReader.readString()
    }
}

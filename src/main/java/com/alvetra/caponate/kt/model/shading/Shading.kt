package com.alvetra.caponate.kt.model.shading

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * One colour of the app's palette, an ARGB int.
 */
class Shading(binaryReader: BinaryReader) {
    /**
     * Four big-endian bytes, alpha first; for example 0xff336699 has alpha 0xff, fully opaque.
     */
    val color: Int = binaryReader.readInt()
}

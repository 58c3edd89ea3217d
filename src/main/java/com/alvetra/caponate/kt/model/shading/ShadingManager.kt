package com.alvetra.caponate.kt.model.shading

import com.alvetra.caponate.kt.model.BinaryReader

/**
 * The palette, in stream order; a colour ref is an index into it.
 */
object ShadingManager {
    private var shadings: List<Shading> = listOf()

    fun decode(binaryReader: BinaryReader) {
        val numberOfShadings = binaryReader.readShort()
        shadings = (0 until numberOfShadings).map { Shading(binaryReader) }
    }

    /**
     * Refs are signed bytes, so only indices 0 to 127 can reach a colour; others give null.
     */
    fun getShading(ref: Byte): Shading? = shadings.getOrNull(ref.toInt())
}

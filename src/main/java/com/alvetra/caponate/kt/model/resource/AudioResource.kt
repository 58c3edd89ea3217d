/*
 * Decoded entirely by the Resource base constructor from the same reader.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class AudioResource(binaryReader: BinaryReader) : Resource(binaryReader)

/*
 * Decoded by the Resource base constructor alone, with no extra fields read.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class ZipResource(binaryReader: BinaryReader) : Resource(binaryReader)

/*
 * Adds no fields; the Resource base constructor consumes all of its stream bytes.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class FileResource(binaryReader: BinaryReader) : Resource(binaryReader)

/*
 * Adds nothing to Resource; all of its decoding happens in the base constructor.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class VideoResource(binaryReader: BinaryReader) : Resource(binaryReader)

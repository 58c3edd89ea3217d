/*
 * Adds nothing to Resource; its base constructor reads all of its bytes.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class CollectionResource(binaryReader: BinaryReader) : Resource(binaryReader)

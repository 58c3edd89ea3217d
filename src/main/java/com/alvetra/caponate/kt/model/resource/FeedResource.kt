/*
 * Decoded wholly by Resource's constructor; it declares no fields of its own.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class FeedResource(binaryReader: BinaryReader) : Resource(binaryReader)

/*
 * Decoded by Resource; SectionStyle looks one up through ResourceManager by a one-byte ref.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader

class FontResource(binaryReader: BinaryReader) : Resource(binaryReader)

/*
 * Skips 8 one-byte entries; no value from them is kept.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

class ListMenuStyle(binaryReader: BinaryReader) : MenuStyle(binaryReader, 8)

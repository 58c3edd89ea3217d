/*
 * Skips the 11 one-byte entries of the basic menu layout.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader

class BasicMenuStyle(binaryReader: BinaryReader) : MenuStyle(binaryReader, 11)

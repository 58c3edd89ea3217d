/*
 * Decoded exactly as MenuSection reads it: the header, then its options.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class BasicMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader)

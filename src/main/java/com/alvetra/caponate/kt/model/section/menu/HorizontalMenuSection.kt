/*
 * Adds nothing to MenuSection; the header and options are read there.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class HorizontalMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader)

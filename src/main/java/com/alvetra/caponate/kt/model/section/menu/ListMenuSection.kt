/*
 * Decoded wholly by MenuSection: the header, then a byte count of options.
 */
package com.alvetra.caponate.kt.model.section.menu

import com.alvetra.caponate.kt.model.BinaryReader

class ListMenuSection(binaryReader: BinaryReader) : MenuSection(binaryReader)

/*
 * A section that reads only the Section header and adds nothing else.
 */
package com.alvetra.caponate.kt.model.section

import com.alvetra.caponate.kt.model.BinaryReader

class VideoSection(binaryReader: BinaryReader) : Section(binaryReader)

package com.alvetra.caponate.kt.model.ad

import com.alvetra.caponate.ad.admob.AdmobAdEntity
import com.alvetra.caponate.ad.admob.UMPManager
import com.alvetra.caponate.kt.model.BinaryReader

object AdManager {
    private var hasAds: Boolean = false

    fun setHasAds(value: Boolean) {
        hasAds = value
    }

    /**
     * A byte count of ad unit ids. While ads are on, each entity waits in UMPManager for consent,
     * or starts at once when consent was already obtained.
     */
    fun decode(binaryReader: BinaryReader) {
        // A signed byte, so at most 127 units; a negative count runs no loop.
        val numberOfAds = binaryReader.readByte()
        for (i in 0 until numberOfAds) {
            // The id is read even with ads off, so the bytes after it stay aligned.
            val entity = AdmobAdEntity(binaryReader.readString())
            if (!hasAds) continue
            if (UMPManager.consentObtained) entity.realInit() else UMPManager.pendingAdEntities.add(entity)
        }
    }
}

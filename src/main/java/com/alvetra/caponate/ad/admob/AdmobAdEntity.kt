package com.alvetra.caponate.ad.admob

/**
 * One ad unit of the app. The ad network is no part of this project: realInit records that the
 * unit may now request ads.
 */
class AdmobAdEntity(val adUnitId: String?) {
    /**
     * Stays false until realInit runs; nothing here sets it back.
     */
    var started: Boolean = false

    fun realInit() {
        started = true
    }
}

/*
 * Decodes a video element from its stream record: the video source, a thumbnail source and three
 * playback bytes. Once decoded, the element asks its section to use hardware acceleration. The
 * thumbnail has no refresh time of its own, so its record is one int shorter than the video's. The
 * view, bitmap, size and prepared fields are not set by this decoding.
 */
package com.alvetra.caponate.kt.model.element

import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.VideoView

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.VideoResource

class VideoElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {

    private var videoSrc: SourceType? = null
    private var videoRef: String? = null
    private var refreshTime: Int = 0
    private var thumbSrc: SourceType? = null
    private var thumbRef: String? = null
    private var playMode: Byte = 0
    private var loops: Byte = 0
    private var pauseable: Boolean = false
    private var videoResource: VideoResource? = null
    private var thumbResource: ImageResource? = null
    private var videoContainer: FrameLayout? = null
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0
    private var thumbBitmap: Bitmap? = null
    private var uriVideo: Uri? = null
    private var mVideo: VideoView? = null
    private var progressBar: ProgressBar? = null
    private var progressBarLayout: RelativeLayout? = null
    private var prepared: Boolean = false

    init {
        this.decode(br)
        // Uses the non-null constructor parameter, not the parent property. When no section is
        // found, the acceleration request is skipped.
        val parentSection = parent.getParentSection()
        parentSection?.setNeedsHardwareAcceleration(true)
    }

    /**
     * Reads must follow this exact order, because each field starts where the previous one ended.
     */
    fun decode(br: BinaryReader) {
        // Video Resource
        this.videoSrc = SourceType.fromInt(br.readByte().toInt())
        this.videoRef = br.readString()
        this.refreshTime = br.readInt()
        // Thumb resource
        this.thumbSrc = SourceType.fromInt(br.readByte().toInt())
        this.thumbRef = br.readString()
        // How will video play
        this.playMode = br.readByte()
        // how many times to play the video
        this.loops = br.readByte()
        // will video play pause
        this.pauseable = (br.readByte().toInt()==1)
    }
}

/*
 * Decodes an editable text field. The order is: source, reference, line count, border shading,
 * font, font shading, format and the two button labels. Unlike TextElement, the font and colour
 * ids are one byte each. They go straight to the managers with no 0xff fallback. The store type
 * always starts at STORE_TYPE_NONE after decoding.
 */
package com.alvetra.caponate.kt.model.element

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.resource.FontResource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager

class TextFieldElement(br: BinaryReader, parent: ParentInterface) : Element(br, parent) {

    private var src: SourceType? = null
    private var ref: String? = null
    private var refreshTime: Int = 0
    private var border_color: Shading? = null
    private var edit: EditText? = null
    private var font: FontResource? = null
    private var font_color: Shading? = null
    private var reference: String? = null
    private var realReference: String? = null
    private var format: Byte = 0
    private var imm: InputMethodManager? = null // interface to tell the keyboard to pop up/down
    private var linesNumber: Byte = 0
    private var textGravity: Int = 0
    private var ok_label: Byte = 0
    private var cancel_label: Byte = 0

    /**
     * These are per-instance properties, not constants. STORE_TYPE_NONE can be changed only from
     * inside this class.
     */
    var STORE_TYPE_NONE = 0
        private set
    val STORE_TYPE_VARIABLE = 1
    val STORE_TYPE_DATABASE = 2

    private var storeType: Int = 0   // 0:none, 1:Variable, 2:Database

    init {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        this.src = SourceType.fromInt(br.readByte().toInt())
        this.ref = br.readString()
        this.refreshTime = br.readInt()
        // This second string follows the refresh time and is kept apart from ref.
        this.reference = br.readString()

        this.linesNumber = br.readByte()
        this.border_color = ShadingManager.getShading(br.readByte())
        this.font = ResourceManager.getFontResource(br.readByte())

        this.font_color = ShadingManager.getShading(br.readByte())

        this.format = br.readByte()
        // A byte of 0x80 or above is negative, so format ends up between 0 and 127. For example,
        // 0xFF becomes 0.
        if(this.format < 0) this.format = 0 //Negative formats fall back to 0

        // 'ok' button custom label
        // Both labels are stored as raw bytes, as read.
        this.ok_label = br.readByte()

        // 'cancel' button custom label
        this.cancel_label = br.readByte()

        // Set after all reads, so a decoded field always starts with storage 0, whatever the
        // stream holds.
        this.storeType = this.STORE_TYPE_NONE
    }

    fun setTextGravity(gravity: Int) {
        this.textGravity = gravity
    }


}

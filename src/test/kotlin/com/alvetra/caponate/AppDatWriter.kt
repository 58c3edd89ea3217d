package com.alvetra.caponate

import com.alvetra.caponate.kt.model.BinaryReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/**
 * Writes app.dat bytes in the layout that the decoders read: big-endian numbers, strings as a
 * short length and UTF-8 bytes (-1 for null). The parts of an app description come in App.decode's
 * order.
 */
class AppDatWriter {
    private val bytes = ByteArrayOutputStream()
    private val out = DataOutputStream(bytes)

    /**
     * Only the low eight bits are written, so 0xff and -1 write the same byte.
     */
    fun byte(vararg values: Int) = apply { values.forEach { out.writeByte(it) } }
    /**
     * Only the low sixteen bits are written, so -1 writes 0xffff, the null string length.
     */
    fun short(vararg values: Int) = apply { values.forEach { out.writeShort(it) } }
    fun int(vararg values: Int) = apply { values.forEach { out.writeInt(it) } }
    /**
     * Zero bytes fill the places where the decoders skip style entries.
     */
    fun zeros(count: Int) = byte(*IntArray(count))

    fun string(vararg values: String?) = apply {
        values.forEach {
            // The length is the UTF-8 byte count, not the character count; "é" writes length 2,
            // then two bytes.
            if (it == null) out.writeShort(-1) else it.toByteArray().let { b -> out.writeShort(b.size); out.write(b) }
        }
    }

    /** App version, name, id and version, the config path, then the bytes before the palette. */
    fun head(cfgFile: String, appId: String? = "4321", appVersion: String? = "2.1") =
        apply { out.write("MAMTL 3.0 ".toByteArray()) }.string("Caponate", appId, appVersion, cfgFile)
            .int(1700000000).zeros(9)

    /** Section style refs, then the menu, calendar, image map and RSS styles with their counts. */
    fun defaultStyles(font: Int = 0xff, color: Int = 0xff, boldColor: Int = 0xff) =
        byte(font, color, boldColor).short(0).string(null)
            .byte(8).zeros(8).byte(17).zeros(17).byte(5).zeros(5).byte(6).zeros(6).byte(0)

    /** No actions settings, the given ad unit ids, no pair, popup, trigger, firebase or bar. */
    fun middle(vararg adUnitIds: String) =
        byte(0).byte(adUnitIds.size).string(*adUnitIds).byte(0).short(0, 0).string(null).short(0)

    /**
     * An action is two strings, name then parameter, the order Action reads them in.
     */
    fun action(name: String, parameter: String? = null) = string(name, parameter)

    /** A header with no image and, when given, a title. */
    fun header(title: String?) = short(-1).apply { if (title == null) byte(0) else byte(2).string(title).zeros(4) }

    /** An element's width and action; a container adds its child count. */
    fun element(type: Int?, action: String = "noop") = apply { type?.let { byte(it) } }.short(100).action(action)

    /**
     * The child count byte comes after the element's width and action; children are written after
     * it.
     */
    fun container(type: Int?, children: Int) = element(type).byte(children)

    /** A whole app with a palette of one colour, no resource and the given sections' bytes. */
    fun app(cfgFile: String, vararg adUnitIds: String, sections: AppDatWriter.() -> Unit = { short(0, 0, 0) }) =
        head(cfgFile).short(1).int(0xff336699.toInt()).short(0).defaultStyles().middle(*adUnitIds).apply(sections)

    /**
     * Returns a copy, so later writes do not change an array that has already been returned.
     */
    fun toByteArray(): ByteArray = bytes.toByteArray()

    /**
     * Each call reads from the first byte again, independent of earlier readers.
     */
    fun reader() = BinaryReader(ByteArrayInputStream(toByteArray()))
}

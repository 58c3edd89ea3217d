/*
 * Supplies text for a resource either from a shared bundled file or from a per-resource cache
 * file. initTextIndex reads "t0.ndx" into static maps of start and end byte offsets keyed by name,
 * and string reads the slice of "t0.fs" between those offsets. Downloaded text is written and read
 * back under the files directory plus the encoded name, and its version number is kept in App's
 * int store under a "CAPO_VERSION_" key. Because ResourceManager calls initTextIndex when it
 * initializes, string finds the index filled once that object has been used.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.util.HashMap

class TextResource : Resource {

    private var urlStr: String? = null
    private val downloadDir = ApplicationContextProvider.getContext().filesDir.absolutePath


    constructor(binaryReader: BinaryReader) : super(binaryReader)

    val cachedTextVersion: Int
        get() {
            val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name)
            return App.retrieveIntValue(key, 0)
        }

    /**
     * Gives "" when the name has no start or end offset and "getString Error" when reading fails;
     * start 120 and end 180 skip 120 bytes and read 60.
     */
    val string: String
        get() {
            val txtStart = textStarts[name]
            val txtEnd = textEnds[name]
            var string = ""
            if (txtStart != null && txtEnd != null) {
                val bytePos = txtStart
                val byteLen = txtEnd - txtStart
                try {
                    BinaryReader("t0.fs").use { inputFS ->
                        inputFS.skipBytes(bytePos)
                        string = inputFS.readStringOfLength(byteLen)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return "getString Error"
                }

            }
            return string
        }

    /**
     * Also keeps the text in urlStr.
     */
    fun getUrlStr(): String? {
        urlStr = string
        return urlStr
    }

    val isCachedTextOnline: Boolean
        get() = File(downloadDir + "/" + Util.encode(name)).exists()

    /**
     * Returns "" on any IOException, a missing file included; toString decodes the bytes with the
     * platform default charset.
     */
    fun readTextFromCache(): String {
        try {
            // Reads the file that storeTextInCache writes, under the encoded name.
            val f = File(downloadDir, Util.encode(name))
            val bufferSize = 1024
            val inStream = FileInputStream(f)
            val buffer = ByteArrayOutputStream()

            val data = ByteArray(bufferSize)
            inStream.use {
                var count = inStream.read(data, 0, bufferSize)
                while (count != -1) {
                    buffer.write(data, 0, count)
                    count = inStream.read(data, 0, bufferSize)
                }
            }
            buffer.flush()
            return buffer.toString()
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

    }

    fun storeCachedTextVersion(version: Int) {
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name)
        App.storeIntValue(key, version)
    }

    /**
     * Overwrites any earlier file; write failures are printed and otherwise ignored.
     */
    fun storeTextInCache(text: String) {
        val s = downloadDir + "/" + Util.encode(name)
        val f = File(s)
        val writer: Writer
        try {
            writer = FileWriter(f)

            writer.use { writer.write(text) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {

        private val textStarts = HashMap<String, Int>()
        private val textEnds = HashMap<String, Int>()

        fun initTextIndex() {
            try {
                val inputNDX = BinaryReader("t0.ndx")
                inputNDX.use {
                    // skip the 4-byte header
                    inputNDX.skipBytes(4)

                    var name = inputNDX.readString()

                    // A first name of "null" means an empty index; returning from inside use still
                    // closes the reader.
                    if (name == "null") return
                    var len = inputNDX.readInt()

                    textStarts[name] = len

                    // each offset ends the previous text and starts the next one
                    do {
                        val nextName = inputNDX.readString()
                        len = inputNDX.readInt()
                        // The terminator's offset closes the last text before the loop returns.
                        textEnds[name] = len
                        if (nextName == "null") return
                        textStarts[nextName] = len
                        name = nextName
                    } while (true)
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}

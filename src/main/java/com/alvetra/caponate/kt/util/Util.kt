/*
 * Helpers that open assets through the application context and read whole streams, or their first
 * line, as UTF-8 text.
 */
package com.alvetra.caponate.kt.util

import com.alvetra.caponate.ApplicationContextProvider
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder

object Util {

    @Throws(IOException::class)
    fun getAssetsFile(path: String?): InputStream {
        // A null path throws NullPointerException before any asset is opened.
        return ApplicationContextProvider.getContext().assets.open(path!!)
    }

    fun readOneLineFromInputStream(inputStream: InputStream): String {
        // The stream is closed after one line is read; an empty stream gives "".
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readLine() ?: "" }
    }

    fun readFullString(inputStream: InputStream): String {
        return inputStream.readBytes().toString(Charsets.UTF_8)
    }

    fun loadLinesUTF8(inputStream: InputStream): MutableList<String?> {
        return inputStream.bufferedReader(Charsets.UTF_8).use { it.readLines() }.toMutableList()
    }

    /**
     * A form of the name (or URL) that is one file name, e.g. "name/width" is not a folder.
     */
    fun encode(name: String?): String {
        // A null name becomes the text "null"; e.g. "a b/c" becomes "a+b%2Fc".
        return URLEncoder.encode(name.toString(), "UTF-8")
    }
}

/*
 * Decodes an image resource's own fields (file name, fit flag, scale) after the common resource
 * fields, and supplies bitmaps either from files under the app's files directory (online
 * resources) or from bundled assets (offline ones). Online images are read from a file keyed by
 * the encoded resource name, or by name plus width for cached sized copies, whose version numbers
 * live in App's int store under a "CAPO_VERSION_" key. downloadForShare fetches the image from the
 * URL built from fileName and writes a PNG copy, which uriToImage exposes as a content URI. The
 * resizing helpers load a fresh bitmap and recycle the source once scaling produces a new one.
 */
package com.alvetra.caponate.kt.model.resource

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.util.Util
import com.alvetra.caponate.util.URLParser
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class ImageResource : Resource {

    private var fileName: String? = null
    private var fit: Boolean = false
    private var scale: Short = 0
    /**
     * Every cache path and version key in this class starts with this absolute files-directory
     * path, so changing it leaves earlier cached files unreachable.
     */
    private val downloadDir = ApplicationContextProvider.getContext().filesDir.absolutePath

    constructor(binaryReader: BinaryReader) : super(binaryReader) {
        this.decode(binaryReader)
    }

    /**
     * Runs after the superclass constructor has read the common fields; the reads must follow the
     * stream order: string, one byte (1 means fit), then a short.
     */
    private fun decode(binaryReader: BinaryReader) {
        fileName = binaryReader.readString()
        fit = binaryReader.readByte() == 1.toByte()
        scale = binaryReader.readShort()
    }

    /**
     * Callers pass name + ".png", so this is the path of the share copy that isDownloadedForShare
     * checks.
     */
    private fun filenameKey(name: String): String {
        return downloadDir + "/" + Util.encode(name)
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks, decodes it, and writes a PNG copy;
     * returns false when the bytes do not decode as a bitmap or when any exception is thrown.
     */
    fun downloadForShare(): Boolean {
        try {
            val url = URL(URLParser.parse(fileName))
            val bufferedInputStream = BufferedInputStream(url.openStream())

            val byteArrayOutputStream = ByteArrayOutputStream()
            val data = ByteArray(1024)
            bufferedInputStream.use {
                var count = bufferedInputStream.read(data)
                while (count != -1) {
                    byteArrayOutputStream.write(data, 0, count)
                    count = bufferedInputStream.read(data)
                }
            }

            val binaryInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())

            val bmp = BitmapFactory.decodeStream(binaryInputStream)

            if (bmp == null) {
                Log.d("XXXX", "Error downloading image: $fileName")
                return false
            }
            // Store in cache
            // PNG is lossless, so the quality argument 90 has no effect here.
            FileOutputStream(filenameKey(name + ".png")).use { fileOut ->
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fileOut)
            }

            byteArrayOutputStream.flush()
            byteArrayOutputStream.close()
            binaryInputStream.close()
            // The bitmap is never returned, so its pixels are released once the PNG has been
            // written.
            bmp.recycle()

            return true

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Decodes anew on each access, so every caller gets its own bitmap. Online resources read the
     * file under the encoded name (null if it is missing or undecodable); offline ones decode the
     * asset in RGB_565 (2 bytes per pixel, no alpha) and give null on IOException.
     */
    val bitmap: Bitmap?
        get() {
            var bitmap: Bitmap? = null
            if (isOnline) {
                bitmap = BitmapFactory.decodeFile(downloadDir + "/" + Util.encode(name))
            } else {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565

                try {
                    bitmap = Util.getAssetsFile(fileName).use { assetsFile -> BitmapFactory.decodeStream(assetsFile, null, options) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                }

            }

            return bitmap
        }

    /**
     * Keeps the aspect ratio: 400x300 to width 200 gives ratio 0.5 and height 150. Height is
     * raised to at least 1, so 1000x1 to width 100 (0.1) still scales. A bitmap already at the
     * target width is returned unscaled.
     */
    fun getBitmapOfWidth(width: Int): Bitmap? {


        val bitmap = bitmap ?: return null

        val ratio = width / bitmap.width.toFloat()

        if (bitmap.width == width) return bitmap

        val newHeight = bitmap.height * ratio

        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, (if (newHeight < 1) 1 else newHeight).toInt(), true)
        // createScaledBitmap can hand back the same instance; recycling it then would spoil the
        // returned bitmap, so only a distinct source is recycled.
        if (scaledBitmap != bitmap) bitmap.recycle()
        else
            Log.d("XXXX", "The same bitmap two times")

        return scaledBitmap

    }

    /**
     * Stretches to both sizes without keeping the aspect ratio.
     */
    fun getBitmapOfWidthAndHeight(width: Int, height: Int): Bitmap? {
        val bitmap = bitmap ?: return null

        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        if (scaledBitmap != bitmap) bitmap.recycle()
        else
            Log.d("XXXX", "The same bitmap two times")

        return scaledBitmap

    }

    /**
     * Returns 0 when no version has been stored; storeCachedBitmapVersionWithWidth builds the same
     * key text.
     */
    fun getCachedBitmapVersionWithWidth(width: Int): Int {
        val key = "CAPO_VERSION_" + downloadDir + "/" + Util.encode(name + "/" + width)

        return App.retrieveIntValue(key, 0)
    }

    /**
     * Online resources read the per-width file; offline ones ignore width and decode the whole
     * asset.
     */
    fun getCachedBitmapWithWidth(width: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (isOnline) {
            bitmap = BitmapFactory.decodeFile(downloadDir + "/" + Util.encode(name + "/" + width))

        } else {
            val options = BitmapFactory.Options()

            options.inPreferredConfig = Bitmap.Config.RGB_565

            try {
                bitmap = Util.getAssetsFile(fileName).use { assetsFile -> BitmapFactory.decodeStream(assetsFile, null, options) }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

        }

        return bitmap
    }

    val file: File
        get() = File(downloadDir + "/" + Util.encode(name))

    /**
     * Offline, the URI path is the raw fileName; online, the share copy is downloaded if absent
     * and the path is the encoded name + ".png"; null when that download fails. Both branches need
     * SectionManager.currentActivity set, or !! throws.
     */
    val uriToImage: Uri?
        get() {
            if (!isOnline) {
                val activity = SectionManager.currentActivity!!

                return Uri.parse("content://" + activity.packageName + "/" + fileName)
            } else if (isDownloadedForShare || downloadForShare()) {
                val activity = SectionManager.currentActivity!!

                return Uri.parse(
                        "content://" + activity.packageName + "/" + Util.encode(this.name + ".png")
                )
            }

            return null
        }

    /**
     * Checks the same file that getCachedBitmapWithWidth decodes.
     */
    fun isCachedBitmapDownloadedWithWidth(width: Int): Boolean {
        return File(downloadDir + "/" + Util.encode(name + "/" + width)).exists()
    }

    val isDownloadedForShare: Boolean
        get() = File(filenameKey(name + ".png")).exists()

    val isDownloaded: Boolean
        get() = File(downloadDir + "/" + Util.encode(name)).exists()

    /**
     * The template gives the same key text as getCachedBitmapVersionWithWidth, so both methods
     * address one stored value.
     */
    fun storeCachedBitmapVersionWithWidth(width: Int, version: Int) {
        val key = "CAPO_VERSION_$downloadDir/" + Util.encode(name + "/" + width)
        App.storeIntValue(key, version)
    }
}

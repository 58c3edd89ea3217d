/*
 * Checks how ResourceManager decodes a six-entry resource table and what the text and image
 * resources it hands back return. decode() writes the table again in each test. Texts come from
 * the shipped assets or from a per-resource cache, and offline images come from the assets. Online
 * images come from files in the Activity's files directory, named by Util.encode of the resource
 * name, which downloaded() points at. LocalServer serves the image URL that downloadForShare
 * fetches.
 */
package com.alvetra.caponate

import android.app.Activity
import android.graphics.BitmapFactory
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.resource.ImageResource
import com.alvetra.caponate.kt.model.resource.Resource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.resource.TextResource
import com.alvetra.caponate.kt.util.Util
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics decode real pixels, so the bitmap sizes asserted below are actual sizes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourcesTest {
    private val newsUrl = "http://texts.invalid/news?id=1"
    /**
     * The online image's name; its URL is passed separately, and the download files are named
     * after this name, not after the URL.
     */
    private val photoName = "http://images.invalid/photo"
    /**
     * The shipped 8×4 logo, written into the download folder and served by LocalServer in the
     * tests below.
     */
    private val png = Util.getAssetsFile("logo.png").readBytes()

    /** Two offline texts, an online one, a text item, the shipped image and an online image, as app.dat holds them. */
    private fun decode(photoUrl: String = "http://images.invalid/photo.png") = ResourceManager.decode(
        AppDatWriter().short(6)
            .byte(Resource.Type.TEXT.value, 0).string("welcome")
            .byte(Resource.Type.TEXT.value, 0).string("missing")
            .byte(Resource.Type.TEXT.value, 1, 0).string(newsUrl)
            .byte(Resource.Type.TEXTITEM.value, 0).string("caption")
            .byte(Resource.Type.IMAGE.value, 0).string("logo", "logo.png").byte(1).short(100)
            .byte(Resource.Type.IMAGE.value, 1, 0).string(photoName, photoUrl).byte(0).short(100)
            .reader())

    private fun downloaded(name: String) = File(Robolectric.setupActivity(Activity::class.java).filesDir, Util.encode(name))

    @Test
    fun textsComeFromTheIndexAndTheCacheAndResourcesByIndexAndName() {
        decode()

        assertEquals("Welcome to Caponate.", ResourceManager.getTextResource("welcome").string)
        // A text the assets hold nothing for reads as an empty string.
        assertEquals("", ResourceManager.getTextResource("missing").string)

        val news = ResourceManager.getTextResource(newsUrl)
        // A freshly decoded online text has nothing cached; storing a text and a version makes
        // both readable back.
        assertFalse(news.isCachedTextOnline)
        news.storeTextInCache("Today's news")
        news.storeCachedTextVersion(4)
        assertEquals("Today's news", news.readTextFromCache())
        assertEquals(4, news.cachedTextVersion)

        // Indexes follow the order in which the table was written, starting at 0.
        assertEquals(listOf("welcome", "missing", newsUrl, "caption", "logo", photoName), (0..5).map { ResourceManager.getResource(it.toShort())!!.name })
        assertTrue(ResourceManager.getTextResource(1) is TextResource)
        assertTrue(ResourceManager.getImageResource(4) is ImageResource)
        assertNull(ResourceManager.getResource(-1))
        // Indexes outside 0..5 give null rather than throwing.
        assertNull(ResourceManager.getImageResource(Short.MAX_VALUE))
        assertSame(ResourceManager.getResourceByName("logo"), ResourceManager.getImageResourceByName("logo"))
    }

    @Test
    fun anOfflineImageComesFromTheAssetsScaled() {
        SectionManager.currentActivity = Robolectric.setupActivity(Activity::class.java)
        decode()
        val logo = ResourceManager.getImageResourceByName("logo")

        assertEquals(8 to 4, logo.bitmap!!.let { it.width to it.height })
        // Width 16 keeps the 2:1 ratio of the 8×4 logo, giving height 8; width 1 would give height
        // 0.5, which comes out as 1.
        assertEquals(16 to 8, logo.getBitmapOfWidth(16)!!.let { it.width to it.height })
        assertEquals(1 to 1, logo.getBitmapOfWidth(1)!!.let { it.width to it.height })
        // With both sizes given, the ratio is not kept.
        assertEquals(5 to 7, logo.getBitmapOfWidthAndHeight(5, 7)!!.let { it.width to it.height })
        assertEquals("content://com.alvetra.caponate/logo.png", logo.uriToImage.toString())
    }

    @Test
    fun anOnlineImageComesFromTheDownloadFolderAndIsDownloadedForSharing() {
        LocalServer().use { server ->
            SectionManager.currentActivity = Robolectric.setupActivity(Activity::class.java)
            decode(server.url("/photo.png"))
            val photo = ResourceManager.getImageResourceByName(photoName)

            // With no file yet in the download folder, there is no bitmap.
            assertNull(photo.bitmap)
            downloaded(photoName).writeBytes(png)
            assertEquals(8, photo.bitmap!!.width)

            downloaded("$photoName/16").writeBytes(png)
            assertTrue(photo.isCachedBitmapDownloadedWithWidth(16))
            assertFalse(photo.isCachedBitmapDownloadedWithWidth(32))
            // The width-16 file holds the 8×4 png, and its height of 4 shows that the cached file
            // is returned unscaled.
            assertEquals(4, photo.getCachedBitmapWithWidth(16)!!.height)
            photo.storeCachedBitmapVersionWithWidth(16, 3)
            // Versions are kept per width; a width never stored reads 0.
            assertEquals(3 to 0, photo.getCachedBitmapVersionWithWidth(16) to photo.getCachedBitmapVersionWithWidth(32))

            // A 200 answer whose body is not an image makes downloadForShare return false and
            // leaves the image not downloaded.
            server.answer("/photo.png", "no image")
            assertFalse(photo.downloadForShare())
            assertFalse(photo.isDownloadedForShare)

            server.answer("/photo.png", png)
            assertTrue(photo.downloadForShare())
            // A successful download is saved under the name plus ".png", and the content URI then
            // points at that file.
            assertEquals(8, BitmapFactory.decodeFile(downloaded("$photoName.png").path).width)
            assertEquals("content://com.alvetra.caponate/" + Util.encode("$photoName.png"), photo.uriToImage.toString())
        }
    }
}

/*
 * Builds app.dat byte streams with AppDatWriter and checks what the decoders leave in shared
 * managers. The first test runs a full stream through App.decode with a real Activity. It then
 * compares the sections, the menu option actions, the bar names and the default style with what
 * was written. The other two tests give SectionManager.decode only a section table.
 * SectionManager.sections is shared, so @Before empties it before every test.
 */
package com.alvetra.caponate

import android.app.Activity
import com.alvetra.caponate.kt.manager.SectionManager
import com.alvetra.caponate.kt.model.App
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.bar.BarManager
import com.alvetra.caponate.kt.model.element.Element
import com.alvetra.caponate.kt.model.resource.Resource
import com.alvetra.caponate.kt.model.resource.ResourceManager
import com.alvetra.caponate.kt.model.section.ARCameraSection
import com.alvetra.caponate.kt.model.section.CalendarMenuSection
import com.alvetra.caponate.kt.model.section.ImageMapSection
import com.alvetra.caponate.kt.model.section.InfoSection
import com.alvetra.caponate.kt.model.section.OnlineMapSection
import com.alvetra.caponate.kt.model.section.RSSFeedSection
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.section.VideoSection
import com.alvetra.caponate.kt.model.section.WebSection
import com.alvetra.caponate.kt.model.section.menu.BasicMenuSection
import com.alvetra.caponate.kt.model.section.menu.HorizontalMenuSection
import com.alvetra.caponate.kt.model.section.menu.ListMenuSection
import com.alvetra.caponate.kt.model.section.menu.MenuSection
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecodeTest {
    /**
     * Written as a three-color table by .short(3).int(red, green, blue); defaultStyles color = 1
     * and boldColor = 2 later come back as green and blue, so those indexes count from 0.
     */
    private val red = 0xffff0000.toInt()
    private val green = 0xff00ff00.toInt()
    private val blue = 0xff0000ff.toInt()

    /**
     * The sections list outlives each test; without this clear, sections from an earlier test
     * would break the whole-list asserts.
     */
    @Before
    fun emptySections() = SectionManager.sections.clear()

    /**
     * Writes the type byte, a 0 byte, then the name; ResourcesTest writes its offline entries the
     * same way and its online ones with 1, 0 after the type.
     */
    private fun AppDatWriter.resource(type: Resource.Type, name: String) = byte(type.value, 0).string(name)
    private fun AppDatWriter.element(type: Element.Type) = element(type.value)
    private fun AppDatWriter.section(type: Section.Type, title: String) = byte(type.value).header(title)
    /**
     * Writes the MENU type byte, the menu subtype, the header and the option count as one byte.
     * Each option follows as its label, an action with the argument "2" and two zero shorts.
     * "section" decodes to Action.Type.SECTION and "noop" to a null action.
     */
    private fun AppDatWriter.menu(type: MenuSection.Type, title: String, vararg options: Pair<String, String>) =
        byte(Section.Type.MENU.value, type.value).header(title).byte(options.size)
            .apply { options.forEach { (label, action) -> string(label).action(action, "2").short(0, 0) } }

    @Test
    fun decodesEverySectionElementBarStyleAndActionSetting() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Written in decode order: config URL, color table, ten resources (index 3 is "font"),
        // default styles, action settings, a container with one calculation, one toast action, two
        // strings and two bars. A section table follows, whose third short, 12, counts the entries
        // after it. The INFO container's 11 counts its direct children: text, image, line,
        // textfield, row, calculation, container, switch, html, checkout and video. The bare
        // DATAVIEW byte fills one of the 12 slots.
        val w = AppDatWriter().head("http://localhost/caponate/app.cfg")
            .short(3).int(red, green, blue)
            .short(10).resource(Resource.Type.FILE, "file").resource(Resource.Type.CARDFILE, "card")
            .byte(Resource.Type.TEXT.value, 1, 0).string("news")
            .resource(Resource.Type.FONT, "font").resource(Resource.Type.IMAGE, "logo").string("logo.png").byte(1).short(100)
            .resource(Resource.Type.COLLECTION, "collection").resource(Resource.Type.RSSFEED, "feed")
            .resource(Resource.Type.AUDIO, "audio").resource(Resource.Type.VIDEO, "video").resource(Resource.Type.ZIP, "zip")
            .defaultStyles(font = 3, color = 1, boldColor = 2)
            // action settings: two identifiers, then an overload with its cancel flag and shading
            .byte(2, 0, 1, 3).string("first", "second", "overload").byte(1, 2)
            .byte(1).string("unused-ad").byte(1).string("pair", "pair")
            .short(1).container(null, 1).element(Element.Type.CALCULATION)
            .short(1).action("toast", "hi")
            .string("https://firebase.invalid", "key")
            .short(2).container(null, 0).string("top").container(null, 0).string(null)
            .short(0, 0, 12)
            .section(Section.Type.INFO, "Info").container(null, 11)
            .element(Element.Type.TEXT).byte(1).string("hello").int(0).byte(0).short(0xff).string("12").byte(0xff, 0xff)
            .element(Element.Type.IMAGE).byte(2).string("logo").int(0)
            .element(Element.Type.LINE).short(3).byte(1)
            .element(Element.Type.TEXTFIELD).byte(1).string("field").int(0).string("reference").byte(1, 0, 3, 1, 0, 0, 0)
            .container(Element.Type.ROW.value, 2).container(null, 1).element(Element.Type.LINE).short(0xff).byte(0)
            .container(null, 0)
            .element(Element.Type.CALCULATION)
            .container(Element.Type.CONTAINER.value, 1).element(Element.Type.PAYPAL_CHECKOUT)
            .container(Element.Type.SWITCH.value, 0).string("reference", "field").byte(1)
            .element(Element.Type.HTML).byte(2).short(2).zeros(4)
            .element(Element.Type.PAYPAL_CHECKOUT)
            .element(Element.Type.VIDEO).byte(1).string("clip").int(0).byte(1).string("thumb").byte(0, 1, 1)
            .menu(MenuSection.Type.BASIC, "Basic", "Open" to "section", "Nothing" to "noop")
            .menu(MenuSection.Type.HORIZONTAL, "Horizontal", "Call" to "call")
            .byte(Section.Type.DATAVIEW.value)
            .menu(MenuSection.Type.LIST, "List", "Share" to "share")
            .section(Section.Type.MAP_BITMAP, "Map").section(Section.Type.CALENDAR, "Calendar").byte(0)
            .section(Section.Type.FEED, "Feed").section(Section.Type.ONLINEMAP, "Online map")
            .section(Section.Type.WEB, "Web").section(Section.Type.AR_CAMERA, "Camera")
            .section(Section.Type.VIDEO, "Video")

        // runBlocking holds the test thread until App.decode is done, so the asserts below see the
        // managers it filled.
        runBlocking { App.decode(activity, w.reader()) }

        val sections = SectionManager.sections
        assertEquals(
            listOf(InfoSection::class, BasicMenuSection::class, HorizontalMenuSection::class, null,
                ListMenuSection::class, ImageMapSection::class, CalendarMenuSection::class, RSSFeedSection::class,
                OnlineMapSection::class, WebSection::class, ARCameraSection::class, VideoSection::class),
            sections.map { it?.let { s -> s::class } })
        assertEquals(
            listOf("Info", "Basic", "Horizontal", null, "List", "Map", "Calendar", "Feed", "Online map", "Web",
                "Camera", "Video"),
            sections.map { it?.header?.title })
        // The fourth MenuSection is the Calendar section, written as a plain section plus a 0
        // byte, so its option list is empty.
        assertEquals(
            listOf(listOf("Open" to Action.Type.SECTION, "Nothing" to null), listOf("Call" to Action.Type.CALL),
                listOf("Share" to Action.Type.SHARE), listOf()),
            sections.filterIsInstance<MenuSection>().map { m -> m.options.map { it.label to it.action?.getType() } })
        // The second bar was written with a null name, so only "top" becomes a key.
        assertEquals(setOf("top"), BarManager.getBars().keys)
        val style = Section.sectionDefaultStyle!!
        // Font index 3 picks the fourth resource written, "font", and the style holds that same
        // object.
        assertSame(ResourceManager.getFontResource(3), style.font)
        assertEquals(green, style.fontColor!!.color)
        assertEquals(blue, style.fontBoldColor!!.color)
    }

    @Test
    fun aDataviewFirstKeepsItsIndexEmpty() {
        // The third short gives a section count of 2: a DATAVIEW type byte with nothing after it,
        // then an INFO section "After" with an empty container.
        val w = AppDatWriter().short(0, 0, 2).byte(Section.Type.DATAVIEW.value)
            .byte(Section.Type.INFO.value).header("After").container(null, 0)

        SectionManager.decode(w.reader())

        // The DATAVIEW slot stays null at index 0 rather than being dropped, so "After" keeps
        // index 1.
        assertEquals(listOf(null, "After"), SectionManager.sections.map { it?.header?.title })
    }

    @Test
    fun anUnknownElementTypeEndsTheDecode() {
        val w = AppDatWriter().short(0, 0, 1).byte(Section.Type.INFO.value).header("Bad").container(null, 1).byte(99)

        // Element type 99 matches no element, and the decode fails with NoSuchElementException
        // instead of skipping that child.
        assertThrows(NoSuchElementException::class.java) { SectionManager.decode(w.reader()) }
    }
}

/*
 * Holds the app's resource table. decode reads a short count, then for each entry a type byte and
 * the matching subclass, appending it to a list for index lookup and to a map for name lookup;
 * each call appends, so indices continue after entries from earlier calls. Initializing this
 * object loads the text index first. The font, image and generic index getters return null outside
 * the list's range; every other getter casts directly and throws ClassCastException when the entry
 * has another type.
 */
package com.alvetra.caponate.kt.model.resource

import com.alvetra.caponate.kt.model.BinaryReader
import java.util.ArrayList
import java.util.LinkedHashMap

object ResourceManager {
    private val resources = ArrayList<Resource>()
    /**
     * Filled by decode under each resource's name; a by-name lookup of an absent name fails the
     * cast.
     */
    private val resourcesMap = LinkedHashMap<String, Resource>()

    init {
        TextResource.initTextIndex()
    }

    fun decode(binaryReader: BinaryReader) {
        val numberOfResources = binaryReader.readShort()
        // The count is a signed short, so zero or negative values decode nothing.
        if (numberOfResources > 0) {
            for (i in 0 until numberOfResources) {
                val type = Resource.Type.fromInt(binaryReader.readByte().toInt())
                val resource = when (type) {
                    Resource.Type.FILE, Resource.Type.CARDFILE -> FileResource(binaryReader)
                    Resource.Type.TEXT -> TextResource(binaryReader)
                    Resource.Type.FONT -> FontResource(binaryReader)
                    Resource.Type.IMAGE -> ImageResource(binaryReader)
                    Resource.Type.COLLECTION -> CollectionResource(binaryReader)
                    Resource.Type.RSSFEED -> FeedResource(binaryReader)
                    Resource.Type.AUDIO -> AudioResource(binaryReader)
                    Resource.Type.VIDEO -> VideoResource(binaryReader)
                    Resource.Type.ZIP -> ZipResource(binaryReader)
                    // TEXTITEM and TILESET read the common part, so the next entry and every
                    // index after this one stay in place.
                    else -> Resource(binaryReader)
                }
                resources.add(resource)
                // Unnamed resources can be reached only by index; a repeated name replaces the
                // earlier map entry while both stay in the list.
                resource.name?.let { resourcesMap[it] = resource }
            }
        }
    }

    fun getCollectionResource(index: Short): CollectionResource {
        return resources[index.toInt()] as CollectionResource
    }

    fun getCollectionResourceByName(name: String): CollectionResource {
        return resourcesMap[name] as CollectionResource
    }

    fun getFontResource(index: Byte): FontResource? {
        // A Byte index runs from -128 to 127, so this getter can reach only the first 128
        // resources.
        if (index >= resources.size || index < 0) return null
        return resources[index.toInt()] as FontResource
    }

    fun getImageResource(index: Short): ImageResource? {
        if (index >= resources.size || index < 0) return null

        return resources[index.toInt()] as ImageResource
    }

    fun getImageResourceByName(imageResourceIdName: String): ImageResource {
        return resourcesMap[imageResourceIdName] as ImageResource
    }

    fun getResource(index: Short): Resource? {
        if (index >= resources.size || index < 0) return null

        return resources[index.toInt()]
    }

    fun getResourceByName(name: String): Resource {
        return resourcesMap[name] as Resource
    }

    fun getTextResource(resource_name: String): TextResource {
        return resourcesMap[resource_name] as TextResource
    }

    /**
     * Has no bounds check; an index outside the list throws IndexOutOfBoundsException.
     */
    fun getTextResource(index: Short): TextResource {
        return resources[index.toInt()] as TextResource
    }
}

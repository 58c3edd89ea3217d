/*
 * Decodes a container element and the whole tree of child elements nested under it from a
 * BinaryReader. It also forwards listener, action, section and data-source lookups to its parent.
 * Element's constructor reads the shared header first; decode then reads a child count and builds
 * each child with this container as its parent. Nested containers recurse through this same path,
 * and clean walks the finished tree depth first.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.interfaces.DataSource
import com.alvetra.caponate.kt.model.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.interfaces.SwitchListener
import com.alvetra.caponate.kt.model.interfaces.TextFieldListener
import com.alvetra.caponate.kt.model.section.Section

open class ContainerElement : Element, ParentInterface {
    private var childs: MutableList<Element> = mutableListOf()
    private var layoutGravity = 0

    /**
     * Builds an empty container: no children, and nothing is read from a stream.
     */
    constructor(pi: ParentInterface) : super(pi)

    /**
     * super reads the Element header before decode runs, so child records must follow it in the
     * stream. Subclass init blocks read their own fields only after every child is built.
     */
    constructor(br: BinaryReader, parent: ParentInterface?) : super(br, parent) {
        this.decode(br)
    }

    private fun decode(br: BinaryReader) {
        // The count is unsigned, so from 0 to 255 children; a zero count leaves the list empty.
        val nbrElements = br.readUnsignedByte()
        if (nbrElements > 0) {
            for (i in 0 until nbrElements) {
                // Rows only hold containers, so their children carry no type byte
                val t =
                    if (this is HorizontalContainerElement) Type.CONTAINER else Element.Type.fromInt(
                        br.readByte().toInt()
                    )
                // Each branch builds a child that consumes its own record and leaves the reader at
                // the next child. Any type not listed stops decoding with an Error.
                when (t) {
                    Type.TEXT -> this.childs.add(TextElement(br, this))
                    Type.IMAGE -> this.childs.add(ImageElement(br, this))
                    Type.LINE -> this.childs.add(LineElement(br, this))
                    Type.TEXTFIELD -> this.childs.add(TextFieldElement(br, this))
                    Type.ROW -> this.childs.add(HorizontalContainerElement(br, this))
                    Type.CALCULATION -> this.childs.add(CalculationElement(br, this))
                    Type.CONTAINER -> this.childs.add(VerticalContainerElement(br, this))
                    Type.SWITCH -> this.childs.add(SwitchContainerElement(br, this))
                    Type.HTML -> this.childs.add(HtmlElement(br, this))
                    Type.PAYPAL_CHECKOUT -> this.childs.add(Element(br, this))
                    Type.VIDEO -> this.childs.add(VideoElement(br, this))
                    else -> throw Error("Unrecognized element type :$t")
                }
            }
        }
    }

    /**
     * Cleans this element first, then each child in list order, so a nested container cleans its
     * whole subtree.
     */
    override fun clean() {
        super.clean()
        for (e: Element in this.childs) {
            e.clean()
        }
    }

    /**
     * With no parent, these lookups yield null and propagateAction does nothing.
     */
    override val switchListener: SwitchListener?
        get() = this.parent?.switchListener

    override val textFieldListener: TextFieldListener?
        get() = this.parent?.textFieldListener

    override fun propagateAction(theAction: Action) {
        this.parent?.propagateAction(theAction)
    }

    override fun getParentSection(): Section? {
        return this.parent?.getParentSection()
    }

    override fun getDataSource(): DataSource? {
        return this.parent?.getDataSource()
    }

    override val width: Float
        get() = floatWidth

    fun setLayoutGravity(g: Int) {
        this.layoutGravity = g
    }
}

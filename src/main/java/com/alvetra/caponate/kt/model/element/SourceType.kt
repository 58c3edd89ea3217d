package com.alvetra.caponate.kt.model.element

/**
 * Where an element's content comes from.
 */
enum class SourceType(val value: Int) {
    /**
     * Codes start at 1, so fromInt throws for 0.
     */
    TEXT(1),
    RESOURCE(2),
    FIELD(3),
    REFERENCE(4),
    URL(5);

    companion object {
        /**
         * Throws NoSuchElementException for any value outside 1 to 5.
         */
        fun fromInt(value: Int) = SourceType.values().first { it.value == value }
    }
}

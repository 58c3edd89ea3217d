/*
 * A marker interface with no members; Section's textFieldListener getter always returns null.
 */
package com.alvetra.caponate.kt.model.interfaces

interface TextFieldListener

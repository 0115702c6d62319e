/*
 * A marker interface with no members, used only as a type.
 */
package com.alvatia.public_classes

interface EntryValue

/*
 * Declares an abstract base for read-only collections whose elements are typed as Any.
 */
package com.alvatia.public_classes

abstract class ItemCollection : Collection<Any>

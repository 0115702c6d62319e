/*
 * An abstract base for iterables of nullable elements, so each subclass must supply iterator().
 */
package com.alvatia.public_classes

abstract class IterableBase : Iterable<Any?>

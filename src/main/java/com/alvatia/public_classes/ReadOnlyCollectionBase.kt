package com.alvatia.public_classes

/**
 * ReadOnlyCollectionBase - Base for a read-only collection.
 */
abstract class ReadOnlyCollectionBase : Collection<Any?>

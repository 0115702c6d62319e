/*
 * An abstract class with no members of its own.
 */
package com.alvatia.public_classes

abstract class LinkAnnotation

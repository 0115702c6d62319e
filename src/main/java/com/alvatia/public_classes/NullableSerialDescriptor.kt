/*
 * Describes the nullable form of a wrapped SerialDescriptor. Every structural query forwards to
 * the wrapped descriptor, while isNullable is always true and serialName and toString gain a
 * trailing question mark. Element names are computed once at construction and exposed through
 * CachedNames.
 */
package com.alvatia.public_classes

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(SealedSerializationApi::class)
internal class NullableSerialDescriptor(original: SerialDescriptor) : SerialDescriptor, CachedNames {
   val original: SerialDescriptor

   override val annotations: List<Annotation>
      get() {
         return this.original.annotations
      }

   override val elementNames: Set<String>

   override val elementsCount: Int
      get() {
         return this.original.elementsCount
      }

   override val isInline: Boolean
      get() {
         return this.original.isInline
      }

   override val isNullable: Boolean
      get() {
         return true
      }

   override val kind: SerialKind
      get() {
         return this.original.kind
      }

   override val serialName: String

   init {
      this.original = original
      // For example, a wrapped serial name of kotlin.String becomes kotlin.String? here.
      this.serialName = original.serialName + "?"
      this.elementNames = CachedNamesKt.namesOf(original)
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is NullableSerialDescriptor) {
         return false
      } else {
         // Two wrappers are equal when their wrapped descriptors are equal, and a wrapper never
         // equals a descriptor that is not a NullableSerialDescriptor, including the one it wraps.
         return this.original == other.original
      }
   }

   override fun getElementAnnotations(index: Int): List<Annotation> {
      return this.original.getElementAnnotations(index)
   }

   override fun getElementDescriptor(index: Int): SerialDescriptor {
      return this.original.getElementDescriptor(index)
   }

   override fun getElementIndex(name: String): Int {
      return this.original.getElementIndex(name)
   }

   override fun getElementName(index: Int): String {
      return this.original.getElementName(index)
   }

   override fun hashCode(): Int {
      // The hash is derived only from the wrapped descriptor, which keeps it consistent with
      // equals.
      return this.original.hashCode() * 31
   }

   override fun isElementOptional(index: Int): Boolean {
      return this.original.isElementOptional(index)
   }

   override fun toString(): String {
      return this.original.toString() + "?"
   }
}

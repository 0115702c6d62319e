package com.alvatia.public_classes

/** The element kind that MappingFunction kind 6 selects. */
interface TargetElement : BaseElement

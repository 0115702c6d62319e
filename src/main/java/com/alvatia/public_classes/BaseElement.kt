package com.alvatia.public_classes

/** An element that MappingFunction kind 6 narrows to a TargetElement. */
interface BaseElement

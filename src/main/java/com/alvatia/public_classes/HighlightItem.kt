package com.alvatia.public_classes

/** An entry of a HighlightSavedState's highlights. */
interface HighlightItem

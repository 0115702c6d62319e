package com.alvatia.public_classes

class DelimitedRangesSource(
    @JvmField val text: CharSequence,
    @JvmField val limit: Int,
    @JvmField val finder: (CharSequence, Int) -> ObjectPair?
)

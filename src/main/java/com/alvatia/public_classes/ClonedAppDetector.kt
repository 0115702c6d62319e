package com.alvatia.public_classes

/** Checks whether the app runs as a clone, from the files path of its device provider. */
class ClonedAppDetector(@JvmField val provider: Any?)

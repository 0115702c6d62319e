package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

/** A state flow whose value is swapped with compareAndSet. */
typealias MutableState = MutableStateFlow<Any?>

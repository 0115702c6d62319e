package com.alvatia.public_classes

import java.util.concurrent.atomic.AtomicInteger

/** A count of pending work. */
interface Counter {
    val pending: AtomicInteger
}

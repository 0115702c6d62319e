/*
 * Holds a DisposableHandle set after construction; reading it before that throws.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.DisposableHandle

class HandlerNode {
    lateinit var handle: DisposableHandle
}

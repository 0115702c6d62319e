package com.alvatia.public_classes

import java.util.UUID

object ApiCaller {
    fun newSessionId(): String = UUID.randomUUID().toString()
}

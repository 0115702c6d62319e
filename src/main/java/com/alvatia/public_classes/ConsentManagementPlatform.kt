package com.alvatia.public_classes

/** Holds the outcome that CallbackFunction's kind 3 hands back. */
interface ConsentManagementPlatform {
    val result: Any?
}

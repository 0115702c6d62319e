package com.alvatia.public_classes

/** Marks a suspend block compiled as a continuation, which can be invoked directly. */
interface RestrictedContinuation

package com.alvatia.public_classes

/** Wraps one result value, as SelectingCallable returns it. */
class ResultHolder(@JvmField val result: Any?)

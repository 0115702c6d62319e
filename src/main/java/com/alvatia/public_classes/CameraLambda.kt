package com.alvatia.public_classes

/** A camera callback holding its argument; kind picks which callback it is. */
class CameraLambda(val value: Any?, val kind: Int)

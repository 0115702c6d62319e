package com.alvatia.public_classes

/** The parameters of one SDK request: its request id, shared by every check run for it. */
typealias ApiParams = RequestContext

package com.alvatia.public_classes

enum class DetectionResult {
    FOUND,
    NOT_FOUND,
    SUSPICIOUS,
    METHOD_UNAVAILABLE
}

package com.alvatia.public_classes

/** Risk found by the device-security scan, lowest first; callers compare by this order. */
enum class RiskLevel { SAFE, LOW, MEDIUM, HIGH, CRITICAL }

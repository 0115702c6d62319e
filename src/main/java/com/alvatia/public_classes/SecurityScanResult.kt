package com.alvatia.public_classes

/** Outcome of a device-security scan: the risk level and the checks that found something. */
class SecurityScanResult(
    @JvmField val riskLevel: RiskLevel,
    @JvmField val findings: List<String>,
)

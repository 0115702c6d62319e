/*
 * attached and active start false and may change later, while the session, config, spec and
 * capture types stay fixed from construction.
 */
package com.alvatia.public_classes

import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.UseCaseConfig

/** One use case's session, config and stream spec, and whether it is attached and active. */
class UseCaseInfo(
    val session: SessionConfig,
    val config: UseCaseConfig<*>,
    val spec: StreamSpec,
    val captureTypes: List<*>
) {
    var attached = false
    var active = false
}

/*
 * Reads the capture switches from RemoteConfigManager on every call and caches nothing.
 * isInitialized guards everything, isEnabled is the master switch, and Channels answers
 * per-channel questions and gives the timing values.
 */
package com.alvatia.public_classes

/**
 * Behavioural capture settings: capture is on when the config or the stored preference turns it
 * on; each channel is on unless the config's switches turn its key off.
 */
object BehaviouralConfigProvider {
    /** True once the remote config has been loaded; nothing is captured before that. */
    @JvmStatic
    fun isInitialized(): Boolean = RemoteConfigManager.config != null

    @JvmStatic
    fun isEnabled(): Boolean = RemoteConfigManager.isBehaviouralEnabled

    /**
     * getConfig and options return the same Channels object, which holds no snapshot, so later
     * config changes show through.
     */
    @JvmStatic
    fun getConfig(): Channels = Channels

    @JvmStatic
    fun options(): Channels = Channels

    /**
     * Each getter reads the config anew. A numeric value that is missing or not a Number falls
     * back to its default, and toLong truncates fractions, so 2.9 gives 2.
     */
    object Channels {
        /**
         * Several getters share a key: touch and touch capture both read touch, and keystroke and
         * text capture both read keystroke.
         */
        private fun on(key: String): Boolean = !RemoteConfigManager.isKeyDisabled(key)
        fun isKeystrokeEnabled(): Boolean = on("keystroke")
        fun isTouchEnabled(): Boolean = on("touch")
        fun isSensorEnabled(): Boolean = on("sensor")
        fun isScrollEnabled(): Boolean = on("scroll")
        fun isMotionEnabled(): Boolean = on("motion")
        fun isTouchStateEnabled(): Boolean = on("touchState")
        fun isTouchCaptureEnabled(): Boolean = on("touch")
        fun isTextCaptureEnabled(): Boolean = on("keystroke")
        fun isInputHookEnabled(): Boolean = on("clipboard")
        fun isFocusCaptureEnabled(): Boolean = on("focus")
        /** Samples per second for the motion sensors; 50 unless the config's switches set one. */
        fun getSensorFrequency(): Long = (RemoteConfigManager.getConfigMap()["sensorFrequency"] as? Number)?.toLong() ?: 50L
        /** Seconds without a touch before the state machine goes idle; 30 unless the config sets one. */
        val idleTimeoutSeconds: Long get() = (RemoteConfigManager.getConfigMap()["idleTimeout"] as? Number)?.toLong() ?: 30L
        /** Seconds without activity before the session times out; 1800 unless the config sets one. */
        val inactivityTimeoutSeconds: Long get() = (RemoteConfigManager.getConfigMap()["inactivityTimeout"] as? Number)?.toLong() ?: 1800L
    }
}

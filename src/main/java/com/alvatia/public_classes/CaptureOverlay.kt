/*
 * Returns without doing anything when there is no activity, when behavioural capture is off, or
 * when the window has no decor view yet. peekDecorView only reads the view and does not create it.
 */
package com.alvatia.public_classes

/**
 * When behavioural capture is on, hooks the current screen's views for touch, text and focus
 * capture, and starts the motion sensors.
 */
fun ActivityHolder.showOverlayIfDue() {
    val screen = activity ?: return
    if (!BehaviouralConfigProvider.isEnabled()) return
    val root = screen.window?.peekDecorView()?.rootView ?: return
    // Attaching the touch hooks is posted to the UI thread because views may only be touched
    // there. The sensors may start before that attach has run.
    screen.runOnUiThread { TouchSensorUploader(screen).attachToView(root) }
    if (BehaviouralConfigProvider.getConfig().isSensorEnabled()) SensorUploader(screen).startSensors()
}

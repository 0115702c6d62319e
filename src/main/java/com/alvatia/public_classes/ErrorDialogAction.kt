package com.alvatia.public_classes

/** The OK of an error dialog that only informs: the dialog closes itself, and nothing else runs. */
class ErrorDialogAction(@JvmField val kind: Int) : () -> Unit {
    override fun invoke() {}
}

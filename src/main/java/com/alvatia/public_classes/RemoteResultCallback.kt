package com.alvatia.public_classes

import android.os.IInterface

/** The binder a remote worker service answers a call through. */
interface RemoteResultCallback : IInterface

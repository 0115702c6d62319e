package com.alvatia.public_classes

/** The device-state part of [AndroidDeviceRawData]; its collector's step fills it. */
class DeviceStateRawData

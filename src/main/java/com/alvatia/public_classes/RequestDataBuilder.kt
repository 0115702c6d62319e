/*
 * Maps the SDK's options onto a DeviceInfo2. Plain fields are passed through, and enum fields
 * become their names. A null options object, or any null field, gives null in that slot.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options

/**
 * The client params of a request (ConfigRequest key "d"), read from the SDK's options.
 */
object RequestDataBuilder {
    fun buildRequestData(options: Options?): DeviceInfo2 = DeviceInfo2(
        options?.phoneNumber,
        options?.userId,
        options?.phoneInputType?.name,
        options?.otpInputType?.name,
        options?.userEventType?.name,
        options?.sessionId,
        options?.merchantId,
        options?.additionalAttributes
    )
}

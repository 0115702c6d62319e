package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import androidx.activity.ComponentActivity
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import kotlin.jvm.internal.Lambda

/**
 * Dispatches on id. Each id expects one target type, and a target of another type throws
 * ClassCastException.
 */
class SwitchLambda(val id: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> target as ComponentActivity
            // Ids 1, 3, 5, 7, 9, 12 and 14 run a nested SwitchLambda and cast its result to
            // StoreOwner. Id 10 does the same with an OwnerProducer.
            1 -> (target as SwitchLambda).invoke() as StoreOwner
            2 -> target as PanVerificationFragment
            3 -> (target as SwitchLambda).invoke() as StoreOwner
            4 -> target as ConfirmAadhaarFragment
            5 -> (target as SwitchLambda).invoke() as StoreOwner
            6 -> target as LoadingScreenFragment
            7 -> (target as SwitchLambda).invoke() as StoreOwner
            8 -> target as PanVerificationFragment
            9 -> (target as SwitchLambda).invoke() as StoreOwner
            10 -> (target as OwnerProducer).invoke() as StoreOwner
            11 -> target as PersonalDetailsFragment
            12 -> (target as SwitchLambda).invoke() as StoreOwner
            13 -> target as SelfieFragment
            14 -> (target as SwitchLambda).invoke() as StoreOwner
            15 -> {
                (target as io.sentry.android.replay.z).U.set(true)
                // Returns Unit; setting the flag is the only effect.
                Unit
            }
            16 -> {
                val matrix = Matrix()
                val config = (target as io.sentry.android.replay.screenshot.b).d
                // Scale factors are taken from the target's config.
                matrix.preScale(config.c, config.d)
                matrix
            }
            17 -> Canvas((target as io.sentry.android.replay.util.e).R.value as Bitmap)
            18 -> {
                val holder = target as ValueTriple
                val videoConfig = holder.second as io.sentry.android.replay.video.a
                val options = holder.first as SentryOptions
                val mimeType = videoConfig.f
                var bitRate = videoConfig.e
                try {
                    val videoCapabilities: MediaCodecInfo.VideoCapabilities? =
                        (holder.third as MediaCodec).codecInfo
                            .getCapabilitiesForType(mimeType).videoCapabilities
                    // If the encoder reports a bitrate range that excludes the requested value,
                    // the value is clamped to the nearest bound. For example, a range of 1000 to
                    // 5000 with 8000 requested gives 5000.
                    if (videoCapabilities != null
                        && !videoCapabilities.bitrateRange.contains(bitRate)) {
                        options.logger.log(
                            SentryLevel.DEBUG,
                            "Encoder doesn't support the provided bitRate: $bitRate, the value will be clamped to the closest one"
                        )
                        bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
                    }
                } catch (e: Throwable) {
                    // If codec info can't be read, this is only logged and the requested bitrate
                    // is kept.
                    options.logger.log(SentryLevel.DEBUG, "Could not retrieve MediaCodec info", e)
                }
                val format = MediaFormat.createVideoFormat(mimeType, videoConfig.b, videoConfig.c)
                format.setInteger("color-format", 2130708361)
                format.setInteger("bitrate", bitRate)
                format.setFloat("frame-rate", videoConfig.d)
                // A key frame every 6 seconds; MediaFormat reads this key in seconds.
                format.setInteger("i-frame-interval", 6)
                format
            }
            else -> (target as io.sentry.android.sqlite.c).R.count
        }
    }
}

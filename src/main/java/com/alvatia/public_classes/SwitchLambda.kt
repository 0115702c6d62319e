/*
 * Runs one of many small zero-argument functions over target, chosen by id. Some ids cast target
 * to an activity or fragment, and others unwrap a nested SwitchLambda or function and narrow its
 * result to a ViewModelStoreOwner. Ids 15 to 18 look up members of target by name through field to
 * flag a content change, build a scaling matrix or a one-pixel canvas, or build a video
 * MediaFormat. Any other id returns the row count of target as a Cursor. The id and the type of
 * target must agree, or a cast throws ClassCastException.
 */
package com.alvatia.public_classes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.database.Cursor
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStoreOwner
import io.sentry.android.replay.ScreenshotRecorderConfig
import java.util.concurrent.atomic.AtomicBoolean
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import kotlin.jvm.internal.Lambda

class SwitchLambda(val id: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> target as ComponentActivity
            // Ids 1, 3, 5, 7, 9, 12 and 14 call an inner SwitchLambda and narrow its result. The
            // chain therefore fails if the inner result is not a ViewModelStoreOwner.
            1 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            2 -> target as PanVerificationFragment
            3 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            4 -> target as ConfirmAadhaarFragment
            5 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            6 -> target as LoadingScreenFragment
            7 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            8 -> target as PanVerificationFragment
            9 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            10 -> (target as () -> Any?).invoke() as ViewModelStoreOwner
            11 -> target as PersonalDetailsFragment
            12 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            13 -> target as SelfieFragment
            14 -> (target as SwitchLambda).invoke() as ViewModelStoreOwner
            15 -> {
                (target!!.field("contentChanged") as AtomicBoolean).set(true)
                Unit
            }
            16 -> {
                val matrix = Matrix()
                val config = target!!.field("config") as ScreenshotRecorderConfig
                // preScale on a fresh identity matrix gives a pure scale; factors of 0.5 and 0.5
                // halve both axes.
                matrix.preScale(config.scaleFactorX, config.scaleFactorY)
                matrix
            }
            17 -> Canvas((target!!.field("lazySinglePixelBitmap") as Lazy<*>).value as Bitmap)
            18 -> {
                val holder = target!!
                val videoConfig = holder.field("muxerConfig")!!
                val options = holder.field("options") as SentryOptions
                val mimeType = videoConfig.field("mimeType") as String
                var bitRate = videoConfig.field("bitRate") as Int
                try {
                    val videoCapabilities: MediaCodecInfo.VideoCapabilities? =
                        (holder.field("mediaCodec") as MediaCodec).codecInfo
                            .getCapabilitiesForType(mimeType).videoCapabilities
                    // The bit rate is clamped only when the codec reports a range. For example, a
                    // range of 1,000,000 to 4,000,000 turns 8,000,000 into 4,000,000.
                    if (videoCapabilities != null
                        && !videoCapabilities.bitrateRange.contains(bitRate)) {
                        options.logger.log(
                            SentryLevel.DEBUG,
                            "Encoder doesn't support the provided bitRate: $bitRate, the value will be clamped to the closest one"
                        )
                        bitRate = videoCapabilities.bitrateRange.clamp(bitRate)
                    }
                } catch (e: Throwable) {
                    // A failure while querying the codec keeps the configured bit rate and is only
                    // logged.
                    options.logger.log(SentryLevel.DEBUG, "Could not retrieve MediaCodec info", e)
                }
                val format = MediaFormat.createVideoFormat(mimeType, videoConfig.field("recordingWidth") as Int, videoConfig.field("recordingHeight") as Int)
                format.setInteger("color-format", 2130708361)
                format.setInteger("bitrate", bitRate)
                format.setFloat("frame-rate", (videoConfig.field("frameRate") as Int).toFloat())
                format.setInteger("i-frame-interval", 6)
                format
            }
            else -> (target as Cursor).count
        }
    }
}

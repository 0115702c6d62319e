/*
 * Bundles many unrelated interface implementations into one class, with the integer kind passed to
 * the constructor choosing the behaviour where methods differ. The companion holds one shared
 * instance for each kind from 1 to 23, so callers pick a behaviour by choosing an instance. Most
 * methods ignore kind; convertAnnotation, readPoint, toString, isEqual and createBounds branch on
 * it. getDisplayBounds reads hidden framework fields by reflection and falls back to public
 * display calls when they are absent. The only field is the immutable kind, so instances carry no
 * state between calls.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.pdf.component.HighlightAnnotation
import android.graphics.pdf.component.PdfPagePathObject
import android.graphics.pdf.component.StampAnnotation
import android.view.DisplayCutout

import androidx.room.migration.AutoMigrationSpec
import androidx.work.WorkerParameters

import com.calletor.ui.SecureBaseActivity
import com.google.android.gms.common.api.Status
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig

import io.sentry.android.core.m0

import java.lang.reflect.InvocationTargetException

/**
 * kind is fixed at construction; a value that matches no branch takes the else branch, so kind 3
 * in readPoint reads a point and kind 1 in convertAnnotation expects a stamp.
 */
open class PolicyDispatcher(@JvmField val kind: Int) : Configurator, WindowBoundsCalculator, AnnotationConverter,
    ValueParser, EqualityPolicy, MessageInfoSource, StatusExceptionConverter, RootSelector, WindowMetricsProvider,
    TimeOffsetSource, MenuCallback, StopObserver, NaNValueSource, StartObserver, AutoMigrationSpec {
    /**
     * Each call registers the same seven record types, each with its encoder's single INSTANCE.
     */
    override fun configure(builder: EncoderConfig<*>) {
        builder.registerEncoder(BatchRecord::class.java, BatchRecordEncoder.INSTANCE)
        builder.registerEncoder(ClientRecord::class.java, ClientRecordEncoder.INSTANCE)
        builder.registerEncoder(ConnectionRecord::class.java, ConnectionRecordEncoder.INSTANCE)
        builder.registerEncoder(RequestRecord::class.java, RequestRecordEncoder.INSTANCE)
        builder.registerEncoder(EventRecord::class.java, EventRecordEncoder.INSTANCE)
        builder.registerEncoder(ComplianceRecord::class.java, ComplianceRecordEncoder.INSTANCE)
        builder.registerEncoder(PrivacyRecord::class.java, PrivacyRecordEncoder.INSTANCE)
    }

    /**
     * Starts from the window configuration's bounds (getBounds in multi-window mode, getAppBounds
     * otherwise), then, outside multi-window mode, widens them over a navigation bar or cutout
     * insets so the result can reach the full real display size.
     */
    override fun getDisplayBounds(activity: SecureBaseActivity): Rect {
        val bounds = Rect()

        val config = activity.resources.configuration
        try {
            // Read the bounds from the hidden Configuration#windowConfiguration.
            val windowConfigField = Configuration::class.java.getDeclaredField("windowConfiguration")
            // The field is hidden, so access must be forced before get can read it.
            windowConfigField.isAccessible = true
            val windowConfig = windowConfigField.get(config)
            if (activity.isInMultiWindowMode) {
                val winBounds = windowConfig.javaClass.getDeclaredMethod("getBounds").invoke(windowConfig)
                bounds.set(winBounds as Rect)
            } else {
                val appBounds = windowConfig.javaClass.getDeclaredMethod("getAppBounds").invoke(windowConfig)
                bounds.set(appBounds as Rect)
            }
        } catch (e: Exception) {
            // Only reflection failures fall back to the public display size; any other exception
            // propagates.
            if (e is NoSuchFieldException
                || e is NoSuchMethodException
                || e is IllegalAccessException
                || e is InvocationTargetException
            ) {
                m0.l(WindowBoundsCalculator.TAG, e)
                activity.windowManager.defaultDisplay.getRectSize(bounds)
            } else {
                throw e
            }
        }

        // getRealSize gives the physical display size, including system decorations, used as the
        // target the bounds are grown toward.
        @Suppress("DEPRECATION") val display = activity.windowManager.defaultDisplay
        val realSize = Point()
        display.getRealSize(realSize)

        // Add back a navigation bar that the bounds leave out.
        if (!activity.isInMultiWindowMode) {
            val resources = activity.resources
            // The dimension is looked up by name; an id of 0 means the resource is missing, so
            // navHeight becomes 0 and no side matches unless already flush.
            val navId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navHeight = if (navId > 0) resources.getDimensionPixelSize(navId) else 0

            // Only one side is adjusted, tried in the order bottom, right, left. Example: real
            // size 1080x2400, bounds.bottom 2274, navHeight 126 gives 2274 + 126 = 2400, so bottom
            // becomes 2400.
            val bottomCinset = bounds.bottom + navHeight
            val rightCinset = bounds.right + navHeight
            if (bottomCinset == realSize.y) {
                bounds.bottom = bottomCinset
            } else if (rightCinset == realSize.x) {
                bounds.right = rightCinset
            } else if (bounds.left == navHeight) {
                bounds.left = 0
            }

        }
        //when rect is small than the realDisplay set left, right, top, bottom to cutout insets
        if ((bounds.width() < realSize.x || bounds.height() < realSize.y) && !activity.isInMultiWindowMode) {
            var displayCutout: DisplayCutout? = null
            try {
                //reflection
                val clazz = Class.forName("android.view.DisplayInfo")
                val constructor = clazz.getConstructor()
                constructor.isAccessible = true
                val obj: Any = constructor.newInstance()
                val method = display.javaClass.getDeclaredMethod("getDisplayInfo", obj.javaClass)
                method.isAccessible = true
                method.invoke(display, obj)
                val cutoutField = obj.javaClass.getDeclaredField("displayCutout")
                cutoutField.isAccessible = true
                val cutout = cutoutField[obj]
                if (cutout is DisplayCutout) {
                    displayCutout = cutout
                }
            } catch (e: Exception) {
                if (e is ClassNotFoundException
                    || e is NoSuchMethodException
                    || e is NoSuchFieldException
                    || e is IllegalAccessException
                    || e is InvocationTargetException
                    || e is InstantiationException
                ) {
                    m0.l(WindowBoundsCalculator.TAG, e)
                } else {
                    throw e
                }
            }
            if (displayCutout != null) {
                // A side is widened only when its gap equals that cutout inset exactly. Example:
                // safeInsetTop 80 and bounds.top 80 set top to 0; a top of 90 is left alone.
                if (bounds.left == displayCutout.safeInsetLeft) {
                    bounds.left = 0
                }
                if (realSize.x - bounds.right == displayCutout.safeInsetRight) {
                    bounds.right += displayCutout.safeInsetRight
                }
                if (bounds.top == displayCutout.safeInsetTop) {
                    bounds.top = 0
                }
                if (realSize.y - bounds.bottom == displayCutout.safeInsetBottom) {
                    bounds.bottom += displayCutout.safeInsetBottom
                }
            }
        }
        return bounds
    }

    /**
     * Bounds come from the WindowBoundsCalculator singleton rather than this instance, and are
     * paired with the density the helper reports for the activity.
     */
    override fun createBounds(activity: SecureBaseActivity, densityHelper: DensityProvider): WindowMetricsSnapshot {
        val bounds = WindowBoundsCalculator.getInstance().getDisplayBounds(activity)
        return when (kind) {
            20 -> {
                WindowMetricsSnapshot(WindowRect(bounds), densityHelper.getDensity(activity))
            }
            else -> {
                WindowMetricsSnapshot(WindowRect(bounds), densityHelper.getDensity(activity))
            }


        }


    }

    /**
     * Returns the given root unchanged; the context argument is not used.
     */
    override fun getRoot(type: RootElement, object1: ElementContext): RootElement {
        return type
    }

    /**
     * For GeneratedLiteMessage subclasses the schema is obtained by calling dynamicMethod with 3
     * on the class's default instance and casting the result; any failure, or an unsupported
     * class, is reported through the error helpers and null is returned if they return.
     */
    override fun getMessageInfo(clazz: Class<*>): MessageSchemaInfo? {
        if (GeneratedLiteMessage::class.java.isAssignableFrom(clazz)) {
            return try {
                val defaultInstance =
                    GeneratedLiteMessage.defaultInstanceOf(clazz.asSubclass(GeneratedLiteMessage::class.java))
                defaultInstance.dynamicMethod(3) as MessageSchemaInfo
            } catch (e: Exception) {
                RuntimeErrors.fail("Unable to get message info for " + clazz.name, e)
                null
            }
        } else {
            ArgumentErrors.fail("Unsupported message type: " + clazz.name)
            return null
        }
    }

    /**
     * Uses the same test as getMessageInfo, so true here means getMessageInfo takes its schema
     * branch.
     */
    override fun isMessageType(clazz: Class<*>): Boolean {
        return GeneratedLiteMessage::class.java.isAssignableFrom(clazz)
    }

    override fun getException(status: Status): Exception {
        return ApiExceptions.fromStatus(status)
    }

    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Always reports ValueDefaults.UNSPECIFIED rather than a measured offset.
     */
    override fun getTimeOffset(): Long {
        return ValueDefaults.UNSPECIFIED
    }

    /**
     * Never claims a menu message, and update below ignores its arguments.
     */
    override fun shouldHandle(message: MenuModel?): Boolean {
        return false
    }

    override fun update(signature: MenuModel?, bool: Boolean) {
        return
    }

    override fun getNaNValue(): Float
    {
        return Float.NaN
    }

    /**
     * Kind 25 casts annot to HighlightAnnotation and any other kind to StampAnnotation, so a
     * mismatched argument throws ClassCastException; objs[0] must be an Int page number.
     */
    override fun convertAnnotation(annot: Any?, objs: Array<out Any?>): Any? {
        return when(kind){
            25 -> {
                val annot = annot as HighlightAnnotation
                if (objs.isNotEmpty() && objs[0] is Int) {
                    val page: Int = objs[0] as Int
                    // The double-bang throws NullPointerException if the annotation has no bounds
                    // list.
                    val bounds: List<RectF> = annot.boundsList!!
                    HighlightModel(page, annot.color, bounds)
                } else {
                    ArgumentErrors.fail("First parameter is required to be pagenum.")
                    null
                }
            } else -> {
                val stampAnnot = annot as StampAnnotation
                if (objs.isNotEmpty() && objs[0] is Int) {
                    val viewPdfObjs: ArrayList<PathModel> = ArrayList<PathModel>()
                    // forEach is inline, so the return inside it leaves convertAnnotation itself:
                    // one object that is not a path object makes the whole stamp convert to null.
                    stampAnnot.objects.forEach {
                        if (it !is PdfPagePathObject) {
                            PrefixedErrors.failWithPrefix(it.javaClass.simpleName, "PdfPageObject :: ")
                            return null
                        }

                        // Each path object is converted by the shared PATH_OBJECT converter with
                        // no extra arguments.
                        viewPdfObjs.add(PathObjectConverters.PATH_OBJECT.convertAnnotation(it, emptyArray()) as PathModel)

                    }
                    val page = objs[0] as Int
                    val bounds: RectF = stampAnnot.bounds!!
                    StampModel(page, bounds, viewPdfObjs)
                } else {
                    ArgumentErrors.fail("First parameter is required to be pagenum.")
                    null
                }
            }
        }
    }

    /**
     * Kind 8 returns a scaled Float, kind 10 a rounded Int, kind 4 a packed ARGB colour Int, and
     * every other kind a PointF or a JsonValues point.
     */
    override fun readPoint(reader: JsonTokenReader, scale: Float): Any? {
        return when(kind){
            8 -> {
                val p = JsonValues.readFloat(reader) * scale
                p
            }
            10 -> {
                // Math.round on a Float yields an Int, e.g. 2.4 * 1.5 = 3.6 rounds to 4.
                val p = Math.round(JsonValues.readFloat(reader) * scale)
                p
            }
            4 -> {
                // Token 1 opens an array.
                val isArray: Boolean = reader.peekToken() == 1


                if (isArray) {
                    reader.beginArray()
                }

                // Three colour components are required; alpha defaults to opaque when no fourth
                // number follows.
                var r = reader.nextDouble()
                var g = reader.nextDouble()
                var b = reader.nextDouble()
                var a = 1.0
                // Token 7 is a number, so an alpha value follows.
                if (reader.peekToken() == 7) {
                    a = reader.nextDouble()
                }

                if (isArray) {
                    reader.endArray()
                }

                // When all of red, green and blue are at most 1 the colour is taken as 0..1 and
                // scaled, so [1, 1, 1] becomes white rather than a near-black 0..255 colour.
                if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
                    // Red, green and blue values are normalized.
                    r *= 255.0
                    g *= 255.0
                    b *= 255.0
                    // Alpha is scaled only inside the normalised branch and only when at most 1;
                    // example [1, 0.5, 0] with alpha 1 gives a 255, r 255, g 127.5, b 0.
                    if (a <= 1) {
                        a *= 255.0
                    }
                }

                 // toInt truncates, so 127.5 becomes 127, giving argb(255, 255, 127, 0) for the
                 // example above.
                 val color = Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
                color
            }
            else -> {
                val json = reader.peekToken()
                // Tokens 1 and 3 both go to JsonValues.readPoint; token 7 means the point is
                // written as bare numbers.
                val point = if (json == 1) {
                    JsonValues.readPoint(reader, scale)
                } else if (json == 3) {
                    JsonValues.readPoint(reader, scale)
                } else if (json == 7) {
                    val x = reader.nextDouble().toFloat() * scale
                    val y = reader.nextDouble().toFloat() * scale
                    // Any values after x and y in the current container are skipped, so the reader
                    // stops at that container's end.
                    while (reader.hasNext()) {
                        reader.skipValue()
                    }
                    PointF(x, y)
                } else {
                    ArgumentErrors.fail("Cannot convert json to point. Next token is " + TokenNames.nameOf(json))
                    null
                }

                point
            }
        }
    }

    /**
     * After the auto-migration, rows whose last_enqueue_time is 0 are rewritten to -1; other
     * values are kept.
     */
    override fun onPostMigrate(db: SqlDatabase) {
        db.execSQL(
            "UPDATE WorkSpec SET `last_enqueue_time` = -1 " +
                    "WHERE `last_enqueue_time` = 0"
        )
    }

    /**
     * Always throws, and its Any return type lets it stand where an expression is expected.
     */
    fun fail(): Any{
        throw IllegalStateException("")
    }

    override fun onStart(owner: LifecycleParticipant) {

    }

    /**
     * onStart above does nothing; only stop is forwarded to the participant.
     */
    override fun onStop(owner: LifecycleParticipant) {
        return owner.handleStop()
    }

    /**
     * Only kinds 15 and 16 get policy names; others use the default object string.
     */
    override fun toString(): String {
        return when(kind){
            16-> return "StructuralEqualityPolicy"
            15 -> return "ReferentialEqualityPolicy"
            else -> super.toString()
        }
    }


    /**
     * Kind 15 compares identity and every other kind uses equals, so two distinct but equal
     * strings are unequal under kind 15 and equal under kind 16.
     */
    override fun isEqual(a: Any?, b: Any?): Boolean {
        return when(kind){
            15 -> a === b
            else -> a == b
        }
    }
    /**
     * Shared instances, one for each kind from 1 to 23, created when the class loads.
     */
    companion object {
        @JvmField val KIND_1 = PolicyDispatcher(1)
        @JvmField val KIND_2 = PolicyDispatcher(2)
        @JvmField val KIND_3 = PolicyDispatcher(3)
        @JvmField val KIND_4 = PolicyDispatcher(4)
        @JvmField val KIND_5 = PolicyDispatcher(5)
        @JvmField val KIND_6 = PolicyDispatcher(6)
        @JvmField val KIND_7 = PolicyDispatcher(7)
        @JvmField val KIND_8 = PolicyDispatcher(8)
        @JvmField val KIND_9 = PolicyDispatcher(9)
        @JvmField val KIND_10 = PolicyDispatcher(10)
        @JvmField val KIND_11 = PolicyDispatcher(11)
        @JvmField val KIND_12 = PolicyDispatcher(12)
        @JvmField val KIND_13 = PolicyDispatcher(13)
        @JvmField val KIND_14 = PolicyDispatcher(14)
        @JvmField val KIND_15 = PolicyDispatcher(15)
        @JvmField val KIND_16 = PolicyDispatcher(16)
        @JvmField val KIND_17 = PolicyDispatcher(17)
        @JvmField val KIND_18 = PolicyDispatcher(18)
        @JvmField val KIND_19 = PolicyDispatcher(19)
        @JvmField val KIND_20 = PolicyDispatcher(20)
        @JvmField val KIND_21 = PolicyDispatcher(21)
        @JvmField val KIND_22 = PolicyDispatcher(22)
        @JvmField val KIND_23 = PolicyDispatcher(23)
    }

    /**
     * Loads the worker class by name and calls its (Context, WorkerParameters) constructor; each
     * failure is logged with the class name and then rethrown unchanged.
     */
    fun createWorkerReflectively(
        context: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): WorkerBase {
        val clazz: Class<out WorkerBase>
        try {
            // asSubclass throws ClassCastException when the class is not a WorkerBase, which is
            // logged as an invalid class.
            clazz = Class.forName(workerClassName).asSubclass(WorkerBase::class.java)
        } catch (exception: Throwable) {
            WorkLogger.get().error(WorkerFactoryLog.TAG, "Invalid class: $workerClassName", exception)
            throw exception
        }
        val worker: WorkerBase
        try {
            val constructor = clazz.getDeclaredConstructor(
                Context::class.java, WorkerParameters::class.java
            )
            worker = constructor.newInstance(context, workerParameters)
        } catch (exception: Throwable) {
            WorkLogger.get().error(WorkerFactoryLog.TAG, "Could not instantiate $workerClassName", exception)
            throw exception
        }
        // A worker already marked invoked makes check throw IllegalStateException, so each call
        // must hand back a fresh instance.
        check(!worker.invoked) {
            (
                    "WorkerFactory (${javaClass.name}) returned an instance of a " +
                            "ListenableWorker ($workerClassName) which has already been invoked. " +
                            "createWorker() must always return a new instance of a " +
                            "ListenableWorker."
                    )
        }
        return worker
    }
}

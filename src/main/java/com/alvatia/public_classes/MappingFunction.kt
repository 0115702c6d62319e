/*
 * MappingFunction is a one-argument function object whose invoke picks a conversion by kind and
 * applies it to an untyped input. Several kinds rebuild Compose text types from saved lists by
 * running Compose's own text savers, which composeSaver reads by reflection. Other kinds format
 * map entries as strings, read a field from a holder, or turn a file, address or Editable into a
 * plain value. Only kind 15 touches shared state, through LockedRegistry.lock. Any kind without
 * its own branch expects a Float.
 */
package com.alvatia.public_classes

import android.text.Editable
import android.util.Log
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calletor.CalletorApp
import com.calletor.ui.AaResultActivity
import com.calletor.ui.ActivityMarkForClosure
import okhttp3.Dns
import okio.Path.Companion.toPath
import java.io.File
import java.net.InetAddress

/**
 * A mapper that runs one of several small conversions, chosen by [kind].
 */
class MappingFunction(
    marker: Byte,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * These constructors set kind to 2 or 14 whatever argument they receive.
     */
    constructor(closure: ActivityMarkForClosure) : this(0, 2)
    constructor(it: Int) : this(0, 14)

    /**
     * Each branch casts its input with as, so an input of the wrong type throws ClassCastException
     * instead of returning a value.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            28 -> {

                val value = input as Int
                FontWeight(value)

            }

            27 -> {

                val pair = input as List<*>
                val convert = composeSaver("TextUnitSaver")
                // Both list elements are restored through TextUnitSaver; a null element reaches !!
                // and throws NullPointerException.
                TextIndent(
                    (if (pair[0] != null) convert.restore(pair[0]!!) as TextUnit else null)!!,
                    (if (pair[1] != null) convert.restore(pair[1]!!) as TextUnit else null)!!
                )

            }

            26 -> {

                val pair =
                    (input as List<*>)
                // Casting through Number accepts both Int and Double, so [2, 0.5] gives scaleX 2f
                // and skewX 0.5f.
                TextGeometricTransform(
                    (pair[0] as Number).toFloat(),
                    (pair[1] as Number).toFloat()
                )

            }

            25 -> {

                val value = input as Int
                // Bit 1 adds underline and bit 2 adds line-through, so 3 combines both and 0
                // combines an empty list, which gives no line at all.
                TextDecoration.combine(listOfNotNull(TextDecoration.Underline.takeIf { value and 1 != 0 }, TextDecoration.LineThrough.takeIf { value and 2 != 0 }))

            }

            24 -> {

                val pair = input as List<*>
                // FALSE and null both stand for a missing list
                val items = if (pair[1] == false || pair[1] == null) null
                else composeSaver("AnnotationRangeListSaver").restore(pair[1]!!) as List<AnnotatedString.Range<out AnnotatedString.Annotation>>
                // pair[0] is the text and must be a String; when pair[1] is missing, the text gets
                // no annotations.
                AnnotatedString(
                    pair[0] as String,
                    items ?: emptyList()
                )

            }

            23 -> {

                val pair = input as List<*>
                // A single SpanStyleSaver restores all four link styles, in TextLinkStyles'
                // parameter order: normal, focused, hovered, pressed.
                val mapper = composeSaver("SpanStyleSaver")
                // FALSE and null both stand for a missing part
                TextLinkStyles(
                    if (pair[0] == false || pair[0] == null) null else mapper.restore(pair[0]!!) as SpanStyle,
                    if (pair[1] == false || pair[1] == null) null else mapper.restore(pair[1]!!) as SpanStyle,
                    if (pair[2] == false || pair[2] == null) null else mapper.restore(pair[2]!!) as SpanStyle,
                    if (pair[3] == false || pair[3] == null) null else mapper.restore(pair[3]!!) as SpanStyle
                )

            }

            22 -> (input as SQLiteStatement).let { }

            21 -> Unit

            20 -> Unit

            19 -> Unit

            18 -> (input as ResultHolder).result

            17 -> {
                (input as UiNodeHolder).node
                Unit
            }

            16 -> {

                val entry = input as Map.Entry<*, *>
                val value = entry.value
                val s = if (value is ByteArray)
                    // A ByteArray is printed as signed decimal bytes, so [1, -2] becomes "1, -2"
                    // and the whole line reads "  name = 1, -2", with two leading spaces.
                    value.joinToString(
                        ", "
                    )
                else
                    entry.value.toString()

                "  " + (entry.key as EntryKey).name + " = " + s

            }

            15 -> {
                // Entries are read while holding LockedRegistry.lock, so no other block
                // synchronized on that lock runs at the same time; the branch yields Unit.
                synchronized(LockedRegistry.lock) {
                    LockedRegistry.entries
                }
                Unit
            }

            14 -> (input as UiNode).current()

            13 -> Unit

            // FirebaseSessionsComponent is in firebase-sessions 2.1 and later; 2.0.7 is the newest served.
            12 -> throw UnsupportedOperationException("FirebaseSessionsComponent.MainModule")

            11 -> {

                val initialized = input as Boolean
                val scope = CalletorApp.applicationScope
                // Logs the Boolean input under the tag CalletorApp, for example ending in "init:
                // true", and returns Unit.
                Log.i("CalletorApp", "Sign3Intelligence init: " + initialized)
                Unit

            }

            10 -> {
                val file = input as File
                // canonicalFile resolves ".." and symbolic links before the okio conversion, so
                // /a/b/../c becomes the Path /a/c.
                file.canonicalFile.absolutePath.toPath()
            }

            9 -> (input as ValueHolder).value

            8 -> (input as InetAddress).hostAddress

            7 -> {

                val entry = input as Map.Entry<String, *>
                val value = entry.value
                // Array values go through contentToString, giving "k : [1, 2]"; any other value
                // goes through StringBuilder.append, which writes null as "null".
                StringBuilder().append(entry.key).append(" : ")
                    .append(if (value is Array<*>) value.contentToString() else value).toString()

            }

            // Input must be a BaseElement or the cast throws; one that is not a TargetElement
            // yields null.
            6 -> (input as BaseElement) as? TargetElement

            5 -> (input as SupportSQLiteDatabase).let { null }

            4 -> true

            3 -> Unit

            2 -> {

                val apiResult = input as ApiResult<*>
                val CONSTANT = 0
                // LoadingState yields Unit, and any state other than the three listed is passed to
                // ErrorReporter.report() and yields null.
                when (apiResult) {
                    is LoadingState -> {

                        Unit

                    }

                    // the loading dialog is not initialized at this point
                    is SuccessState -> {

                        throw UninitializedPropertyAccessException("lateinit property loadingDialog has not been initialized")

                    }

                    is ErrorState -> {

                        throw UninitializedPropertyAccessException("lateinit property loadingDialog has not been initialized")

                    }

                    else -> {
                        ErrorReporter.report()
                        null
                    }
                }
            }

            // Copies the Editable's current text into an immutable String.
            1 -> (input as Editable).toString()

            0 -> {
                val CONSTANT = AaResultActivity.STATE_NONE
                Unit
            }


            else -> {

                // Any kind without its own branch lands here, and the Float becomes the
                // BaselineShift multiplier, for example 0.5f.
                val scale = input as Float
                BaselineShift(scale)

            }
        }
    }

}

/** Compose keeps its text savers internal; they are read by name. */
@Suppress("UNCHECKED_CAST")
private fun composeSaver(name: String): Saver<Any?, Any> =
    Class.forName("androidx.compose.ui.text.SaversKt").getDeclaredField(name).apply { isAccessible = true }.get(null) as Saver<Any?, Any>

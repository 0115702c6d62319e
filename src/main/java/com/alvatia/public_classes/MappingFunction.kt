package com.alvatia.public_classes

import android.text.Editable
import android.util.Log
import androidx.room.RoomRawQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import com.calletor.CalletorApp
import com.calletor.ui.AaResultActivity
import com.calletor.ui.ActivityMarkForClosure
import com.google.firebase.sessions.FirebaseSessionsComponent
import okhttp3.Dns
import java.io.File
import java.net.InetAddress

/**
 * A [Mapper] that runs one of several small conversions, chosen by [kind].
 */
class MappingFunction(
    marker: Byte,
    @JvmField val kind: Int
) : Mapper {

    /**
     * The closure argument is not read; this form always selects kind 2.
     */
    constructor(closure: ActivityMarkForClosure) : this(0, 2)
    /**
     * The Int argument is not read; this form always selects kind 14.
     */
    constructor(it: Int) : this(0, 14)

    /**
     * Each branch casts input to the type it expects, so an input of another type throws
     * ClassCastException. Any kind not listed, including negatives, falls to the Float branch.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            28 -> {

                val value = input as Int
                IntWrapper(value)

            }

            27 -> {

                val pair = input as List<*>
                val convert = ConverterRegistry.packedConverter.convert
                // Both elements go through the packed converter and only their bits are kept. A
                // null element reaches the !! and throws NullPointerException.
                LongPair(
                    (if (pair[0] != null) convert.invoke(pair[0]) as PackedLong else null)!!.bits,
                    (if (pair[1] != null) convert.invoke(pair[1]) as PackedLong else null)!!.bits
                )

            }

            26 -> {

                val pair =
                    (input as List<*>)
                // Any Number is accepted for either element, e.g. Int 3 becomes 3.0f. The list
                // needs at least two elements.
                FloatPair(
                    (pair[0] as Number).toFloat(),
                    (pair[1] as Number).toFloat()
                )

            }

            25 -> {

                val value = input as Int
                IntHolder(value)

            }

            24 -> {

                val pair = input as List<*>
                // FALSE and null both stand for a missing list
                val items = if (pair[1] == false || pair[1] == null) null
                else (ConverterRegistry.listConverter.restore as Mapper).invoke(pair[1]) as List<*>
                // The constructor takes the restored list first and the text from pair[0] second.
                TextWithItems(
                    items,
                    pair[0] as String
                )

            }

            23 -> {

                val pair = input as List<*>
                val mapper = ConverterRegistry.componentConverter.restore as Mapper
                // FALSE and null both stand for a missing part
                FourParts(
                    if (pair[0] == false || pair[0] == null) null else mapper.invoke(pair[0]) as Part,
                    if (pair[1] == false || pair[1] == null) null else mapper.invoke(pair[1]) as Part,
                    if (pair[2] == false || pair[2] == null) null else mapper.invoke(pair[2]) as Part,
                    if (pair[3] == false || pair[3] == null) null else mapper.invoke(pair[3]) as Part
                )

            }

            22 -> RoomRawQuery.a(input as QueryBinding)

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
                // Byte arrays are joined element by element, and other values use toString(). The
                // line always starts with two spaces, e.g. key NAME with value 5 gives "  NAME =
                // 5".
                val s = if (value is ByteArray)
                    ArrayUtils.join(
                        value,
                        ", ",
                        null,
                        56
                    )
                else
                    entry.value.toString()

                "  " + (entry.key as EntryKey).name + " = " + s

            }

            15 -> {
                synchronized(LockedRegistry.lock) {
                    LockedRegistry.entries
                }
                Unit
            }

            14 -> (input as UiNode).current()

            13 -> Unit

            12 -> FirebaseSessionsComponent.MainModule.Companion.c(input as ComponentDependencies)

            11 -> {

                val initialized = input as Boolean
                val scope = CalletorApp.applicationScope
                Log.i("CalletorApp", "Sign3Intelligence init: " + initialized)
                Unit

            }

            10 -> {
                val file = input as File
                // canonicalFile resolves "." and ".." segments and symbolic links, so two paths to
                // the same file give the same FilePath. It can throw IOException.
                FilePath(file.canonicalFile.absolutePath)
            }

            9 -> (input as ValueHolder).value

            8 -> Dns.Record.ServiceMetadata.a(input as InetAddress)

            7 -> {

                val entry = input as Map.Entry<String, *>
                val value = entry.value
                // Arrays print their contents rather than an identity string, e.g. key k with [1,
                // 2] gives "k : [1, 2]".
                StringBuilder().append(entry.key).append(" : ")
                    .append(if (value is Array<*>) value.contentToString() else value).toString()

            }

            // The safe cast returns null for a non-TargetElement. A null input throws on the
            // first, non-null cast.
            6 -> (input as BaseElement) as? TargetElement

            5 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h(input as QueryHandle)

            4 -> true

            3 -> Unit

            2 -> {

                val apiResult = input as ApiResult<*>
                val CONSTANT = ActivityMarkForClosure.DEFAULT_FLAG
                // Loading yields UnitResult, while success and error both throw.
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
                        // States other than the three above are reported and mapped to null
                        // instead of throwing.
                        ErrorReporter.report()
                        null
                    }
                }
            }

            1 -> (input as Editable).toString()

            0 -> {
                val CONSTANT = AaResultActivity.STATE_NONE
                Unit
            }


            else -> {

                // Every unlisted kind lands here, and input must be a Float.
                val scale = input as Float
                FloatHolder(scale)

            }
        }
    }

}

package com.alvatia.public_classes

import android.app.Activity
import android.graphics.Point
import android.graphics.pdf.models.FormEditRecord
import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.WorkDatabase
import com.calletor.ui.ActivityAccountVerified
import com.calletor.ui.ActivityEligibilityCheck
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityRepaymentPaymentOptions
import com.calletor.ui.ActivityVideoKyc
import com.calletor.ui.WebViewVkyc
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.google.firebase.sessions.SessionDataSerializer
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.TypeReference
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path

/**
 * The type value selects the branch, and target and arg are cast per branch. Any type outside 0 to
 * 25 falls to the last branch, which expects a WebViewVkyc.
 */
class ActivityDispatchLambda(val type: Int, val target: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (type) {
            // The identity check keeps a collection that contains itself from recursing forever
            // inside toString.
            0 -> if (arg === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else arg.toString()
            1 -> {
                val activity: Activity = target as ActivityAccountVerified
                activity.finish()
                Unit
            }
            2 -> {
                val activity: Activity = target as ActivityEligibilityCheck
                // finishAffinity also closes the activities below this one in the same task,
                // unlike finish in branches 1, 4, 5 and the last branch.
                activity.finishAffinity()
                Unit
            }
            3 -> {
                val activity: Activity = target as ActivityLoanRejection
                activity.finishAffinity()
                Unit
            }
            4 -> {
                val activity: Activity = target as ActivityPaymentFailure
                activity.finish()
                Unit
            }
            5 -> {
                val activity: Activity = target as ActivityRepaymentPaymentOptions
                activity.finish()
                Unit
            }
            6 -> {
                val activity: Activity = target as ActivityVideoKyc
                activity.finishAffinity()
                Unit
            }
            7 -> AmbiguousColumnResolver.c(target as Ref.ObjectRef<Any?>, arg as List<Any?>)
            8 -> (arg as SupportSQLiteDatabase).setLocale(target as Locale)
            9 -> (arg as SQLiteConnection).let { (target as Callable<Any?>).call() }
            10 -> {
                val scope = target as ResourceScope
                val resource = scope.resource
                val error = arg as Throwable?
                if (error != null) {
                    scope.completion.complete(FailureResult(error))
                }
                // Only close the resource if it was ever created.
                if (resource.isInitialized()) {
                    (resource.value as CloseableResource).close()
                }
                Unit
            }
            11 -> (arg as IOException?).let { (target as DiskLruCache).setField("hasJournalErrors", true) }
            12 -> FirebaseSessionsComponent.MainModule.Companion.d(target as SessionDataSerializer, arg as StoreCorruption)
            13 -> {
                val fileSystem = target as ForwardingFileSystem
                val path = arg as Path
                fileSystem.onPathResult(path, "listRecursively")
            }
            14 -> (target as IntMapper).map(arg as Int?)
            15 -> {
                val config = target as StoreConfig
                val file = arg as File
                // Each file gets its own store, built with the codec from the shared config.
                FileBackedStore(config.codec(), file)
            }
            16 -> {
                val descriptor = target as SerialDescriptor
                // The index must be within elementNames, or the lookup throws. The output has the
                // form "name: descriptorName".
                val index = arg as Int
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            17 -> target!!.setField("supportDatabase", arg as SupportSQLiteDatabase)
            18 -> (target as Function1<Any?, Any?>).invoke(arg as SQLiteStatement)
            19 -> (target as RoomSQLiteQuery).bindTo(arg as SQLiteStatement)
            20 -> {
                val request = target as FormEditRequest
                val document = arg as PdfDocumentHandle
                var result: Any? = null
                val page = request.page
                val selection = request.selectedIndices
                val editType = request.type
                // Without SDK extension 13, nothing is applied, the message is reported, and the
                // branch returns null.
                if (SdkVersions.hasExtension(13)) {
                    FormEditApi.prepare()
                    val builder: FormEditRecord.Builder = FormEditApi.newBuilder(editType, request.page, request.widget)
                    // Edit type 0 carries a click point, 1 carries selected indices, and 2 carries
                    // a value. Any other type is built with no extra data.
                    if (editType != 0) {
                        if (editType != 1) {
                            if (editType == 2) {
                                FormEditBuilderApi.setValue(builder, request.value)
                            }
                        } else {
                            // The array length equals the selection size, so a null selection
                            // yields an empty array.
                            val selected = IntArray(selection?.size ?: 0)
                            for (position in selected.indices) {
                                selected[position] =
                                    if (selection != null && position < selection.size) selection[position] else -1
                            }
                            FormEditBuilderApi.setIndices(builder, selected)
                        }
                    } else {
                        val point = request.clickPoint
                        // With no click point, the record is built without a point.
                        if (point != null) {
                            FormEditBuilderApi.setPoint(
                                builder,
                                Point(Numbers.toIntValue(point.x), Numbers.toIntValue(point.y))
                            )
                        }
                    }
                    val record: FormEditRecord = builder.build()
                    result = document.applyEdit(page, record)
                } else {
                    PdfLog.report("Operation supported above S")
                }
                result
            }
            21 -> {
                val pageRef = target as PageRef
                (arg as PdfDocumentHandle).handlePage(pageRef.index)
                Unit
            }
            22 -> {
                val holder = target as TaskHolder
                holder.current = null
                Unit
            }
            23 -> (target as Function0<Any?>).invoke()
            24 -> {
                val spec = target as WorkQuery
                val database = arg as WorkDatabase
                val mapper = WorkSpec.WORK_INFO_MAPPER
                val dao = database.rawWorkInfoDao()
                val args = ArrayList<Any?>()
                // Example: states [ENQUEUED] and tags ["t"] give "SELECT * FROM workspec WHERE
                // state IN (<1 placeholder>) AND id IN (SELECT work_spec_id FROM worktag WHERE tag
                // IN (<1 placeholder>));". The args are the state's int followed by "t".
                val builder = StringBuilder("SELECT * FROM workspec")
                val states = spec.states as ArrayList<*>
                val names = spec.uniqueWorkNames as ArrayList<*>
                val tags = spec.tags as ArrayList<*>
                val ids = spec.ids as ArrayList<*>
                var conjunction = " AND"
                var prefix: String
                // The prefix becomes " AND" once any WHERE clause has been written, so each later
                // filter chains correctly.
                if (!states.isEmpty()) {
                    val stateValues = ArrayList<Any?>(states.size)
                    for (state in states) {
                        stateValues.add(WorkTypeConverters.stateToInt(state as WorkInfo.State))
                    }
                    builder.append(" WHERE state IN (")
                    appendPlaceholders(builder, stateValues.size)
                    builder.append(")")
                    args.addAll(stateValues)
                    prefix = " AND"
                } else {
                    prefix = " WHERE"
                }
                if (!ids.isEmpty()) {
                    val idValues = ArrayList<Any?>(ids.size)
                    for (id in ids) {
                        // IDs are bound as their string form, not as UUID objects.
                        idValues.add((id as UUID).toString())
                    }
                    builder.append(prefix + " id IN (")
                    appendPlaceholders(builder, ids.size)
                    builder.append(")")
                    args.addAll(idValues)
                    prefix = " AND"
                }
                if (!tags.isEmpty()) {
                    builder.append(prefix + " id IN (SELECT work_spec_id FROM worktag WHERE tag IN (")
                    appendPlaceholders(builder, tags.size)
                    builder.append("))")
                    args.addAll(tags)
                } else {
                    // With no tag filter, the name filter takes whichever prefix is current, which
                    // may still be " WHERE".
                    conjunction = prefix
                }
                if (!names.isEmpty()) {
                    builder.append(conjunction + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                    appendPlaceholders(builder, names.size)
                    builder.append("))")
                    args.addAll(names)
                }
                // Arguments were appended in the same order as their placeholders, and that order
                // must stay in sync.
                val sqlBuilder = builder.append(";")
                val query = SimpleSQLiteQuery(sqlBuilder.toString(), args.toTypedArray())
                val daoImpl = dao
                val rawQuery = RoomSQLiteQuery.Companion.copyFrom(query).toRoomRawQuery()
                val sql = rawQuery.sql
                val mapped = mapper.apply(
                    daoImpl.getWorkInfoPojos(query)
                )
                mapped as List<*>
            }
            25 -> {
                val reference = target as TypeReference
                var result: Any? = null
                // Only a null arg produces a result. A non-null arg calls io.sentry.b2.f() and
                // returns null.
                if (arg == null) {
                    result = TypeReference.a(reference)
                } else {
                    io.sentry.b2.f()
                }
                result
            }
            else -> {
                val activity: Activity = target as WebViewVkyc
                activity.finish()
                Unit
            }
        }
    }
}

/** Room and OkHttp keep these fields private; they are set by name. */
private fun Any.setField(name: String, value: Any?) {
    javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}

/*
 * Packs many small callbacks into one Function1 and picks the behaviour by type, with target as
 * the captured object and arg as the call's argument. Each case casts target, and often arg, to
 * the type it needs, so a mismatched pair fails with ClassCastException before any work is done.
 * The activity cases close an activity and return Unit. Other cases pass work to Room, SQLite,
 * okio, kotlinx.serialization, the PDF renderer or WorkManager and return what those calls return,
 * and several only throw UnsupportedOperationException.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.graphics.Point
import android.graphics.pdf.PdfRenderer
import android.graphics.pdf.models.FormEditRecord
import android.os.Build
import android.os.ext.SdkExtensions
import android.util.Log
import androidx.pdf.models.FormEditInfo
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
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path

/**
 * type is fixed at construction, so each instance always runs the same branch. A null target fails
 * in every branch that casts it to a non-null type.
 */
class ActivityDispatchLambda(val type: Int, val target: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (type) {
            // The identity check makes a collection that contains itself print "(this Collection)"
            // instead of recursing. Any other element goes through toString, which gives "null"
            // for null.
            0 -> if (arg === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else arg.toString()
            1 -> {
                val activity: Activity = target as ActivityAccountVerified
                activity.finish()
                Unit
            }
            // finish closes only this activity, while the finishAffinity branches also close the
            // activities below it in the task that share its affinity.
            2 -> {
                val activity: Activity = target as ActivityEligibilityCheck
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
            // Room keeps this step of its column resolver private, with no public counterpart.
            7 -> throw UnsupportedOperationException("AmbiguousColumnResolver's private step")
            8 -> (arg as SupportSQLiteDatabase).setLocale(target as Locale)
            // The connection is only type-checked and then ignored, and the callable's result is
            // returned.
            9 -> (arg as SQLiteConnection).let { (target as Callable<Any?>).call() }
            // ResourceScope is named nowhere in the tree or the served libraries.
            10 -> throw UnsupportedOperationException("ResourceScope")
            // The IOException may be null and is otherwise unused. The branch only hands setField
            // the name hasJournalErrors with true.
            11 -> (arg as IOException?).let { (target as DiskLruCache).setField("hasJournalErrors", true) }
            // FirebaseSessionsComponent is in firebase-sessions 2.1 and later; 2.0.7 is the newest served.
            12 -> throw UnsupportedOperationException("FirebaseSessionsComponent.MainModule")
            13 -> {
                val fileSystem = target as ForwardingFileSystem
                val path = arg as Path
                // Passes the path through okio's result hook with the function name
                // listRecursively and returns whatever path the hook gives back.
                fileSystem.onPathResult(path, "listRecursively")
            }
            // IntMapper, StoreConfig and FileBackedStore are named nowhere in the tree or the served libraries.
            14 -> throw UnsupportedOperationException("IntMapper")
            15 -> throw UnsupportedOperationException("StoreConfig")
            16 -> {
                val descriptor = target as SerialDescriptor
                // An index outside the descriptor's elements makes the lookups below throw.
                val index = arg as Int
                "${descriptor.getElementName(index)}: ${descriptor.getElementDescriptor(index).serialName}"
            }
            // A null target throws NullPointerException before setField receives the name
            // supportDatabase and the database.
            17 -> target!!.setField("supportDatabase", arg as SupportSQLiteDatabase)
            // Passes the statement to the captured function and returns its result.
            18 -> (target as Function1<Any?, Any?>).invoke(arg as SQLiteStatement)
            // Binds the query's held arguments onto the statement.
            19 -> (target as RoomSQLiteQuery).bindTo(arg as SQLiteStatement)
            20 -> {
                val request = target as FormEditInfo
                val document = arg as PdfRenderer
                var result: Any? = null
                val page = request.pageNumber
                // Reads every selected index. An empty result becomes null, so the selection
                // branch below builds an empty array.
                val selection = IntArray(request.selectedIndexCount) { request.getSelectedIndexAt(it) }.takeIf { it.isNotEmpty() }
                val editType = request.type
                // Form editing needs S extension version 13 or later. Below that, the branch logs
                // a warning and returns null without opening a page.
                if (SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13) {
                    val builder: FormEditRecord.Builder = FormEditRecord.Builder(editType, request.pageNumber, request.widgetIndex)
                    // Type 0 carries a click point, 1 a selection and 2 text. Any other type
                    // builds the record with only its type, page and widget set.
                    if (editType != 0) {
                        if (editType != 1) {
                            if (editType == 2) {
                                builder.setText(request.text)
                            }
                        } else {
                            // The array has the selection's length, so each slot takes the
                            // matching selected index. With no selection it stays empty.
                            val selected = IntArray(selection?.size ?: 0)
                            for (position in selected.indices) {
                                selected[position] =
                                    if (selection != null && position < selection.size) selection[position] else -1
                            }
                            builder.setSelectedIndices(selected)
                        }
                    } else {
                        val point = request.clickPoint
                        if (point != null) {
                            // The coordinates are truncated toward zero, so a click at 12.7, 40.2
                            // becomes 12, 40.
                            builder.setClickPoint(Point(point.x.toInt(), point.y.toInt()))
                        }
                    }
                    val record: FormEditRecord = builder.build()
                    // use closes the page even if applyEdit throws, and the edit's result becomes
                    // the return value.
                    result = document.openPage(page).use { it.applyEdit(record) }
                } else {
                    Log.w("PdfDocument", "Operation supported above S")
                }
                result
            }
            // PageRef is named nowhere in the tree or the served libraries.
            21 -> throw UnsupportedOperationException("PageRef")
            // The tree's TaskHolder has no current task to clear.
            22 -> throw UnsupportedOperationException("TaskHolder.current")
            // Calls the captured no-argument function and ignores arg.
            23 -> (target as Function0<Any?>).invoke()
            24 -> {
                // Builds one SELECT over workspec from the query's states, ids, tags and names,
                // runs it through the work database's raw DAO, and maps the rows into the returned
                // list.
                val spec = target as WorkQuery
                val database = arg as WorkDatabase
                val mapper = WorkSpec.WORK_INFO_MAPPER
                val dao = database.rawWorkInfoDao()
                val args = ArrayList<Any?>()
                val builder = StringBuilder("SELECT * FROM workspec")
                // Each filter list must be an ArrayList, or the cast throws ClassCastException.
                val states = spec.states as ArrayList<*>
                val names = spec.uniqueWorkNames as ArrayList<*>
                val tags = spec.tags as ArrayList<*>
                val ids = spec.ids as ArrayList<*>
                // prefix holds the word for the next clause and turns from WHERE to AND once any
                // clause is written. conjunction is the word used for the names clause.
                var conjunction = " AND"
                var prefix: String
                if (!states.isEmpty()) {
                    val stateValues = ArrayList<Any?>(states.size)
                    for (state in states) {
                        // States are bound in the integer form stateToInt gives, and ids below in
                        // their string form.
                        stateValues.add(WorkTypeConverters.stateToInt(state as WorkInfo.State))
                    }
                    builder.append(" WHERE state IN (")
                    appendPlaceholders(builder, stateValues.size)
                    builder.append(")")
                    // Arguments are added in the same order as their placeholders: states, ids,
                    // tags, then names.
                    args.addAll(stateValues)
                    prefix = " AND"
                } else {
                    prefix = " WHERE"
                }
                if (!ids.isEmpty()) {
                    val idValues = ArrayList<Any?>(ids.size)
                    for (id in ids) {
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
                    // Without tags, the names clause takes the current prefix. Names alone
                    // therefore get WHERE, and names after states or ids get AND.
                    conjunction = prefix
                }
                if (!names.isEmpty()) {
                    builder.append(conjunction + " id IN (SELECT work_spec_id FROM workname WHERE name IN (")
                    appendPlaceholders(builder, names.size)
                    builder.append("))")
                    args.addAll(names)
                }
                // For no states, one id and the name sync, this yields SELECT * FROM workspec
                // WHERE id IN (?) AND id IN (SELECT work_spec_id FROM workname WHERE name IN (?));
                // with the id string and sync as arguments. If every list is empty, it yields
                // SELECT * FROM workspec; with no arguments.
                val sqlBuilder = builder.append(";")
                val query = SimpleSQLiteQuery(sqlBuilder.toString(), args.toTypedArray())
                val daoImpl = dao
                val rawQuery = RoomSQLiteQuery.Companion.copyFrom(query).toRoomRawQuery()
                val sql = rawQuery.sql
                // The DAO runs the built query and WORK_INFO_MAPPER turns its rows into the list
                // that is returned.
                val mapped = mapper.apply(
                    daoImpl.getWorkInfoPojos(query)
                )
                mapped as List<*>
            }
            // TypeReference.a and io.sentry.b2.f are lost names of library internals that no served member matches.
            25 -> throw UnsupportedOperationException("TypeReference rendering")
            else -> {
                // Any type not matched above, including negatives and values over 25, lands here.
                val activity: Activity = target as WebViewVkyc
                activity.finish()
                Unit
            }
        }
    }
}

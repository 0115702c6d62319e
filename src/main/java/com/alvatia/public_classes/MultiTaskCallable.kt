/*
 * Packs a dozen unrelated deferred actions into one zero-argument function. The id selects a
 * branch, and each branch casts the two stored arguments to the types it needs, so a wrong pairing
 * throws ClassCastException only when invoked. Branches cover listener unregistration under a
 * shared lock, work cancellation, private library helpers reached through reflection, name
 * indexing for serial descriptors, small Android lookups and an integrity-token check. Branches
 * with nothing to return give Unit.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import androidx.datastore.dataStoreFile
import androidx.pdf.view.PdfView
import androidx.work.Logger as LoggerFactory
import androidx.work.impl.Schedulers as WorkerUtils
import androidx.work.impl.WorkManagerImpl as ModelContext
import androidx.work.impl.WorkDatabase
import com.calletor.R
import com.alvatia.intelligence.analytics.event.SdkError
import com.google.android.material.snackbar.Snackbar as SnackbarHelper
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.jvm.internal.Ref
import okhttp3.Dns
import okhttp3.internal.dns.StateMachineDnsCall
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import kotlinx.serialization.SerializationException as DuplicateNameException
import kotlinx.serialization.descriptors.SerialDescriptor as ClassInfo
import kotlinx.serialization.descriptors.SerialKind as ClassKind

class MultiTaskCallable(val id: Int, val arg1: Any, val arg2: Any) : Function0<Any?> {
   override fun invoke(): Any? {
      return when (id) {
         0 -> {
            val fragment = arg1 as AadhaarFragment
            val message = arg2 as String
            val auth = fragment.xccAuth
            // A null xccAuth skips the update, so the message is dropped.
            if (auth != null) {
               fragment.viewModel.updateErrorMessage(auth, message)
            }

            Unit
         }
         1 -> {
            val monitor = arg1 as NetworkMonitor
            val callback = arg2 as ConnectivityObserver
            val tracker: InvalidationTracker = monitor.tracker
            synchronized(tracker.lock) {
               // Tracking stops only when this call actually removed the callback and left the set
               // empty; removing a callback that was never registered changes nothing.
               if (tracker.listeners.remove(callback) && tracker.listeners.isEmpty()) {
                  tracker.stopTracking()
               }
            }

            Unit
         }
         2 -> {
            val modelContext = arg1 as ModelContext
            val workSpecId = arg2 as UUID
            val database: WorkDatabase = modelContext.workDatabase
            // The cancel helper is private to the library, so it is looked up by name, made
            // accessible, and run inside one database transaction.
            database.runInTransaction { Class.forName("androidx.work.impl.utils.CancelWorkRunnable").getDeclaredMethod("cancel", ModelContext::class.java, String::class.java).apply { isAccessible = true }.invoke(null, modelContext, workSpecId.toString()) }
            // After cancellation commits, the schedulers are asked to schedule again from the
            // updated database.
            WorkerUtils.schedule(modelContext.configuration, database, modelContext.schedulers)
            Unit
         }
         // This branch and the next call private static helpers of Http2Connection.ReaderRunnable
         // by reflection; a renamed helper surfaces as NoSuchMethodException at call time.
         3 -> Http2Connection.ReaderRunnable::class.java.getDeclaredMethod("headers\$lambda\$0\$0", Http2Connection::class.java, Http2Stream::class.java).apply { isAccessible = true }.invoke(null, arg1 as Http2Connection, arg2 as Http2Stream)
         4 -> Http2Connection.ReaderRunnable::class.java.getDeclaredMethod("applyAndAckSettings\$lambda\$0\$0\$1", Http2Connection::class.java, Ref.ObjectRef::class.java).apply { isAccessible = true }.invoke(null, arg1 as Http2Connection, arg2 as Ref.ObjectRef<*>)
         5 -> {
            val descriptor = arg1 as ClassInfo
            val json = arg2 as ConstructorHelper
            // Maps each alternate name to the index of the element that declares it; insertion
            // order follows element order.
            val indexByName: MutableMap<String, Int> = LinkedHashMap()
            ResultUtils.prepareNames(json, descriptor)
            val count: Int = descriptor.elementsCount

            for (index in 0 until count) {
               val matches = ArrayList<Any>()
               for (annotation in descriptor.getElementAnnotations(index)) {
                  if (annotation is TargetNames) {
                     matches.add(annotation)
                  }
               }

               // Only an element with exactly one TargetNames annotation counts; elements with
               // none or several are ignored.
               val targetNames = (if (matches.size == 1) matches[0] else null) as TargetNames?
               if (targetNames != null) {
                  val suggestedNames: Array<String>? = targetNames.names
                  if (suggestedNames != null) {
                     for (name in suggestedNames) {
                        val kind: String = if (descriptor.kind == ClassKind.ENUM) "enum value" else "property"
                        // Any name seen before throws, even within the same element. For example,
                        // if element 0 lists "x" and "y" and element 2 lists "y", then "y" at
                        // index 2 fails and names element 0.
                        if (indexByName.containsKey(name)) {
                           throw DuplicateNameException("The suggested name '" + name + "' for " + kind + " " + descriptor.getElementName(index) + " is already one of the names for " + kind + " " + descriptor.getElementName((indexByName.getValue(name) as Number).toInt()) + " in " + descriptor)
                        }

                        indexByName[name] = index
                     }
                  }
               }
            }

            // An empty result returns the shared empty map rather than the mutable one.
            if (indexByName.isEmpty()) emptyMap<String, Int>() else indexByName
         }
         6 -> {
            val view = arg1 as PdfView
            val context = arg2 as Context
            // -1 is Snackbar.LENGTH_SHORT; the snackbar is built and returned here, not shown.
            SnackbarHelper.make(view, context.getString(R.string.error_cannot_open_pdf), -1)
         }
         7 -> {
            val context = arg1 as Context
            // Builds the DataStore file from the delegate's private name field plus the
            // ".preferences_pb" suffix.
            context.dataStoreFile((Class.forName("androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate").getDeclaredField("name").apply { isAccessible = true }.get(arg2) as String) + ".preferences_pb")
         }
         8 -> {
            val key = arg1 as ConstraintRequestKey
            val manager = arg2 as ConnectivityManager
            // The lock guards the shared callback set and the cached network state together.
            synchronized(ConstraintLogTags.lock) {
               val callbacks = ConstraintLogTags.sharedCallbacks
               callbacks.remove(key)
               // Only the last removal unregisters the shared callback and clears the cached
               // network, capabilities and registered flag, so a later registration starts from
               // scratch.
               if (callbacks.isEmpty()) {
                  LoggerFactory.get().debug(LoggerFactory.tagWithPrefix("WorkConstraintsTracker"), "NetworkRequestConstraintController unregister shared callback")
                  manager.unregisterNetworkCallback(ConstraintLogTags.networkCallback)
                  ConstraintLogTags.lastNetwork = null
                  ConstraintLogTags.lastCapabilities = null
                  ConstraintLogTags.isRegistered = false
               }
            }

            Unit
         }
         // Mode 0 is Context.MODE_PRIVATE.
         9 -> (arg1 as Context).getSharedPreferences(arg2 as String, 0)
         10 -> (arg1 as Dns.Callback).onFailure(arg2 as StateMachineDnsCall, IOException("canceled"))
         11 -> (arg1 as ActivityDispatchLambda).invoke(arg2 as WorkDatabase)
         else -> {
            // Stores the token, then calls onSuccess or onFailure depending on the feature flag;
            // any throwable is captured in the returned Result.
            val integrityToken = arg1 as IntegrityToken
            val token = arg2 as String
            var enabled = false
            val outcome: Result<Unit> = try {
               integrityToken.token = token
               // remote config entry first, repository entry as fallback
               val entry = RemoteConfigManager.config?.features()
               // The repository is consulted only when remote config gives no entry; with neither,
               // enabled stays false and onFailure runs.
               if (entry != null) {
                  enabled = entry.isEnabled()
               } else {
                  val fallbackEntry = ConfigRepository.get().features()
                  if (fallbackEntry != null) {
                     enabled = fallbackEntry.isEnabled()
                  }
               }

               if (enabled) {
                  integrityToken.onSuccess()
               } else {
                  integrityToken.onFailure()
               }

               Result.success(Unit)
            } catch (e: Throwable) {
               Result.failure(e)
            }

            val error = outcome.exceptionOrNull()
            // A failure also creates an SdkError carrying the message, while the Result still
            // holds the exception.
            if (error != null) {
               SdkError("GooglePlayAppIntegrity", "GooglePlayAppIntegrityAPI : " + error.message)
            }

            outcome
         }
      }
   }
}

/*
 * Adapts a single target object to many callback interfaces, using an integer tag to pick which
 * behaviour runs. Each override casts the stored target to the type that method expects and hands
 * the call to it, so an instance answers correctly only through the interfaces its target fits; a
 * mismatched call fails with ClassCastException. Methods that have several cases, such as applyTo,
 * handle, runTask and onApplyWindowInsets, branch on tag, and any unmatched tag falls to the else
 * case. Most inset branches add a dimension resource to a system inset and return the insets
 * unchanged, so they are not consumed. Both fields are fixed at construction and no mutable state
 * is held here, so the shared state lives in each target.
 */
package com.alvatia.public_classes

import android.database.sqlite.SQLiteDatabase
import android.os.IInterface
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.multiprocess.RemoteListenableDelegatingWorker

import com.calletor.R
import com.calletor.ui.DigilockerStatusActivity
import com.calletor.ui.LoanAggrementActivity
import com.calletor.ui.LoanStatementDetailsActivity
import com.calletor.ui.LoanStepsActivity
import com.calletor.ui.OTPActivity
import com.calletor.ui.PdfActivity
import com.calletor.ui.PermissionActivity
import com.calletor.ui.SplashActivity
import com.calletor.ui.StatementActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.internal.CheckableImageButton
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent

import kotlin.math.max
import androidx.core.view.WindowInsetsCompat

/**
 * The tag is read only by the overrides that branch on it; every other override ignores it and
 * depends only on the runtime type of target.
 */
class TaggedDispatcher(
    val tag: Int,
    val target: Any?,
) :
    Deferred.DeferredHandler<Any?>,
    Releasable,
    WindowInsetsListener,
    ServiceConnector,
    EventReceiver,
    ApplyFunction,
    Callback2,
    Transformer,
    Consumer,
    Observer,
    Emitter,
    Encoder,
    Listener {

    /**
     * Casts both the target and its result; because the result cast is nullable, a null return
     * from the formatter passes through as null rather than throwing.
     */
    override fun apply(input: Any?): ListenableFuture<*>? =
        (target as ElementFormatter).invoke(input) as ListenableFuture<*>?

    override fun handleEvent(event: DispatchedEvent) {
        val dispatcher = target as Dispatcher

        // The increment happens under the dispatcher's own lock so that concurrent handleEvent
        // calls on one dispatcher do not lose counts; enqueue runs after the lock is released.
        synchronized(dispatcher.lock) {
            dispatcher.count++
        }
        dispatcher.enqueue(event)
    }

    override fun applyTo(input: Any?): Any? =
        when (tag) {
            // Tag 4 routes the input to the static EventGDTLogger.a with the logger as target, and
            // every other tag treats target as a ConsentState and invokes it.
            4 -> EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent)
            else -> (target as ConsentState).invoke(input)
        }

    override fun release() {

        // Takes the CheckableImageButton from the LabelViewGroup target and announces that
        // button's own contentDescription through AccessibilityUtils.
        val labelButton: CheckableImageButton = (target as LabelViewGroup).button

        AccessibilityUtils.announce(labelButton, labelButton.contentDescription)
    }

    override fun forwardValue(newValue: ValueUpdate) {

        // Relays the update unchanged to the target Sink, adding no filtering or copying of its
        // own.
        val p = target as Sink

        p.forwardValue(newValue)
    }

    override fun execute(): Any? {

        // Reaches the LogEventStore through the binding's eventStore and casts it, so a store of
        // another type throws before the database is touched.
        val store = (target as LoanAgreementBinding).eventStore as LogEventStore

        val db: SQLiteDatabase = store.getDatabase()
        // Both statements share one transaction: if either throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls back, so the dropped-event rows are never
        // deleted without the timestamp also being written.
        db.beginTransaction()
        try {
            db.compileStatement("DELETE FROM log_event_dropped").execute()
            // The clock value is joined into the SQL text, so a time of 1700 yields
            // "...last_metrics_upload_ms=1700".
            db.compileStatement(
                "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime(),
            )
                .execute()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return null
    }

    /**
     * Builds a new ProvidedInstance on every call, regardless of tag or target.
     */
    override fun get(): Any = ProvidedInstance()

    override fun handle(provider: Provider<Any?>) =
        when (tag) {
            // Tag 0 passes the provider to the native-component proxy, and any other tag passes it
            // to RemoteConfigDeferredProxy.a with the target used as the listener.
            0 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }


    override fun runTask(rc: CompletedTask): Any? =
        when (tag) {
            // Tag 1 needs a Runnable target, tag 2 a TaskCallback, and every other tag a
            // SessionReportingCoordinator.
            1 -> CrashlyticsWorker.d(target as Runnable, rc)
            2 -> CrashlyticsWorker.e(target as TaskCallback, rc)
            else -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, rc)
        }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (tag) {
            3 -> {
                val activity = target as DigilockerStatusActivity

                // Each branch reads the inset mask 519 as it stands and builds margins or padding
                // from its edges.
                val systemBars = insets.getInsets(519)

                // The safe cast yields null when the button's params are of another type, and the
                // bottomMargin assignment is then skipped.
                val layoutParams: ViewGroup.MarginLayoutParams? =
                    (activity.binding.second as Button)
                        .layoutParams as? ConstrainedLayoutParams

                // Worked case: if _20sdp resolves to 40px and the bottom inset is 48px, the margin
                // becomes 88px.
                layoutParams?.bottomMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._20sdp) + systemBars.bottom

                (activity.binding.second as Button).layoutParams = layoutParams

                insets
            }

            8 -> {
                val activity = target as LoanAggrementActivity

                val impl = insets
                val systemBars = impl.getInsets(519)
                // The bottom margin set below takes the larger of the two bottoms: with a 32px
                // dimension, a 48px bar and an 800px ime inset it is 832px, and 80px when the ime
                // inset is 0.
                val ime = impl.getInsets(8)

                // Header margin for system bars
                ((activity.binding.tvApprovedLimitLabel as TextView).layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                    lp.topMargin =
                        activity.resources.getDimensionPixelSize(R.dimen._16sdp) + systemBars.top
                    (activity.binding.tvApprovedLimitLabel as TextView).layoutParams = lp
                }

                // Bottom container grows with keyboard
                ((activity.binding.bottomConsentContainer as LinearLayout).layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                    lp.bottomMargin =
                        activity.resources.getDimensionPixelSize(R.dimen._16sdp) +
                            max(systemBars.bottom, ime.bottom)
                    (activity.binding.bottomConsentContainer as LinearLayout).layoutParams = lp
                }

                insets
            }

            9 -> {
                val activity: AppCompatActivity = target as LoanStatementDetailsActivity

                val systemBars =
                    insets.getInsets(519)
                val layoutParams =
                    view.layoutParams as? ViewGroup.MarginLayoutParams
                // Unlike tags 3 and 8, this adjusts the view the insets arrived on, not a view
                // taken from the binding.
                layoutParams?.topMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._12sdp) + systemBars.top
                view.layoutParams = layoutParams
                insets
            }

            10 -> {
                val activity = target as LoanStepsActivity

                val systemBars =
                    insets.getInsets(519)

                // Binding Header
                activity.binding.topBar.setPadding(
                    activity.binding.topBar.paddingLeft,
                    activity.resources.getDimensionPixelSize(R.dimen._10sdp) + systemBars.top,
                    activity.binding.topBar.paddingRight,
                    activity.binding.topBar.paddingBottom,
                )

                // Every padding is computed from a resource plus the current inset rather than
                // from the existing padding, so repeated inset dispatches replace the value
                // instead of stacking it; here only the bottom edge changes.
                activity.binding.fragmentContainer.setPadding(
                    activity.binding.fragmentContainer.paddingLeft,
                    activity.binding.fragmentContainer.paddingTop,
                    activity.binding.fragmentContainer.paddingRight,
                    systemBars.bottom,
                )

                insets
            }

            15 -> {
                val activity = target as OTPActivity

                val systemBars =
                    insets.getInsets(519)

                //Binding Footer
                activity.binding.contentLayout.setPadding(
                    activity.binding.contentLayout.paddingLeft,
                    activity.binding.contentLayout.paddingTop,
                    activity.binding.contentLayout.paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._16sdp) + systemBars.bottom,
                )

                // Tag 15 pads only the content layout's bottom, leaving its other edges as they
                // were.
                insets
            }

            16 -> {
                val activity: AppCompatActivity = target as PdfActivity

                val systemBars =
                    insets.getInsets(519)

                // The top padding includes the system top inset, but the bottom is the bare _12sdp
                // with no inset added.
                view.setPadding(
                    view.paddingLeft,
                    activity.resources.getDimensionPixelSize(R.dimen._12sdp) + systemBars.top,
                    view.paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._12sdp),
                )


                insets
            }

            17 -> {
                val activity = target as PermissionActivity

                val systemBars =
                    insets.getInsets(519)
                val layoutParams: ViewGroup.MarginLayoutParams? =
                    (activity.binding.btnBack as ImageView)
                        .layoutParams as? ConstrainedLayoutParams
                layoutParams?.topMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._16sdp) + systemBars.top
                (activity.binding.btnBack as ImageView).layoutParams = layoutParams

                val parent: ViewParent? = (activity.binding.btnAllowAccess as MaterialButton).parent
                // The parent may be null or a non-View ViewParent, and the safe cast then gives
                // null, so the footer padding is applied only when the parent is a real View.
                val parentView = parent as? View

                if (parentView != null) {
                    parentView.setPadding(
                        parentView.paddingLeft,
                        parentView.paddingTop,
                        parentView.paddingRight,
                        activity.resources.getDimensionPixelSize(R.dimen._16sdp) + systemBars.bottom,
                    )
                }

                insets
            }

            23 -> {
                val activity: AppCompatActivity = target as SplashActivity

                val systemBars =
                    insets.getInsets(519)
                val layoutParams =
                    view.layoutParams as? ViewGroup.MarginLayoutParams
                // Tag 23 moves the receiving view up by adding the bottom inset to the _14sdp
                // margin.
                layoutParams?.bottomMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._14sdp) + systemBars.bottom
                view.layoutParams = layoutParams
                insets
            }

            25 -> {
                val activity = target as StatementActivity

                val systemBars =
                    insets.getInsets(519)
                // Computed once so that the back button and title shift by the same top offset.
                val top = systemBars.top

                val layoutParams: ViewGroup.MarginLayoutParams? =
                    (activity.binding.btnBack as ImageButton)
                        .layoutParams as? ConstrainedLayoutParams
                layoutParams?.topMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._12sdp) + top
                (activity.binding.btnBack as ImageButton).layoutParams = layoutParams

                val layoutParams1: ViewGroup.MarginLayoutParams? =
                    (activity.binding.titleText as TextView)
                        .layoutParams as? ConstrainedLayoutParams
                layoutParams1?.topMargin =
                    activity.resources.getDimensionPixelSize(R.dimen._12sdp) + top
                (activity.binding.titleText as TextView).layoutParams = layoutParams1

                val list: View = activity.binding.recyclerView as RecyclerView
                // The list gets bottom padding so its last rows can scroll clear of the bottom
                // inset.
                list.setPadding(
                    (activity.binding.recyclerView as RecyclerView).paddingLeft,
                    (activity.binding.recyclerView as RecyclerView).paddingTop,
                    (activity.binding.recyclerView as RecyclerView).paddingRight,
                    activity.resources.getDimensionPixelSize(R.dimen._16sdp) + systemBars.bottom,
                )

                insets
            }

            26 -> {
                val baseline = target as WindowInsetsHolder
                val consumer = baseline.callbacks
                val impl = insets
                // Each value is the per-edge maximum of masks 519 and 64: the first as currently
                // visible, the second with visibility ignored.
                val visibleInsets =
                    EdgeInsets.max(impl.getInsets(519), impl.getInsets(64))
                val stableInsets =
                    EdgeInsets.max(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64))
                // Work happens only when either value differs from the stored pair; the pair is
                // saved before the loop, so if the loop throws, the new values stay recorded.
                if (visibleInsets != baseline.lastInsets || stableInsets != baseline.lastStableInsets) {
                    baseline.lastInsets = visibleInsets
                    baseline.lastStableInsets = stableInsets
                    val wrapperIndex = consumer.size - 1
                    // Walks the callback groups from last to first; the first group with any items
                    // reaches CollectionErrors.elementError with its last index, and that error is
                    // thrown, ending the walk.
                    for (i in wrapperIndex downTo 0) {
                        val wrapper = (consumer[i] as InsetsCallbackGroup).items
                        val lastIndex = wrapper.size - 1
                        if (lastIndex >= 0) {
                            throw CollectionErrors.elementError(wrapper, lastIndex)
                        }
                    }
                }
                insets
            }

            else -> {
                val activity = target as FlushHolder

                val ime =
                    insets.getInsets(8)
                // Copies the four edges of the inset mask 8 into a new EdgeInsets and passes it to
                // the FlushHolder target.
                activity.setImeInsets(EdgeInsets.of(ime.left, ime.top, ime.right, ime.bottom))
                insets
            }
        }

    override fun onSuccess(result: Any?) {
        val handler = target as LocationRequestHandler
        when (tag) {
            // Both branches make the same call, so the result reaches the handler whatever the tag
            // is.
            11 -> handler.invoke(result)
            else -> handler.invoke(result)
        }
    }


    /**
     * Builds a request from two worker fields, converts it to bytes with ParcelConverter, and
     * delivers it through the callback; only after a delivery that does not throw is worker.g.b()
     * called, so a RemoteException from deliverResult propagates and skips it.
     */
    @Throws(RemoteException::class)
    override fun sendWorkerResult(
        ii: IInterface,
        vp: ResultHolder,
    ) {
        val worker = target as RemoteListenableDelegatingWorker
        val ba = ii as ResultCallback

        val parcel =
            ParcelableInterruptRequest(
                worker.f.a.toString(),
                worker.c.get(),
            )

        val bytes = ParcelConverter.toBytes(parcel)

        ba.deliverResult(vp, bytes)
        worker.g.b()
    }
}

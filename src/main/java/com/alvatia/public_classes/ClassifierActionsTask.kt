/*
 * Builds smart-action menu items for a PDF text selection from Android's TextClassifier. It
 * returns an empty list when the store holds no classifier or the text is out of range. It checks
 * for cancellation before classifying, then turns each suggested action into a
 * SmartSelectionMenuComponent whose click sends the action's PendingIntent and closes the
 * selection session. The file-level suppression lets it reach members of the pdf library that are
 * not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.alvatia.public_classes

import android.content.Context
import android.os.LocaleList
import android.view.textclassifier.TextClassifier
import androidx.pdf.selection.ContextMenuComponent
import androidx.pdf.selection.PdfSelectionMenuKeys
import androidx.pdf.selection.SelectionMenuSession
import androidx.pdf.selection.SmartSelectionMenuComponent
import androidx.pdf.view.PdfView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.Continuation

/** Asks the store's text classifier for actions on [text], one smart menu item each. */
class ClassifierActionsTask(val owner: PreferenceStore, val text: CharSequence, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val items = ArrayList<ContextMenuComponent>()
        // owner.second holds the classifier and owner.first the Context. A null classifier gives
        // the empty list.
        val classifier = owner.second as TextClassifier? ?: return items
        // Empty text and text over 500 characters are not classified.
        if (text.isEmpty() || text.length > 500) return items
        // Throws CancellationException if the scope is already cancelled, before the classifier
        // does any work.
        scope.ensureActive()
        val context = owner.first as Context
        // The whole text, from 0 to its length, is classified with the user's default locale list.
        for (action in classifier.classifyText(text, 0, text.length, LocaleList.getAdjustedDefault()).actions) {
            items.add(
                SmartSelectionMenuComponent(
                    PdfSelectionMenuKeys.SmartActionKey, action.title.toString(),
                    action.contentDescription.toString(), action.icon.loadDrawable(context)
                ) { session: SelectionMenuSession, _: PdfView ->
                    action.actionIntent.send()
                    // The session closes only after send returns. If send throws, close is
                    // skipped.
                    session.close()
                }
            )
        }
        return items
    }
}

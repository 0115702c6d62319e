/*
 * Records the opened document's Uri in a state flow and reads the document through a coroutine
 * task. The state is null until the first open. Each open sets a new OpenState, which never equals
 * the previous one, so the flow never drops an open as a duplicate. DocumentTask passes the
 * session's context, the Uri and the password to LoadedPdfDocument.open and returns its result.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/**
 * The session a document is opened through. Documents are read in this process through
 * [LoadedPdfDocument], so opening only records the Uri.
 */
class DocumentSession(val context: Context) {
    val state = MutableStateFlow<Any?>(null)

    fun open(uri: Uri) {
        state.value = OpenState(uri)
    }
}

/** The state of a session once a document's Uri is open. */
class OpenState(val uri: Uri)

/** Opens [uri] with [password] through the session's context. */
class DocumentTask(
    val owner: PreferenceStore,
    val uri: Uri,
    val password: String?,
    val session: DocumentSession,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = LoadedPdfDocument.open(session.context, uri, password)
}

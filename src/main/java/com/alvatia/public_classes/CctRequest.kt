package com.alvatia.public_classes

import com.google.android.datatransport.cct.internal.BatchedLogRequest
import java.net.URL

/** A CCT upload: the endpoint, the batched log request and the optional API key. */
class CctRequest(val url: URL, val payload: BatchedLogRequest, val apiKey: String?)

package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A loan document; content is the PDF in Base64. */
data class LoanDocumentResponse(
    @SerializedName("content") @Expose var content: String?
)

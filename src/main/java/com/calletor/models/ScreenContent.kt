/*
 * Gson maps one screen's JSON into its name, consent texts tagged by type, and key-value display
 * strings; a missing key leaves that field null rather than an empty list.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The texts of one screen: consents and display values. */
data class ScreenContent(
    @SerializedName("screen") @Expose var screen: String?,
    @SerializedName("consents") @Expose var consents: List<Consent>?,
    @SerializedName("displayContent") @Expose var displayContent: List<DisplayContent>?
) {
    data class Consent(
        @SerializedName("consentType") @Expose var consentType: String?,
        @SerializedName("text") @Expose var text: String?
    )
    /**
     * Pairs keep their list order, so a repeated key appears twice and the reader decides which
     * one wins.
     */
    data class DisplayContent(
        @SerializedName("key") @Expose var key: String?,
        @SerializedName("value") @Expose var value: String?
    )
}

package com.calletor.models

import com.google.gson.annotations.SerializedName

/**
 * Wraps the list of alternate loan apps read from the alternateLoanApps key.
 */
data class AlternateLoanAppData(
    @SerializedName("alternateLoanApps")
    val alternateLoanApps: List<AlternateLoanApp>
)

/*
 * Gson maps this verdict to the short JSON keys a to e; the first four parts start as fresh empty
 * objects, while environment details start as null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AppIntegrityResult(
    @SerializedName("a")
    var accountDetails: AccountDetails? = AccountDetails(),

    @SerializedName("b")
    var appIntegrity: AppIntegrity? = AppIntegrity(),

    @SerializedName("c")
    var deviceIntegrity: DeviceIntegrity? = DeviceIntegrity(),

    @SerializedName("d")
    var requestDetails: RequestDetails? = RequestDetails(),

    @SerializedName("e")
    var environmentDetails: EnvironmentDetails? = null,

)

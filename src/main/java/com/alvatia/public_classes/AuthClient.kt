/*
 * Returns the value for a Basic Authorization header. An empty id or secret raises
 * IllegalArgumentException. Note the parameter order: secret first, then id.
 */
package com.alvatia.public_classes

import okhttp3.Credentials

/** The SDK's client credentials: both must be set; they become the Basic authorization of its requests. */
object AuthClient {
    fun authenticate(clientSecret: String, clientId: String): String {
        require(clientId.isNotEmpty() && clientSecret.isNotEmpty()) { "clientId and clientSecret are mandatory" }
        return Credentials.basic(clientId, clientSecret)
    }
}

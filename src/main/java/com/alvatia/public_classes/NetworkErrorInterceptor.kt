package com.alvatia.public_classes

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.EOFException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.UUID
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * NetworkErrorInterceptor adds common headers to each OkHttp request, categorizes
 * network-related exceptions, reports them and rethrows them as an IOException.
 *
 * @property context Context handed to the task posted on unauthorized responses.
 */
class NetworkErrorInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // The same id goes into the request-id header and the error report, so a failure can be
        // matched to the request sent.
        val requestId = UUID.randomUUID().toString()

        // header() replaces any value the caller already set under these names.
        val requestWithHeaders: Request = original.newBuilder()
            .header("Content-Type", "application/json")
            .header("request-id", requestId)
            .header("X-App-Version", "1")
            .method(original.method, original.body)
            .build()

        val apiEndpoint = requestWithHeaders.url.encodedPath

        return try {
            val response: Response = chain.proceed(requestWithHeaders)

            if (response.code == 401) { // Unauthorized
                // The interceptor runs on an OkHttp thread, so the reaction is posted to the main
                // looper, and the 401 response is still returned.
                Handler(Looper.getMainLooper()).post(ContextRunnable(context, 1))
            }

            response

        } catch (e: Exception) {
            // Extract meaningful error type
            val errorType = when {
                // The cause is checked before the exception type, so an encryption failure wrapped
                // in any IO exception keeps its own label.
                e.cause is EncryptionException -> "encryption_failed"
                e.cause is DecryptionException -> "decryption_failed"

                // Connection issues
                e is ConnectException -> "connection_refused"
                // ConnectException, NoRouteToHostException and PortUnreachableException extend
                // SocketException, so they must stay above it.
                e is NoRouteToHostException -> "no_route_to_host"
                e is PortUnreachableException -> "port_unreachable"

                // Timeouts
                e is SocketTimeoutException -> "timeout"

                // Network instability
                e is SocketException -> when {
                    e.message?.contains("Connection reset", true) == true -> "connection_reset"
                    else -> "socket_error"
                }
                e is UnknownHostException -> "dns_failed"
                e is UnknownServiceException -> "unknown_service"

                // SSL / TLS
                e is SSLHandshakeException -> "ssl_handshake_error"
                // Both of these extend SSLException and must stay above it.
                e is SSLPeerUnverifiedException -> "ssl_peer_unverified"
                e is SSLException -> "ssl_error"

                // URL & Request issues
                e is MalformedURLException -> "invalid_url"
                e is ProtocolException -> "protocol_error"
                e is URISyntaxException -> "invalid_uri"

                // Stream issues
                e is EOFException -> "unexpected_eof"
                // SocketTimeoutException extends InterruptedIOException, and every IO case above
                // extends IOException, so this tail must keep its order.
                e is InterruptedIOException -> "io_interrupted"
                e is IOException -> "io_error"

                else -> "network_error"
            }

            // For example, ConnectException("refused") gives "connection refused, error: refused
            // cause:N/A [Request ID: ...]".
            val errorMessage = "${errorType.replace("_", " ")}, " +
                    "error: ${e.localizedMessage} cause:${e.cause?.toString() ?: "N/A"}" +
                    " [Request ID: $requestId]"

            val errorProperties = mapOf(
                "Request ID" to requestId,
                "api_endpoint" to apiEndpoint,
                "http_method" to requestWithHeaders.method,
                "error_type" to errorType
            )

            val errorWithProperties = EventIdWithProperties(errorMessage, "Network", errorProperties, e)
            // A failure while reading the user id or reporting is swallowed, so the original error
            // is still rethrown below.
            try {
                val userIdfromSp = PreferenceStore(
                    MultiRoleHelper.appContext,
                    16
                ).getString("userId")
                io.sentry.q4.a(
                    errorWithProperties,
                    ErrorContext(5, userIdfromSp, errorWithProperties)
                )
            } catch (ignore: Exception) {}
            // Every caught exception, IO or not, leaves as an IOException with the original as its
            // cause.
            throw IOException("Unstable Network Connection", e)
        }
    }
}

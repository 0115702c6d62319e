/*
 * Maps an integer id to a supplier, so one Function0 class can stand in for many dependencies.
 * Several ids yield Kotlin Unit, and any id not listed yields true. The largest branch builds an
 * HTTP client with basic-auth credentials and common headers. It can also pin the server's current
 * public key, and it returns a Retrofit IngestionApi bound to the chosen base URL.
 */
package com.alvatia.public_classes

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.graphics.Bitmap
import android.os.Build
import android.os.CancellationSignal
import android.util.Base64
import com.calletor.utils.NativeKeyProvider
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.alvatia.public_classes.common.Options
import java.net.URL
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import okhttp3.CertificatePinner
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import android.security.NetworkSecurityPolicy
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.alvatia.public_classes.DeviceContext as DeviceProbe
import kotlin.Unit as EmptyResult
import okhttp3.logging.HttpLoggingInterceptor as DefaultInterceptor

class DependencyProvider(val targetId: Int) : Function0<Any?> {
     /**
      * Each call evaluates the branch again, so ids such as 12, 13 and 14 create a new executor,
      * bitmap or client every time rather than reusing one.
      */
     override operator fun invoke(): Any? = when (targetId) {
        1 -> EmptyResult
         2 -> PaymentOptionsAdapter(PaymentOptionsAction(0.toByte(), 3))
        0 -> EmptyResult
         4 -> EmptyResult
         3 -> EmptyResult
         5 -> NetworkSecurityPolicy.getInstance()
         6 -> CrashlyticsWorkers.checkNotMainThread()
         7 -> CrashlyticsWorkers.checkBackgroundThread()
         8 -> CrashlyticsWorkers.checkBlockingThread()
         9 -> KeyFactory.getInstance("RSA")
          10 -> try {
                 // Any failure of the reflective lookup, including the method not existing on the
                 // running platform, is caught and returned as null, so callers must handle null.
                 SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                     isAccessible = true
                 }
             } catch (throwable: Throwable) {
                 null
             }
         11 -> try {
                 // Looks up beginTransaction with the four listed parameter types on the return
                 // type of the cached method. An empty cache gives null through the safe calls,
                 // and any reflection error also gives null.
                 ReflectionCache.lazyMethod.value?.returnType?.getDeclaredMethod(
                     "beginTransaction",
                     Int::class.java,
                     SQLiteTransactionListener::class.java,
                     Int::class.java,
                     CancellationSignal::class.java
                 )
             } catch (throwable: Throwable) {
                 null
             }
         12 -> Executors.newSingleThreadExecutor()
         13 -> Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
         14 -> OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS)
                         .writeTimeout(15, TimeUnit.SECONDS).connectTimeout(15, TimeUnit.SECONDS)
                         .run {
                             // Stays null unless pinning is switched on and the certificate fetch
                             // below succeeds.
                             var pinner: CertificatePinner? = null
                             val auth = Credentials.basic(
                                 Options.INSTANCE.clientId,
                                 Options.INSTANCE.clientSecret
                             )
                             val sdkInstance = SdkInstance.instance
                             val components = sdkInstance?.context
                             // The package name comes from the SDK context when there is one;
                             // packageName!! throws if that name is null. Without a context it
                             // comes from the lazily held worker, with an empty string as the last
                             // fallback.
                             val appInfo = if (components != null) {
                                 val packageName =
                                     components.packageName
                                 AppInfo(packageName!!)
                             } else {
                                 val pkgName = SdkInstance.instance?.workerLazy?.value?.packageName
                                 AppInfo(pkgName ?: "")
                             }
                             // The common-headers interceptor is added before the logging
                             // interceptor, so the logging interceptor sees requests that already
                             // carry those headers.
                             addInterceptor(CommonHeadersInterceptor(auth, appInfo)).addInterceptor(
                                 DefaultInterceptor()
                             ).retryOnConnectionFailure(true)

                             // A configured base URL wins. Without one, SDK levels above 26 use
                             // the primary URL and level 26 or below use the fallback; for
                             // example, SDK_INT 26 takes fallbackUrl.
                             val baseUrl = if (Options.INSTANCE.getBASE_URL() == null) {
                                 if (Build.VERSION.SDK_INT > 26) {
                                     SdkInstance.timeSource.primaryUrl()
                                 }
                                 else SdkInstance.timeSource.fallbackUrl()
                             } else {
                                 Options.INSTANCE.getBASE_URL().toString()
                             }

                             if (Options.INSTANCE.getSSL_PINNING()) {
                                 // If the URL cannot be parsed, the host becomes empty, the https
                                 // connection below fails, and the catch leaves pinning off.
                                 val uri = baseUrl.toHttpUrlOrNull()
                                 val host = uri?.host ?: ""
                                 try {
                                     // Connects to the host and takes the first server
                                     // certificate. It hashes that certificate's encoded public
                                     // key with SHA-256 and Base64-encodes the hash without line
                                     // breaks, giving the "sha256/…" pin form that
                                     // CertificatePinner accepts.
                                     val certs = Array(1) { "" }
                                     val url = URL("https://$host")
                                     //Create HttpsUrlConnection instance by opening a connection
                                     val httpsUrlConnection = url.openConnection() as HttpsURLConnection
                                     httpsUrlConnection.connect()
                                     val cert = httpsUrlConnection.serverCertificates[0]
                                     //Cast Certificate to X509Certificate in order to read its public key
                                     val x509 = cert as X509Certificate
                                     val spki: ByteArray = x509.publicKey.encoded
                                     val messageDigest = MessageDigest.getInstance("SHA-256")
                                     val hash = messageDigest.digest(spki)
                                     val shaPin = Base64.encodeToString(hash, Base64.NO_WRAP)
                                     certs[0] = "sha256/$shaPin"
                                     val certificatePinner: CertificatePinner =
                                         CertificatePinner.Builder().add(host, *certs).build()
                                     pinner = certificatePinner
                                 } catch (e: Exception) {
                                     e.printStackTrace()
                                     pinner = null
                                 }
                                 if (pinner != null) {
                                     certificatePinner(pinner)
                                 }
                             }

                             // build() here is called on the OkHttpClient.Builder that run
                             // received, so the client carries the timeouts, interceptors and any
                             // pinner set above. The scalars converter handles plain string
                             // bodies.
                             val retrofitBuilder =
                                 Retrofit.Builder().baseUrl(baseUrl).client(build())
                                     .addConverterFactory(ScalarsConverterFactory.create())
                             (retrofitBuilder.build()).create(IngestionApi::class.java)
                         }
         15 -> EmptyResult
         16 -> EmptyResult
         17 -> EmptyResult
         18 -> NativeKeyProvider.instance.serverPublicKey
         19 -> NativeKeyProvider.instance.appPrivateKey
         20 -> SdkInstance.instance
         21 -> EmptyResult
         22 -> PasswordVerifier.DEFAULT
         // Returns the 32-byte SHA-256 digest of the UTF-8 bytes of the string that
         // ExceptionHelper.concat produces. Its inputs are two assembled key strings with "|"
         // between them as arguments.
         23 -> MessageDigest.getInstance("SHA-256").digest(
             ExceptionHelper.concat(
                 KeyAssembler.assemble(
                     KeyParts.part1,
                     KeyParts.part2,
                     KeyParts.part3,
                     KeyParts.part4,
                     KeyParts.part5
                 ),
                 "|",
                 KeyAssembler.assemble(
                     KeyParts.part6,
                     KeyParts.part7,
                     KeyParts.part8,
                     KeyParts.part9,
                     KeyParts.part10
                 )
             ).toByteArray(Charsets.UTF_8)
         )

         24 -> EmptyResult
         25 -> EmptyResult
         26 -> EmptyResult
         27 -> EmptyResult
         28 -> EmptyResult
        else -> true
    }
}

package com.alvatia.public_classes

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.graphics.Bitmap
import android.os.Build
import android.os.CancellationSignal
import android.util.Base64
import androidx.room.TriggerBasedInvalidationTracker
import com.calletor.utils.NativeKeyProvider
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.sessions.SessionData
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
import okhttp3.android.AndroidDns
import okhttp3.internal.dns.RealDnsCache
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import com.alvatia.public_classes.DeviceContext as DeviceProbe

class DependencyProvider(val targetId: Int) : Function0<Any?> {
     override operator fun invoke(): Any? = when (targetId) {
        1 -> EmptyResult
         2 -> PaymentOptionsAdapter(PaymentOptionsAction(0.toByte(), 3))
        0 -> EmptyResult
         4 -> EmptyResult
         3 -> EmptyResult
         5 -> AndroidDns.a()
         6 -> CrashlyticsWorkers.c()
         7 -> CrashlyticsWorkers.a()
         8 -> CrashlyticsWorkers.b()
         9 -> KeyFactory.getInstance("RSA")
          10 -> try {
                 SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                     isAccessible = true
                 }
             } catch (throwable: Throwable) {
                 null
             }
         11 -> try {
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
                             var pinner: CertificatePinner? = null
                             val auth = Credentials.basic(
                                 Options.clientId,
                                 Options.clientSecret
                             )
                             val sdkInstance = SdkInstance.instance
                             val components = sdkInstance?.components?.value
                             val appInfo = if (components != null) {
                                 val packageName =
                                     (components.deviceProbe.value as DeviceProbe).context.packageName
                                 AppInfo(packageName!!)
                             } else {
                                 val pkgName = SdkInstance.instance?.applicationContextRef?.value?.packageName
                                 AppInfo(pkgName ?: "")
                             }
                             addInterceptor(CommonHeadersInterceptor(auth, appInfo)).addInterceptor(
                                 DefaultInterceptor()
                             ).retryOnConnectionFailure(true)

                             val baseUrl = if (Options.BASE_URL == null) {
                                 if (Build.VERSION.SDK_INT > 26) {
                                     SdkInstance.timeSource.primaryUrl()
                                 }
                                 else SdkInstance.timeSource.fallbackUrl()
                             } else {
                                 Options.BASE_URL.toString()
                             }

                             if (Options.SSL_PINNING) {
                                 val uri = baseUrl.toHttpUrlOrNull()
                                 val host = uri?.host ?: ""
                                 try {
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
         23 -> MessageDigest.getInstance("SHA-256").digest(
             TextUtil.concat(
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
             ).toByteArray(TextCharsets.DEFAULT)
         )

         24 -> RealDnsCache.a()
         25 -> SessionData.a()
         26 -> EmptyResult
         27 -> EmptyResult
         28 -> TriggerBasedInvalidationTracker.e()
        else -> TriggerBasedInvalidationTracker.b()
    }
}

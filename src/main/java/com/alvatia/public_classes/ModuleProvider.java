/*
 * Builds the objects of a dependency graph on demand. With providerId 0, index picks one of eleven
 * networking objects; with any other providerId, index picks one of forty-one screen view models,
 * each given an ApiRepository. Every case pulls what it needs from other providers on the shared
 * AppComponent, so a single get() can build a chain such as service interface, then Retrofit, then
 * OkHttpClient, then AuthInterceptor. Certificate pins come from the PreferenceStore when
 * well-formed, and the CryptoKeys key pair is decoded the first time an AuthInterceptor is
 * provided. Any throwable, checked or not, leaves get() unchanged through rethrow.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.net.Uri;

import com.calletor.models.Module;
import com.calletor.utils.ModuleDeserializer;
import com.calletor.viewmodel.AaResultViewModel;
import com.calletor.viewmodel.AaWebViewViewModel;
import com.calletor.viewmodel.AadharInitiateViewModel;
import com.calletor.viewmodel.AadharOTPViewModel;
import com.calletor.viewmodel.AccountAggregatorViewModel;
import com.calletor.viewmodel.AccountDisburalViewModel;
import com.calletor.viewmodel.BankAccountsViewModel;
import com.calletor.viewmodel.BankListViewModel;
import com.calletor.viewmodel.CkycViewModel;
import com.calletor.viewmodel.ConfirmAadharViewModel;
import com.calletor.viewmodel.ConfirmPANViewModel;
import com.calletor.viewmodel.DashboardViewModel;
import com.calletor.viewmodel.DigiLockerViewModel;
import com.calletor.viewmodel.DigilockerStatusViewmodel;
import com.calletor.viewmodel.FinalDisbursalViewModel;
import com.calletor.viewmodel.LoanAggrementViewModel;
import com.calletor.viewmodel.LoanHistoryViewModel;
import com.calletor.viewmodel.LoanRejectionViewModel;
import com.calletor.viewmodel.LoanStatementDetailsViewModel;
import com.calletor.viewmodel.LoanStepViewModel;
import com.calletor.viewmodel.LoanSummaryViewModel;
import com.calletor.viewmodel.MarkForClosureViewModel;
import com.calletor.viewmodel.MobileNumberViewModel;
import com.calletor.viewmodel.OTPViewModel;
import com.calletor.viewmodel.PanVerificationViewModel;
import com.calletor.viewmodel.PannydropViewModel;
import com.calletor.viewmodel.PaymentSuccessViewModel;
import com.calletor.viewmodel.PermissionViewModel;
import com.calletor.viewmodel.PersonalDetailsViewModel;
import com.calletor.viewmodel.ProfileViewModel;
import com.calletor.viewmodel.RepaymentDashboardViewModel;
import com.calletor.viewmodel.RepaymentPaymentOptionsViewModel;
import com.calletor.viewmodel.RepaymentSummaryViewModel;
import com.calletor.viewmodel.SelfieViewModel;
import com.calletor.viewmodel.SplashViewModel;
import com.calletor.viewmodel.TechnicalIssueViewModel;
import com.calletor.viewmodel.VerifyIncomeViewModel;
import com.calletor.viewmodel.VideoKYCStatusViewmodel;
import com.calletor.viewmodel.VideoKycViewModel;
import com.calletor.viewmodel.VkycStatusViewModel;
import com.calletor.viewmodel.WelcomeViewModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Lazy;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ModuleProvider implements ClipboardCallbackContract {
    /**
     * Selects the switch group in get(): 0 for networking objects, any other value for view
     * models.
     */
    public final int providerId;
    public final AppComponent component;
    /**
     * Case number within the chosen group; a value with no matching case makes get() throw
     * AssertionError.
     */
    public final int index;

    public ModuleProvider(AppComponent component, int index, int providerId) {
        this.providerId = providerId;
        this.component = component;
        this.index = index;
    }

    /**
     * Each call builds a new object, except index 8 of group 0, which returns whatever the base
     * client provider gives.
     */
    @Override
    public final Object get() {
        try {
            switch (providerId) {
                case 0 -> {
                    switch (index) {
                        case 0 -> {
                            // The three services come from three separate providers, so each can
                            // be bound to a different Retrofit, and so to a different base URL or
                            // client.
                            return new ApiRepository((ApiService) component.mainApiProvider.get(),
                                    (AppVersionService) component.authApiProvider.get(),
                                    (SslConfigService) component.kycApiProvider.get());
                        }
                        case 1 -> {
                            // Retrofit.create returns a runtime proxy that turns ApiService method
                            // calls into HTTP requests on this Retrofit's base URL and client.
                            Retrofit retrofit = (Retrofit) component.mainRetrofitProvider.get();
                            // reading the module field triggers its static initialisation
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            return retrofit.create(ApiService.class);
                        }
                        case 2 -> {
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            OkHttpClient okHttpClient = (OkHttpClient) component.pinnedOkHttpClientProvider.get();
                            // Only Module values go through ModuleDeserializer; every other
                            // response type uses Gson's default reflective mapping.
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapter(Module.class, new ModuleDeserializer())
                                    .create();
                            // Retrofit rejects a base URL whose path does not end in a slash, so
                            // whatever BackendUrl.resolve returns must keep the trailing slash.
                            return new Retrofit.Builder().baseUrl(BackendUrl.resolve("https://api.prod.lender.example/")).client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson)).build();
                        }
                        case 3 -> {
                            // newBuilder copies the base client's settings and interceptors and
                            // shares its connection pool and dispatcher, so the result differs
                            // only by the certificate pinner added below.
                            OkHttpClient okHttpClient = (OkHttpClient) component.baseOkHttpClientProvider.get();
                            PreferenceStore preferenceStore = new PreferenceStore(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule), 16);
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            OkHttpClient.Builder builder = okHttpClient.newBuilder();
                            // Accepts "sha256/" followed by 43 Base64 characters and one "=",
                            // which is 44 characters, the encoded length of a 32-byte SHA-256
                            // digest; anything else is discarded.
                            Pattern pinPattern = Pattern.compile("^sha256/[A-Za-z0-9+/]{43}=$");
                            // stored pins are used when well-formed, otherwise the built-in ones
                            String leafPin = preferenceStore.getString("ssl_leaf_sha256_hash");
                            if (leafPin != null) {
                                // A stored bare hash gets the prefix added, so values saved with
                                // or without "sha256/" are both accepted.
                                if (!StringUtils2.startsWith(leafPin, "sha256/", false)) {
                                    leafPin = "sha256/".concat(leafPin);
                                }
                                // Example: a stored value "abc" becomes "sha256/abc", fails the
                                // pattern and is dropped, so the built-in leaf pin is used
                                // instead.
                                if (!pinPattern.matcher(leafPin).matches()) {
                                    leafPin = null;
                                }
                            }
                            if (leafPin == null) {
                                leafPin = "sha256/5AlH5j0pKKlSl2csEfCxShtx0DNXoA5eKT4HNH2e3tc=";
                            }
                            // Handled exactly like the leaf pin but independently, so a malformed
                            // intermediate value does not affect a valid stored leaf pin.
                            String intermediatePin = preferenceStore.getString("ssl_intermediate_sha256_hash");
                            if (intermediatePin != null) {
                                if (!StringUtils2.startsWith(intermediatePin, "sha256/", false)) {
                                    intermediatePin = "sha256/".concat(intermediatePin);
                                }
                                if (!pinPattern.matcher(intermediatePin).matches()) {
                                    intermediatePin = null;
                                }
                            }
                            if (intermediatePin == null) {
                                intermediatePin = "sha256/DxH4tt40L+eduF6szpY6TONlxhZhBd+pJ9wbHlQ2fuw=";
                            }
                            // OkHttp accepts a connection when any certificate in the verified
                            // chain matches any pin for the host, so either pin alone is enough.
                            CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();
                            // When the parsed Uri has no host, the literal string itself is used
                            // as the pinned host name.
                            Uri uri = Uri.parse("api.prod.lender.example");
                            String host = uri.getHost();
                            OkHttpClient client = builder.certificatePinner(certificatePinnerBuilder
                                    .add(host != null ? host : "api.prod.lender.example", intermediatePin, leafPin)
                                    .build()).build();
                            if (client == null) {
                                NullChecks.fail("Cannot return null from a non-@Nullable @Provides method");
                                return null;
                            }
                            return client;
                        }
                        case 4 -> {
                            // This is the application context from Hilt's context module, not an
                            // activity context.
                            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
                            AuthInterceptor authInterceptor = (AuthInterceptor) component.authInterceptorProvider.get();
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            // At Level.NONE the logging interceptor writes nothing, although it
                            // stays in the chain.
                            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                            loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
                            // OkHttp runs application interceptors in the order they were added:
                            // network error, logging, auth, then the Sentry interceptor added
                            // below. The request Sentry sees therefore already carries the auth
                            // interceptor's changes, and responses come back through them in
                            // reverse order.
                            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new NetworkErrorInterceptor(context)).addInterceptor(loggingInterceptor).addInterceptor(authInterceptor);
                            TimeUnit unit = TimeUnit.SECONDS;
                            // Connect, read and write timeouts are 60 seconds each. The Sentry
                            // interceptor reports as failed any response with a status from 400 to
                            // 599, for URLs matching ".*", which is every URL; the event listener
                            // records the phases of each call.
                            OkHttpClient client = builder.connectTimeout(60L, unit).readTimeout(60L, unit).writeTimeout(60L, unit).addInterceptor(new io.sentry.okhttp.SentryOkHttpInterceptor(io.sentry.ScopesAdapter.getInstance(), null, true, java.util.Collections.singletonList(new io.sentry.HttpStatusCodeRange(400, 599)), java.util.Collections.singletonList(".*"))).eventListener(new io.sentry.okhttp.SentryOkHttpEventListener()).build();
                            if (client == null) {
                                NullChecks.fail("Cannot return null from a non-@Nullable @Provides method");
                                return null;
                            }
                            return client;
                        }
                        case 5 -> {
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            CryptoKeys keys = CryptoKeys.INSTANCE;
                            // Both Lazy values are evaluated on every call, before the initialized
                            // check, even after the keys have been decoded.
                            String publicKeyText = (String) SingletonKt.publicKeyValue.getValue();
                            String privateKeyText = (String) SingletonKt.privateKeyValue.getValue();
                            // the key pair is decoded only once
                            if (!CryptoKeys.initialized) {
                                // The second check under the lock stops two threads that both saw
                                // false from decoding twice; the later thread finds the flag set
                                // and skips.
                                synchronized (keys) {
                                    if (!CryptoKeys.initialized) {
                                        // trim removes surrounding whitespace such as a trailing
                                        // newline; the basic Base64 decoder still throws
                                        // IllegalArgumentException on any line break inside the
                                        // text.
                                        byte[] publicKeyBytes = Base64.getDecoder().decode(StringUtils2.trim(publicKeyText).toString());
                                        Lazy keyFactory = CryptoKeys.keyFactory;
                                        // The public key must be X.509 SubjectPublicKeyInfo bytes
                                        // and the private key PKCS#8 bytes, both for the shared
                                        // KeyFactory's algorithm; a mismatch throws
                                        // InvalidKeySpecException.
                                        PublicKey publicKey = ((KeyFactory) keyFactory.getValue())
                                                .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                                        CryptoKeys.publicKey = publicKey;
                                        byte[] privateKeyBytes = Base64.getDecoder().decode(StringUtils2.trim(privateKeyText).toString());
                                        PrivateKey privateKey = ((KeyFactory) keyFactory.getValue())
                                                .generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
                                        CryptoKeys.privateKey = privateKey;
                                        // The flag is set last, after both keys are stored, so a
                                        // decoding failure leaves it false and the next get()
                                        // tries again.
                                        CryptoKeys.initialized = true;
                                    }
                                }
                            }
                            // A new interceptor is returned on every call; the decoded keys stay
                            // in static CryptoKeys fields, not in the interceptor.
                            return new AuthInterceptor();
                        }
                        case 6 -> {
                            Retrofit retrofit = (Retrofit) component.authRetrofitProvider.get();
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            // AppVersionService is bound to the Retrofit from
                            // authRetrofitProvider, not the main one.
                            return retrofit.create(AppVersionService.class);
                        }
                        case 7 -> {
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            OkHttpClient okHttpClient = (OkHttpClient) component.unpinnedOkHttpClientProvider.get();
                            // Unlike index 2, this Retrofit uses the client from
                            // unpinnedOkHttpClientProvider and a plain Gson converter without the
                            // Module adapter.
                            return new Retrofit.Builder().baseUrl(BackendUrl.resolve("https://api.prod.auth.lender.example/")).client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
                        }
                        case 8 -> {
                            OkHttpClient okHttpClient = (OkHttpClient) component.baseOkHttpClientProvider.get();
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            // Returns the base provider's client unchanged; no pinning or other
                            // configuration is added here.
                            return okHttpClient;
                        }
                        case 9 -> {
                            Retrofit retrofit = (Retrofit) component.kycRetrofitProvider.get();
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            // SslConfigService is created on the Retrofit from
                            // kycRetrofitProvider.
                            return retrofit.create(SslConfigService.class);
                        }
                        case 10 -> {
                            Lazy moduleReference = SingletonKt.publicKeyValue;
                            OkHttpClient httpClient = (OkHttpClient) component.unpinnedOkHttpClientProvider.get();
                            // Same base URL as index 2, but with the client from
                            // unpinnedOkHttpClientProvider and default Gson, so Module values get
                            // no custom deserializer.
                            return new Retrofit.Builder().baseUrl(BackendUrl.resolve("https://api.prod.lender.example/")).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
                        }
                        default -> {
                            // The unmatched index becomes the AssertionError's message, and the
                            // catch below passes the error on unchanged.
                            throw new AssertionError(index);
                        }
                    }
                }
                default -> {
                    BaseViewModel viewModel;
                    // Every view model receives an ApiRepository from apiRepositoryProvider. Index
                    // 0 yields AaResultViewModel and index 40 yields WelcomeViewModel, so
                    // reordering or inserting cases changes which class an existing index returns.
                    switch (index) {
                        case 0 -> viewModel = new AaResultViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 1 -> viewModel = new AaWebViewViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 2 -> viewModel = new AadharInitiateViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 3 -> viewModel = new AadharOTPViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 4 -> viewModel = new AccountAggregatorViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 5 -> viewModel = new AccountDisburalViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 6 -> viewModel = new BankAccountsViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 7 -> viewModel = new BankListViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 8 -> viewModel = new CkycViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 9 -> viewModel = new ConfirmAadharViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 10 -> viewModel = new ConfirmPANViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 11 -> viewModel = new DashboardViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 12 -> viewModel = new DigiLockerViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 13 -> viewModel = new DigilockerStatusViewmodel((ApiRepository) component.apiRepositoryProvider.get());
                        case 14 -> viewModel = new FinalDisbursalViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 15 -> viewModel = new LoanAggrementViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 16 -> viewModel = new LoanHistoryViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 17 -> viewModel = new LoanRejectionViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 18 -> viewModel = new LoanStatementDetailsViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 19 -> viewModel = new LoanStepViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 20 -> viewModel = new LoanSummaryViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 21 -> viewModel = new MarkForClosureViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 22 -> viewModel = new MobileNumberViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 23 -> viewModel = new OTPViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 24 -> viewModel = new PanVerificationViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 25 -> viewModel = new PannydropViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 26 -> viewModel = new PaymentSuccessViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 27 -> viewModel = new PermissionViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 28 -> viewModel = new PersonalDetailsViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 29 -> viewModel = new ProfileViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 30 -> viewModel = new RepaymentDashboardViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 31 -> viewModel = new RepaymentPaymentOptionsViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 32 -> viewModel = new RepaymentSummaryViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 33 -> viewModel = new SelfieViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 34 -> viewModel = new SplashViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 35 -> viewModel = new TechnicalIssueViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 36 -> viewModel = new VerifyIncomeViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 37 -> viewModel = new VideoKYCStatusViewmodel((ApiRepository) component.apiRepositoryProvider.get());
                        case 38 -> viewModel = new VideoKycViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 39 -> viewModel = new VkycStatusViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        case 40 -> viewModel = new WelcomeViewModel((ApiRepository) component.apiRepositoryProvider.get());
                        default -> {
                            throw new AssertionError(index);
                        }
                    }
                    return viewModel;
                }
            }
        } catch (Throwable thrown) {
            // get() declares no checked exceptions, so anything thrown here, AssertionError
            // included, leaves through rethrow as the same object.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from key decoding) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails. T is inferred as RuntimeException at the
        // call, and the declared return type exists only so callers can write throw rethrow(...)
        // to end the method.
        throw (T) thrown;
    }
}

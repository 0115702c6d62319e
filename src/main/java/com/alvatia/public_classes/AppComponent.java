/*
 * Builds the application-wide dependency graph for Hilt. The constructor keeps the context module,
 * then wraps one ModuleProvider per slot, indexes 0 to 10, in DoubleCheck. Each ModuleProvider
 * receives this component along with its index. Every provider is exposed as a public final field.
 */
package com.alvatia.public_classes;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Set;

/**
 * The singleton component: one OkHttp client, Retrofit, API and ApiRepository each for the whole
 * application, built on first use by ModuleProvider (providerId 0, by index).
 */
public final class AppComponent implements GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    public final ApplicationContextModule applicationContextModule;
    public final Provider apiRepositoryProvider;
    public final Provider mainApiProvider;
    public final Provider mainRetrofitProvider;
    public final Provider pinnedOkHttpClientProvider;
    public final Provider baseOkHttpClientProvider;
    public final Provider authInterceptorProvider;
    public final Provider authApiProvider;
    public final Provider authRetrofitProvider;
    public final Provider unpinnedOkHttpClientProvider;
    public final Provider kycApiProvider;
    public final Provider kycRetrofitProvider;

    /**
     * No object is built here, because DoubleCheck defers each slot's creation to its first get.
     * The order of the assignments therefore does not set the order in which objects are created.
     */
    public AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        this.apiRepositoryProvider = singleton(0);
        this.mainApiProvider = singleton(1);
        this.mainRetrofitProvider = singleton(2);
        this.pinnedOkHttpClientProvider = singleton(3);
        this.baseOkHttpClientProvider = singleton(4);
        this.authInterceptorProvider = singleton(5);
        this.authApiProvider = singleton(6);
        this.authRetrofitProvider = singleton(7);
        this.unpinnedOkHttpClientProvider = singleton(8);
        this.kycApiProvider = singleton(9);
        this.kycRetrofitProvider = singleton(10);
    }

    /**
     * The index picks what the ModuleProvider builds. The DoubleCheck wrapper caches the first
     * result, so later gets return that same instance: every get on the provider from singleton(2)
     * returns one shared object.
     */
    private Provider<Object> singleton(int index) {
        return DoubleCheck.provider((Provider<Object>) new ModuleProvider(this, index, 0));
    }

    /**
     * An empty set overrides no flag for FragmentGetContextFix.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }
}

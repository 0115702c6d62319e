/*
 * Hilt view model component that is also its own builder: the builder steps return this, and build
 * returns the same object. So one instance, whose only state is appComponent, serves every view
 * model. HiltViewModelFactory reaches it through the factories entry point and asks
 * getHiltViewModelMap for the provider of the requested class. Each class's provider slot is fixed
 * by its position in KEYS. No view model here uses assisted creation.
 */
package com.alvatia.public_classes;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.calletor.viewmodel.AaResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.AaWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.AadharInitiateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.AadharOTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.AccountAggregatorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.AccountDisburalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.BankAccountsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.BankListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.ConfirmAadharViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.ConfirmPANViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.FinalDisbursalViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanAggrementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanStatementDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.LoanSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.MarkForClosureViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.MobileNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.PanVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.PannydropViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.PaymentSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.PermissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.PersonalDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.RepaymentDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.RepaymentSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.SelfieViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.TechnicalIssueViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.VerifyIncomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.VideoKycViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.VkycStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.calletor.viewmodel.WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Builder and component of the injected view models: each key gets a provider that builds its view
 * model on the singleton ApiRepository (ModuleProvider, by the key's index).
 */
public final class ViewModelComponentImpl implements ViewModelComponentBuilder, ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * Order matters: a key's position becomes the index passed to ModuleProvider. The 41 entries
     * take indexes 0 to 40, so the DashboardViewModel key, the twelfth, gets 11 and the
     * WelcomeViewModel key gets 40. Inserting, removing or moving a key shifts every later index
     * and gives those classes a different provider. The entries are class-name strings rather than
     * Class objects, which is what LazyClassKeyMap matches on.
     */
    private static final String[] KEYS = {
        AaResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        AaWebViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        AadharInitiateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        AadharOTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        AccountAggregatorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        AccountDisburalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        BankAccountsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        BankListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        ConfirmAadharViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        ConfirmPANViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        FinalDisbursalViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanAggrementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanStatementDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        LoanSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        MarkForClosureViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        MobileNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        OTPViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        PanVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        PannydropViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        PaymentSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        PermissionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        PersonalDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        RepaymentDashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        RepaymentSummaryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        SelfieViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        TechnicalIssueViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        VerifyIncomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        VideoKycViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        VkycStatusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
        WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName,
    };
    /**
     * The only state: every provider built here receives it, and no builder step changes it.
     */
    public final AppComponent appComponent;

    public ViewModelComponentImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * The handle is not stored, so nothing provided through this component can read it; returning
     * this lets builder calls chain.
     */
    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    /**
     * Like savedStateHandle, this ignores its argument and returns this.
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    /**
     * Returns the same object, so every view model component built from this builder is one shared
     * instance.
     */
    @Override
    public ViewModelComponent build() {
        return this;
    }

    /**
     * Builds a fresh map on each call, so nothing is cached and each call creates 41 new
     * providers.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Keyed by class-name string until LazyClassKeyMap wraps it below.
        Map<String, Provider<ViewModel>> providers = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            // Index i is both the KEYS slot and the provider index, tying each name to its
            // position. Every provider gets the same appComponent and the same last argument 1.
            // The names in KEYS are distinct, so no put overwrites another.
            providers.put(KEYS[i], new ModuleProvider(appComponent, i, 1));
        }
        // LazyClassKeyMap looks a Class up by its name among these string keys, so a class that is
        // not in KEYS yields null.
        return LazyClassKeyMap.of(providers);
    }

    /**
     * Empty and immutable: no view model here is created through assisted injection, so every
     * lookup goes through getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }
}

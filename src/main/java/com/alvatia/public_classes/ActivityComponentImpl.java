/*
 * Supplies dependency injection for one activity and, through the very same object, for every
 * fragment inside it. It keeps the app component and the activity. viewModelFactories pairs a new
 * map of view-model keys with a new ViewModelComponentImpl built over the app component, and
 * getHiltInternalFactoryFactory hands that pair to Hilt's internal factory. Hilt uses those keys
 * to decide which view models it builds through the component and which it leaves to the default
 * factory. Because each fragment-builder step returns this object, a fragment's component is the
 * activity's own, and nothing per-fragment is held.
 */
package com.alvatia.public_classes;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calletor.viewmodel.AaResultViewModel_HiltModules;
import com.calletor.viewmodel.AaResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.AaWebViewViewModel_HiltModules;
import com.calletor.viewmodel.AaWebViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.AadharInitiateViewModel_HiltModules;
import com.calletor.viewmodel.AadharInitiateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.AadharOTPViewModel_HiltModules;
import com.calletor.viewmodel.AadharOTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.AccountAggregatorViewModel_HiltModules;
import com.calletor.viewmodel.AccountAggregatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.AccountDisburalViewModel_HiltModules;
import com.calletor.viewmodel.AccountDisburalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.BankAccountsViewModel_HiltModules;
import com.calletor.viewmodel.BankAccountsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.BankListViewModel_HiltModules;
import com.calletor.viewmodel.BankListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.CkycViewModel_HiltModules;
import com.calletor.viewmodel.CkycViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.ConfirmAadharViewModel_HiltModules;
import com.calletor.viewmodel.ConfirmAadharViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.ConfirmPANViewModel_HiltModules;
import com.calletor.viewmodel.ConfirmPANViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.DashboardViewModel_HiltModules;
import com.calletor.viewmodel.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.DigiLockerViewModel_HiltModules;
import com.calletor.viewmodel.DigiLockerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.DigilockerStatusViewmodel_HiltModules;
import com.calletor.viewmodel.DigilockerStatusViewmodel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.FinalDisbursalViewModel_HiltModules;
import com.calletor.viewmodel.FinalDisbursalViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanAggrementViewModel_HiltModules;
import com.calletor.viewmodel.LoanAggrementViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanHistoryViewModel_HiltModules;
import com.calletor.viewmodel.LoanHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanRejectionViewModel_HiltModules;
import com.calletor.viewmodel.LoanRejectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanStatementDetailsViewModel_HiltModules;
import com.calletor.viewmodel.LoanStatementDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanStepViewModel_HiltModules;
import com.calletor.viewmodel.LoanStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.LoanSummaryViewModel_HiltModules;
import com.calletor.viewmodel.LoanSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.MarkForClosureViewModel_HiltModules;
import com.calletor.viewmodel.MarkForClosureViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.MobileNumberViewModel_HiltModules;
import com.calletor.viewmodel.MobileNumberViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.OTPViewModel_HiltModules;
import com.calletor.viewmodel.OTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.PanVerificationViewModel_HiltModules;
import com.calletor.viewmodel.PanVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.PannydropViewModel_HiltModules;
import com.calletor.viewmodel.PannydropViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.PaymentSuccessViewModel_HiltModules;
import com.calletor.viewmodel.PaymentSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.PermissionViewModel_HiltModules;
import com.calletor.viewmodel.PermissionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.PersonalDetailsViewModel_HiltModules;
import com.calletor.viewmodel.PersonalDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.ProfileViewModel_HiltModules;
import com.calletor.viewmodel.ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.RepaymentDashboardViewModel_HiltModules;
import com.calletor.viewmodel.RepaymentDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.RepaymentPaymentOptionsViewModel_HiltModules;
import com.calletor.viewmodel.RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.RepaymentSummaryViewModel_HiltModules;
import com.calletor.viewmodel.RepaymentSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.SelfieViewModel_HiltModules;
import com.calletor.viewmodel.SelfieViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.SplashViewModel_HiltModules;
import com.calletor.viewmodel.SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.TechnicalIssueViewModel_HiltModules;
import com.calletor.viewmodel.TechnicalIssueViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.VerifyIncomeViewModel_HiltModules;
import com.calletor.viewmodel.VerifyIncomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.VideoKYCStatusViewmodel_HiltModules;
import com.calletor.viewmodel.VideoKYCStatusViewmodel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.VideoKycViewModel_HiltModules;
import com.calletor.viewmodel.VideoKycViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.VkycStatusViewModel_HiltModules;
import com.calletor.viewmodel.VkycStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.calletor.viewmodel.WelcomeViewModel_HiltModules;
import com.calletor.viewmodel.WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

/**
 * The component of one activity: it stands for every screen's component and gives the keys of the
 * injected view models with a builder of their component. Its fragments share it as their component.
 */
public final class ActivityComponentImpl implements GeneratedComponent,
        ViewModelFactoryEntryPoint,
        Marker,
        OptionalMarker,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponentBuilder,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        AadharOtpFragmentInjector,
        AaResultComponent,
        AaWebViewComponent,
        AccountAggregatorComponent,
        AccountDisbursalComponent,
        BankAccountDetailsComponent,
        BankAccountsComponent,
        BankListComponent,
        CkycComponent,
        DashboardComponent,
        DigilockerStatusComponent,
        FinalDisbursalComponent,
        LoanAggrementComponent,
        LoanRejectionComponent,
        LoanSelecterComponent,
        LoanStatementDetailsComponent,
        LoanStepsComponent,
        LoanSummaryComponent,
        MarkForClosureComponent,
        MobileNumberComponent,
        OtpComponent,
        PaymentFailureComponent,
        PaymentSuccessComponent,
        PermissionComponent,
        ProfileComponent,
        RepaymentComponent,
        RepaymentSummaryComponent,
        SecureBaseComponent,
        StatementComponent,
        TechnicalIssueComponent,
        VerifyBankComponent,
        VerifyIncomeComponent,
        VideoKycComponent,
        VideokycStatusComponent,
        VkycStatusComponent,
        WebViewComponent,
        WebViewVkycComponent,
        WelcomeComponent {
    /**
     * The application-wide component. Only this, not the activity, goes into each
     * ViewModelComponentImpl, so the view-model component is built from app scope alone.
     */
    public final AppComponent appComponent;
    /**
     * The activity this component was made for, fixed for the object's life. Anything that keeps
     * this component also keeps the activity in memory, so the component should not be stored
     * where it outlives the activity.
     */
    public final Activity activity;

    /**
     * Both arguments are stored as given, with no null checks. Because the activity can never be
     * changed afterwards, each activity needs its own instance.
     */
    public ActivityComponentImpl(AppComponent appComponent, Activity activity) {
        this.appComponent = appComponent;
        this.activity = activity;
    }

    /**
     * Builds the two things Hilt needs for view models: keys naming every view model injected
     * here, and the builder that creates their dependencies. Nothing is cached, so each call makes
     * a new map and a new ViewModelComponentImpl; two calls give equal keys but distinct objects.
     * Hilt treats a view model left out of this map as not injected and passes it to the default
     * factory, so a new injected view model needs its own put below.
     */
    @Override
    public ViewModelComponentFactories viewModelFactories() {
        // Keys are view-model class names held as strings, the lazyClassKeyName constants.
        // LazyClassKeyMap.of lets a lookup by Class be answered through the class's name, and the
        // values are whatever each module's provide() returns. The builder is sized for 41,
        // exactly the number of puts below, so adding or removing a view model means changing both
        // the put and that number. The entries run in case-sensitive name order (AaWebView before
        // AadharInitiate, DigiLocker before DigilockerStatus), which keeps the list easy to check
        // and does not affect lookups.
        return new ViewModelComponentFactories(LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(41)
                .put(AaResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AaResultViewModel_HiltModules.KeyModule.provide())
                .put(AaWebViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AaWebViewViewModel_HiltModules.KeyModule.provide())
                .put(AadharInitiateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AadharInitiateViewModel_HiltModules.KeyModule.provide())
                .put(AadharOTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AadharOTPViewModel_HiltModules.KeyModule.provide())
                .put(AccountAggregatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountAggregatorViewModel_HiltModules.KeyModule.provide())
                .put(AccountDisburalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountDisburalViewModel_HiltModules.KeyModule.provide())
                .put(BankAccountsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BankAccountsViewModel_HiltModules.KeyModule.provide())
                .put(BankListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BankListViewModel_HiltModules.KeyModule.provide())
                .put(CkycViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CkycViewModel_HiltModules.KeyModule.provide())
                .put(ConfirmAadharViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfirmAadharViewModel_HiltModules.KeyModule.provide())
                .put(ConfirmPANViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConfirmPANViewModel_HiltModules.KeyModule.provide())
                .put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide())
                .put(DigiLockerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DigiLockerViewModel_HiltModules.KeyModule.provide())
                .put(DigilockerStatusViewmodel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DigilockerStatusViewmodel_HiltModules.KeyModule.provide())
                .put(FinalDisbursalViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FinalDisbursalViewModel_HiltModules.KeyModule.provide())
                .put(LoanAggrementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanAggrementViewModel_HiltModules.KeyModule.provide())
                .put(LoanHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanHistoryViewModel_HiltModules.KeyModule.provide())
                .put(LoanRejectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanRejectionViewModel_HiltModules.KeyModule.provide())
                .put(LoanStatementDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanStatementDetailsViewModel_HiltModules.KeyModule.provide())
                .put(LoanStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanStepViewModel_HiltModules.KeyModule.provide())
                .put(LoanSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoanSummaryViewModel_HiltModules.KeyModule.provide())
                .put(MarkForClosureViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MarkForClosureViewModel_HiltModules.KeyModule.provide())
                .put(MobileNumberViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MobileNumberViewModel_HiltModules.KeyModule.provide())
                .put(OTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OTPViewModel_HiltModules.KeyModule.provide())
                .put(PanVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PanVerificationViewModel_HiltModules.KeyModule.provide())
                .put(PannydropViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PannydropViewModel_HiltModules.KeyModule.provide())
                .put(PaymentSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaymentSuccessViewModel_HiltModules.KeyModule.provide())
                .put(PermissionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PermissionViewModel_HiltModules.KeyModule.provide())
                .put(PersonalDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonalDetailsViewModel_HiltModules.KeyModule.provide())
                .put(ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileViewModel_HiltModules.KeyModule.provide())
                .put(RepaymentDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepaymentDashboardViewModel_HiltModules.KeyModule.provide())
                .put(RepaymentPaymentOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepaymentPaymentOptionsViewModel_HiltModules.KeyModule.provide())
                .put(RepaymentSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepaymentSummaryViewModel_HiltModules.KeyModule.provide())
                .put(SelfieViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelfieViewModel_HiltModules.KeyModule.provide())
                .put(SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SplashViewModel_HiltModules.KeyModule.provide())
                .put(TechnicalIssueViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TechnicalIssueViewModel_HiltModules.KeyModule.provide())
                .put(VerifyIncomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VerifyIncomeViewModel_HiltModules.KeyModule.provide())
                .put(VideoKYCStatusViewmodel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoKYCStatusViewmodel_HiltModules.KeyModule.provide())
                .put(VideoKycViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoKycViewModel_HiltModules.KeyModule.provide())
                .put(VkycStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VkycStatusViewModel_HiltModules.KeyModule.provide())
                .put(WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WelcomeViewModel_HiltModules.KeyModule.provide())
                .build()), new ViewModelComponentImpl(appComponent));
    }

    /**
     * Hilt's fragment component manager asks for a builder here. Returning this object makes the
     * builder, the fragment component and the activity component one and the same.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return this;
    }

    /**
     * The fragment is not stored and no new object is made. Whichever fragment is passed, every
     * fragment in this activity ends up with this same component and is injected from the same
     * graph as the activity.
     */
    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    /**
     * Finishing the build returns this object again. Calling fragment() and build() any number of
     * times, in any order, gives the same result, and there is no builder state to reset.
     */
    @Override
    public FragmentComponent build() {
        return this;
    }

    /**
     * Gives fragments the factory that Hilt uses to create their view models. Each call goes
     * through viewModelFactories() afresh, so it yields a new factory-factory over a new
     * ViewModelComponentImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The keys and componentBuilder are read from one factories object so that they always
        // belong together. Calling viewModelFactories() a second time would pair the map with a
        // different builder instance.
        ViewModelComponentFactories factories = viewModelFactories();
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factories.keys, factories.componentBuilder);
    }
}

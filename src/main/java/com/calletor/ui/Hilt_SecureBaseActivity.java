/*
 * Provides the shared Hilt plumbing: one ComponentManager is built lazily per instance, its
 * generated component is exposed, and a Hilt view model factory replaces the default one. onCreate
 * looks up an ActivityViewModel in the retained view model store and stores its SavedStateHolder
 * on the manager, and onDestroy clears that holder's extras. Because the holder lives in a
 * ViewModelStore, it outlives a configuration change, and this clear-then-set pair makes each
 * recreated instance supply fresh extras.
 */
package com.calletor.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.alvatia.public_classes.ActivityComponentImpl;
import com.alvatia.public_classes.ActivityViewModel;
import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.ComponentManager;
import com.alvatia.public_classes.Errors;
import com.alvatia.public_classes.RetainedComponentFactory;
import com.alvatia.public_classes.RetainedComponentManager;
import com.alvatia.public_classes.SavedStateHolder;
import com.alvatia.public_classes.SecureBaseComponent;
import com.alvatia.public_classes.ViewModelComponentFactories;
import com.alvatia.public_classes.ViewModelFactoryEntryPoint;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public abstract class Hilt_SecureBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile, so the double-checked read in componentManager sees a fully built manager from any
     * thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SecureBaseActivity() {
        super();
        // Superclass constructors run first, so this listener is registered before any subclass's
        // listener.
        addOnContextAvailableListener(new ComponentContextListener(this, 3));
    }

    @Override
    public final Object generatedComponent() {
        // Delegates through componentManager(), which creates the manager on the first call, so
        // this never reads a null field.
        return componentManager().generatedComponent();
    }

    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock, so two threads that race past the first test build
                // only one manager.
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    /**
     * Not final here, unlike the subclasses' overrides, which replace it with their own component
     * and activity checks.
     */
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((SecureBaseComponent) generatedComponent()).getClass();
            SecureBaseActivity secureBaseActivity = (SecureBaseActivity) this;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        ViewModelComponentFactories factories = ((ActivityComponentImpl) (ViewModelFactoryEntryPoint) EntryPoints.get(this, ViewModelFactoryEntryPoint.class)).viewModelFactories();
        // HiltViewModelFactory builds view models whose keys are in the map through the component
        // builder and hands any other to the default factory, which requireNonNull refuses to
        // accept as null.
        return new HiltViewModelFactory((Map) factories.keys, Objects.requireNonNull(defaultViewModelProviderFactory), (ViewModelComponentBuilder) factories.componentBuilder);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fetch the retained view model's saved-state holder and give it this activity's creation extras.
        ComponentManager manager = componentManager();
        RetainedComponentManager retainedManager = manager.retainedComponentManager;
        Hilt_SecureBaseActivity owner = retainedManager.viewModelStoreOwner;
        Hilt_SecureBaseActivity context = retainedManager.context;
        RetainedComponentFactory factory = new RetainedComponentFactory(0, context);
        ViewModelStore viewModelStore = owner.getViewModelStore();
        CreationExtras defaultViewModelCreationExtras = owner.getDefaultViewModelCreationExtras();
        viewModelStore.getClass();
        defaultViewModelCreationExtras.getClass();
        // The two getClass calls above fail early with NullPointerException if the store or extras
        // are null.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras);
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(ActivityViewModel.class);
        orCreateKotlinClass.getClass();
        String qualifiedName = orCreateKotlinClass.getQualifiedName();
        // KClass.getQualifiedName is null only for local or anonymous classes, which cannot be
        // stored under this key.
        if (qualifiedName != null) {
            // The key matches the one ViewModelProvider.get(Class) uses, so the same retained
            // instance answers any default lookup.
            SavedStateHolder holder = ((ActivityViewModel) provider.get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), orCreateKotlinClass)).savedStateHolder;
            manager.savedStateHolder = holder;
            // Extras are set only when absent, so after onDestroy clears them a recreated activity
            // takes this branch and supplies its own.
            if (holder.extras == null) {
                CreationExtras activityCreationExtras = manager.activity.getDefaultViewModelCreationExtras();
                // Throws IllegalStateException when canSetExtras is false.
                Preconditions.checkState(holder.canSetExtras, "setExtras should only be called for an Activity that extends ComponentActivity");
                holder.extras = activityCreationExtras;
            }
            return;
        }
        Errors.fail("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHolder holder = componentManager().savedStateHolder;
        // Null if onCreate never stored a holder, for instance when it stopped before the
        // assignment.
        if (holder != null) {
            holder.extras = null;
        }
    }
}

package com.calletor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calletor.R;
import com.calletor.models.OnboardingItem;
import com.alvatia.public_classes.BaseViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * Starts with three onboarding screens and the current position at zero.
 */
public final class OnboardingViewModel extends BaseViewModel {
    public static final int $stable = 8;
    /**
     * Created empty; the constructor fills it with the three screens before any getter can run.
     */
    private final MutableLiveData _screens = new MutableLiveData();
    private final MutableLiveData _currentIndex = new MutableLiveData(0);

    public OnboardingViewModel() {
        // Initialize onboarding screens
        List onboardScreens = Arrays.asList(new OnboardingItem[]
                {new OnboardingItem(R.drawable.bg_circle, "Flexible Amount"), new OnboardingItem(R.drawable.bg_circle, "Get Up Quick"), new OnboardingItem(R.drawable.bg_circle, "Emergency Loan")});
        // Set initial screens
        this._screens.setValue(onboardScreens);
    }

    public final LiveData getScreens() {
        return this._screens;
    }

    public final LiveData getCurrentIndex() {
        return this._currentIndex;
    }

    /**
     * Stores the index as given, with no range check; the three screens use positions 0 to 2.
     */
    public final void updateIndex(int newIndex) {
        this._currentIndex.setValue(newIndex);
    }
}

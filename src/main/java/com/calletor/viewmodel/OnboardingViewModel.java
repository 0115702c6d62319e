package com.calletor.viewmodel;

import androidx.lifecycle.c;

import com.calletor.R;
import com.calletor.models.OnboardingItem;
import com.alvatia.public_classes.ao3;
import com.alvatia.public_classes.e51;
import com.alvatia.public_classes.j12;

import java.util.List;

/**
 * Starts with three onboarding screens and the current position at zero.
 */
public final class OnboardingViewModel extends ao3 {
    public static final int $stable = 8;
    /**
     * Created empty; the constructor fills it with the three screens before any getter can run.
     */
    private final j12 _screens = new j12();
    private final j12 _currentIndex = new j12(0);

    public OnboardingViewModel() {
        // Initialize onboarding screens
        List onboardScreens = e51.D(new OnboardingItem[]
                {new OnboardingItem(R.drawable.bg_circle, "Flexible Amount"), new OnboardingItem(R.drawable.bg_circle, "Get Up Quick"), new OnboardingItem(R.drawable.bg_circle, "Emergency Loan")});
        // Set initial screens
        this._screens.setValue(onboardScreens);
    }

    public final c getScreens() {
        return this._screens;
    }

    public final c getCurrentIndex() {
        return this._currentIndex;
    }

    /**
     * Stores the index as given, with no range check; the three screens use positions 0 to 2.
     */
    public final void updateIndex(int newIndex) {
        this._currentIndex.setValue(newIndex);
    }
}

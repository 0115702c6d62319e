package com.calletor.models

/** One onboarding screen: its picture and title. */
data class OnboardingItem(
    val image: Int,
    val title: String
)

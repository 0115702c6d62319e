package com.alvatia.public_classes

import androidx.lifecycle.ViewModel

/** The base of the app's view models, under which the Hilt modules bind each one. */
abstract class BaseViewModel : ViewModel()

package com.alvatia.public_classes

/** The states of a DataStore's cached data, as its update path tells them apart. */
class DataState(val value: Any?)

class ReadFailureState(val error: Throwable)

object UninitializedState

class FinalState(val error: Throwable)

object UnexpectedState

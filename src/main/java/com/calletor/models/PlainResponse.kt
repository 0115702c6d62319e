package com.calletor.models

/** A response whose body the app does not read. */
class PlainResponse

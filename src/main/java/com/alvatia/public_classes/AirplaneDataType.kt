package com.alvatia.public_classes

import com.google.gson.reflect.TypeToken

/** The stored airplane-mode history: each change under its time in milliseconds. */
class AirplaneDataType : TypeToken<HashMap<Long, Any?>>()

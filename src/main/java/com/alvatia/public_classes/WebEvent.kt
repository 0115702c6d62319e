package com.alvatia.public_classes

/** A backend result as the screens hand it to ModuleHandler. */
typealias WebEvent = ApiResult<*>

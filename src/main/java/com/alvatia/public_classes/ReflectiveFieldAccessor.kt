package com.alvatia.public_classes

import java.lang.reflect.Field

/** InputMethodManager's lock (mH), served view and next served view fields, made accessible. */
class ReflectiveFieldAccessor(
    @JvmField val hField: Field,
    @JvmField val servedViewField: Field,
    @JvmField val nextServedViewField: Field
)

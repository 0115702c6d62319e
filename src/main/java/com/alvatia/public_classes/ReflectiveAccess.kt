/*
 * field, setField and call find the member, make it accessible, then read, write or invoke it on
 * the receiver. A member found in no class throws NoSuchFieldException or NoSuchMethodException.
 */
package com.alvatia.public_classes

import java.lang.reflect.Field
import java.lang.reflect.Method

/*
 * Copies of library code that read a member the served library keeps private reach it by name: the
 * field or method is looked up on the object's class, then on its superclasses.
 */

private fun Any.declaredField(name: String): Field {
    var type: Class<*>? = javaClass
    while (type != null) {
        // The nearest class wins, so a subclass field hides a superclass field of the same name.
        // type!! is needed because the lambda captures a var that changes.
        runCatching { type!!.getDeclaredField(name) }.getOrNull()?.let { return it.apply { isAccessible = true } }
        type = type.superclass
    }
    throw NoSuchFieldException(name)
}

private fun Any.declaredMethod(name: String): Method {
    var type: Class<*>? = javaClass
    while (type != null) {
        // Methods match by name alone; parameter types are not checked.
        type.declaredMethods.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
        type = type.superclass
    }
    throw NoSuchMethodException(name)
}

internal fun Any.field(name: String): Any? = declaredField(name).get(this)

internal fun Any.setField(name: String, value: Any?) = declaredField(name).set(this, value)

internal fun Any.call(name: String, vararg args: Any?): Any? = declaredMethod(name).invoke(this, *args)

/*
 * Declares SessionTracker, an empty class with no state or behaviour.
 */
package com.alvatia.public_classes

class SessionTracker

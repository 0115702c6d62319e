/*
 * A marker interface with one stateless singleton implementation, DefaultState.
 */
package com.alvatia.public_classes

interface FlowState

object DefaultState : FlowState

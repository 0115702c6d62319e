/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.alvatia.public_classes;

public interface Tagged {}

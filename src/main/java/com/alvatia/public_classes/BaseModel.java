/*
 * Empty abstract supertype that declares no fields, constructors or methods.
 */
package com.alvatia.public_classes;

public abstract class BaseModel {
}

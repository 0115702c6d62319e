package com.alvatia.public_classes;

/**
 * Holds a converter together with its input and output classes.
 */
public final class TypeConverterEntry {
  public final Class inputType;
  public final Class outputType;
  public final TypeConverter converter;

  public TypeConverterEntry(Class inputType, Class outputType, TypeConverter converter) {
    this.inputType = inputType;
    this.outputType = outputType;
    this.converter = converter;
  }
}

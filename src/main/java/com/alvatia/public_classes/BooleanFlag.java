/*
 * Boolean flag type that parses stored text with Boolean.parseBoolean, so any text other than a
 * case-insensitive "true" gives false. It falls back to the value passed at construction.
 */
package com.alvatia.public_classes;

/** A flag for {@code boolean} values. */
public final class BooleanFlag extends BaseFlag {

  /**
   * Written and read through setCached and getCached; volatile makes a write visible to other
   * threads.
   */
  public volatile boolean cachedValue;
  public final boolean value;

  public BooleanFlag(String name, FlagStore typeAdapter, boolean value) {
    super(name, typeAdapter);
    this.value = value;
  }

  @Override
  public final Object getDefault() {
    return this.value;
  }

  @Override
  public final Object parse(String value) {
    return Boolean.parseBoolean(value);
  }

  @Override
  public final Object cast(Object value) {
    return (Boolean) value;
  }

  @Override
  public final Object getCached() {
    return this.cachedValue;
  }

  @Override
  public final void setCached(Object value) {
    this.cachedValue = (Boolean) value;
  }
}

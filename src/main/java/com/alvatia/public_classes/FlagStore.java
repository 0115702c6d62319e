package com.alvatia.public_classes;

/** Where a flag's values come from. */
public interface FlagStore {
}

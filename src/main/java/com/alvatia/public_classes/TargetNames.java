/*
 * Annotation, kept at runtime for reflection, carrying an array of names.
 */
package com.alvatia.public_classes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TargetNames {

    String[] names();

}

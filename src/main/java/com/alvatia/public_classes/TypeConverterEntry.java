/*
 * Pairs an input class and an output class with a Glide ResourceTranscoder; all three fields are
 * final and are set only by the constructor.
 */
package com.alvatia.public_classes;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class TypeConverterEntry {
  public final Class inputType;
  public final Class outputType;
  public final ResourceTranscoder converter;

  public TypeConverterEntry(Class inputType, Class outputType, ResourceTranscoder converter) {
    this.inputType = inputType;
    this.outputType = outputType;
    this.converter = converter;
  }
}

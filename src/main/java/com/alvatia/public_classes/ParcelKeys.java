/*
 * Holds prebuilt JsonReader option sets for the key "ef" and for the keys "ty" and "v".
 */
package com.alvatia.public_classes;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class ParcelKeys {

  public static final JsonReader.Options efKey = JsonReader.Options.of("ef");
  public static final JsonReader.Options tyvKey = JsonReader.Options.of("ty", "v");
}

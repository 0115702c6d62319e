/*
 * Registers deterministic AEAD support with the Tink registry during class initialization, so the
 * first use of the class is what triggers it. The static block builds a one-entry map keyed by
 * primitive class and then registers the DeterministicAead wrapper. Unless FIPS-only mode is on,
 * it also registers a key manager for AesSivKey. Registration failures surface as class
 * initialization errors.
 */
package com.alvatia.public_classes;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.daead.DeterministicAeadWrapper;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.RegistryConfig;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class KeyTypeRegistry {
   /**
    * Always 0. It is assigned in the static block rather than being a compile-time constant, so
    * reading it forces that block to run.
    */
   public static final int DEFAULT_VALUE;

   // Registers the key type manager once when the class is loaded
   static {
      DEFAULT_VALUE = 0;

      rb[] array0 = {new rb(6, DeterministicAead.class)};
      HashMap hashMap = new HashMap<>();
      rb firstFactory = array0[0];
      boolean containsKey = hashMap.containsKey(firstFactory.a);
      Class primitiveClass = firstFactory.a;

      if (!containsKey) {
         hashMap.put(primitiveClass, firstFactory);
         Class firstPrimitive = array0[0].a;
         Collections.unmodifiableMap(hashMap);
         int fieldNumber = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;

         try {
            DeterministicAeadWrapper.register();

            // The second registration happens only when TinkFipsUtil.useOnlyFips() returns false.
            if (!TinkFipsUtil.useOnlyFips()) {
               Object converter = tb.e;
               rb[] managerFactories = {new rb(6, DeterministicAead.class)};
               // The tb is built from AesSivKey, a fresh one-entry factory list for
               // DeterministicAead and the number 6, and true is passed to registerKeyManager as
               // its second argument.
               Registry.registerKeyManager(new tb(AesSivKey.class, managerFactories, 6), true);
            }

         } catch (GeneralSecurityException e) {
            // Wrapping the exception makes class initialization fail; after that, any use of the
            // class throws NoClassDefFoundError, so registration is not retried.
            throw new ExceptionInInitializerError(e);
         }
      } else {
         Logger2.fail(StringBuilderUtils.appendClassName(primitiveClass, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
      }
   }
}

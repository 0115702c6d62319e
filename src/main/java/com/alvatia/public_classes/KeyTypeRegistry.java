package com.alvatia.public_classes;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Runs its registration only once, while the class is loaded. It has no instance state.
 */
public abstract class KeyTypeRegistry {
   public static final int DEFAULT_VALUE;

   // Registers the key type manager once when the class is loaded
   static {
      DEFAULT_VALUE = 0;

      rb[] array0 = {new rb(6, uh0.class)};
      HashMap hashMap = new HashMap<>();
      rb firstFactory = array0[0];
      boolean containsKey = hashMap.containsKey(firstFactory.a);
      Class primitiveClass = firstFactory.a;

      if (!containsKey) {
         hashMap.put(primitiveClass, firstFactory);
         Class firstPrimitive = array0[0].a;
         Collections.unmodifiableMap(hashMap);
         int fieldNumber = gp2.CONFIG_NAME_FIELD_NUMBER;

         try {
            // If registration throws GeneralSecurityException, class loading fails. After that,
            // later uses of the class throw NoClassDefFoundError.
            ep2.h(xh0.b);

            // The second registration happens only when mf3.a() returns false.
            if (!mf3.a()) {
               Object converter = tb.e;
               rb[] managerFactories = {new rb(6, uh0.class)};
               ep2.f(new tb(pd.class, managerFactories, 6), true);
            }

         } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
         }
      } else {
         Logger2.fail(StringBuilderUtils.appendClassName(primitiveClass, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
      }
   }
}

/*
 * Registers Tink MAC key managers, parameter and key parsers and serializers, and key creators
 * with Tink's global registries when this class is initialised. The static block builds a
 * primitive-to-factory map and then calls registerAll. A GeneralSecurityException there surfaces
 * as ExceptionInInitializerError. registerAll always registers the primary set and adds the
 * AES-CMAC set only when FIPS-only mode is off.
 */
package com.alvatia.public_classes;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.internal.MutableKeyCreationRegistry;
import com.google.crypto.tink.internal.MutableSerializationRegistry;
import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.RegistryConfig;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class KeyManagerRegistry {
    static {
        PrimitiveFactory[] factories = {new PrimitiveFactory(8, Mac.class)};
        HashMap hashMap = new HashMap();
        PrimitiveFactory factory = factories[0];
        Class cls = factory.primitiveClass;
        if (hashMap.containsKey(cls)) {
            Logger2.fail(StringBuilders.appendClassName(cls, new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        } else {
            hashMap.put(cls, factory);
            Class registeredPrimitive = factories[0].primitiveClass;
            Collections.unmodifiableMap(hashMap);
            int configNameField = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;
            try {
                // A failure here aborts class initialisation; later uses of the class then fail
                // with NoClassDefFoundError.
                registerAll();
            } catch (GeneralSecurityException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    /**
     * Registers wrappers first, then the primary key manager, its four serialization entries and
     * its key creator; the AES-CMAC set follows in the same order.
     */
    public static void registerAll() throws GeneralSecurityException {
        PrimitiveRegistry.registerWrapper(PrimitiveWrapper.instance);
        PrimitiveRegistry.registerWrapper(SecondaryPrimitiveWrapper.instance);
        PrimitiveRegistry.registerKeyManager(new KeyTypeManager(), true);
        MutableSerializationRegistry serializationRegistry = MutableSerializationRegistry.globalInstance();
        serializationRegistry.registerParametersSerializer(PrimarySerialization.parametersSerializer);
        serializationRegistry.registerParametersParser(PrimarySerialization.parametersParser);
        serializationRegistry.registerKeySerializer(PrimarySerialization.keySerializer);
        serializationRegistry.registerKeyParser(PrimarySerialization.keyParser);
        MutableKeyCreationRegistry creatorRegistry = MutableKeyCreationRegistry.globalInstance();
        creatorRegistry.add(KeyTypeManager.primaryKeyCreator);
        // When TinkFipsUtil reports FIPS-only mode, registration stops here and only the primary
        // set is available.
        if (TinkFipsUtil.useOnlyFips()) {
            return;
        }
        // The second key manager is typed to AesCmacKey and gets its own Mac factory.
        PrimitiveFactory[] factories = {new PrimitiveFactory(0, Mac.class)};
        PrimitiveRegistry.registerKeyManager(new KeyTypeManager(AesCmacKey.class, factories, 0), true);
        serializationRegistry.registerParametersSerializer(SecondarySerialization.parametersSerializer);
        serializationRegistry.registerParametersParser(SecondarySerialization.parametersParser);
        serializationRegistry.registerKeySerializer(SecondarySerialization.keySerializer);
        serializationRegistry.registerKeyParser(SecondarySerialization.keyParser);
        creatorRegistry.add(KeyTypeManager.secondaryKeyCreator);
    }
}

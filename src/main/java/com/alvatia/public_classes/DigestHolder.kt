/*
 * Lets Glide's FactoryPools reuse SHA-256 MessageDigest objects. The factory wraps a fresh digest
 * in a holder, and each holder carries the StateVerifier the pool checks it with.
 */
package com.alvatia.public_classes

import com.bumptech.glide.util.pool.FactoryPools
import com.bumptech.glide.util.pool.StateVerifier
import java.security.MessageDigest

/** A pooled SHA-256 digest. */
class DigestHolder(val digest: MessageDigest) : FactoryPools.Poolable {
    private val verifier = StateVerifier.newInstance()

    override fun getVerifier(): StateVerifier = verifier
}

/** Makes a [DigestHolder] for a pool. */
class DigestFactory(val kind: Int) : FactoryPools.Factory<DigestHolder> {
    override fun create(): DigestHolder = DigestHolder(MessageDigest.getInstance("SHA-256"))
}

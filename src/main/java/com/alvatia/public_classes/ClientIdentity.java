/*
 * Value object naming a client by package name and a boolean, with the Google Play services
 * package name fixed as a second field. The constructor rejects an empty package name through
 * checkNotEmpty. equals and hashCode both cover the package name, the fixed package and the flag,
 * so equal instances hash alike.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.Objects;
import java.util.Arrays;

public final class ClientIdentity {

  public final String packageName;
  public final String googlePackageName;
  public final boolean flag;

  public ClientIdentity(String packageName, boolean flag) {
    Preconditions.checkNotEmpty(packageName);
    this.packageName = packageName;
    Preconditions.checkNotEmpty("com.google.android.gms");
    this.googlePackageName = "com.google.android.gms";
    this.flag = flag;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ClientIdentity)) {
      return false;
    }
    ClientIdentity other = (ClientIdentity) o;
    return Objects.equal(packageName, other.packageName)
        && Objects.equal(googlePackageName, other.googlePackageName)
        && Objects.equal(null, null)
        && flag == other.flag;
  }

  @Override
  public final int hashCode() {
    // The null and the constant 4225 are the same for every instance, so they shift the hash but
    // never tell two identities apart.
    return Arrays.hashCode(
        new Object[] {packageName, googlePackageName, null, 4225, Boolean.valueOf(flag)});
  }

  @Override
  public final String toString() {
    if (this.packageName != null) {
      return this.packageName;
    } else {
      Preconditions.checkNotNull(null);
      throw null;
    }
  }
}

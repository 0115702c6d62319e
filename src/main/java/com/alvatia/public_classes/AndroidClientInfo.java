/*
 * Holds twelve fixed details about an Android client (SDK version, model, hardware, device,
 * product, OS build, manufacturer, fingerprint, locale, country, mccMnc and application build),
 * set once through the constructor and never changed afterwards. equals, hashCode and toString all
 * walk the same twelve fields in declaration order. Because equals and hashCode read the same
 * fields, two instances that compare equal also produce the same hash, so instances can serve as
 * map keys or set members.
 */
package com.alvatia.public_classes;

public final class AndroidClientInfo extends ClientInfoBase {
    /**
     * All fields are public and final and there are no setters, so a caller reads values directly
     * and an instance cannot be altered after construction.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores each argument as given, with no checks or conversions; the parameter order matches
     * the field order, so swapping two String arguments compiles but fills the wrong fields.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    public final boolean equals(Object o) {
        // Identity shortcut: comparing an instance with itself returns true without reading any
        // field.
        if (o == this) {
            return true;
        } else {
            boolean result;
            // The remaining checks compare fields in declaration order, and the first mismatch
            // drops out of the nesting to the false result at the end.
            if (o instanceof ClientInfoBase) {
                // Integer.equals compares boxed values, not references, so two separately boxed
                // SDK versions of 30 still match.
                if (this.sdkVersion.equals(((AndroidClientInfo)o).sdkVersion)) {
                    String mine = this.model;
                    String theirs = ((AndroidClientInfo)o).model;
                    if (mine.equals(theirs)) {
                        mine = this.hardware;
                        theirs = ((AndroidClientInfo)o).hardware;
                        if (mine.equals(theirs)) {
                            mine = this.device;
                            theirs = ((AndroidClientInfo)o).device;
                            if (mine.equals(theirs)) {
                                mine = this.product;
                                theirs = ((AndroidClientInfo)o).product;
                                if (mine.equals(theirs)) {
                                    mine = this.osBuild;
                                    theirs = ((AndroidClientInfo)o).osBuild;
                                    if (mine.equals(theirs)) {
                                        mine = this.manufacturer;
                                        theirs = ((AndroidClientInfo)o).manufacturer;
                                        if (mine.equals(theirs)) {
                                            mine = this.fingerprint;
                                            theirs = ((AndroidClientInfo)o).fingerprint;
                                            if (mine.equals(theirs)) {
                                                mine = this.locale;
                                                theirs = ((AndroidClientInfo)o).locale;
                                                if (mine.equals(theirs)) {
                                                    mine = this.country;
                                                    theirs = ((AndroidClientInfo)o).country;
                                                    if (mine.equals(theirs)) {
                                                        mine = this.mccMnc;
                                                        theirs = ((AndroidClientInfo)o).mccMnc;
                                                        if (mine.equals(theirs)) {
                                                            mine = this.applicationBuild;
                                                            theirs = ((AndroidClientInfo)o).applicationBuild;
                                                            if (mine.equals(theirs)) {
                                                                // Reached only when all twelve fields matched.
                                                                result = true;
                                                                return result;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached when o is not a ClientInfoBase or when any field differed.
            result = false;
            return result;
        }
    }

    public final int hashCode() {
        // Starts from (sdkVersion hash ^ 1000003) * 1000003, then for each field from model
        // through mccMnc XORs in its hash and multiplies the running value by 1000003, letting int
        // overflow wrap; applicationBuild is XORed in last with no multiply, so every field
        // affects the result and a change in field order changes the hash.
        return this.applicationBuild.hashCode() ^ (((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003 ^ this.model.hashCode()) * 1000003 ^ this.hardware.hashCode()) * 1000003 ^ this.device.hashCode()) * 1000003 ^ this.product.hashCode()) * 1000003 ^ this.osBuild.hashCode()) * 1000003 ^ this.manufacturer.hashCode()) * 1000003 ^ this.fingerprint.hashCode()) * 1000003 ^ this.locale.hashCode()) * 1000003 ^ this.country.hashCode()) * 1000003 ^ this.mccMnc.hashCode()) * 1000003;
    }

    public final String toString() {
        // Values go through StringBuilder.append, so a null field prints as the text null rather
        // than throwing.
        StringBuilder builder = (new StringBuilder()).append("AndroidClientInfo{sdkVersion=").append(this.sdkVersion).append(", model=").append(this.model).append(", hardware=").append(this.hardware).append(", device=").append(this.device).append(", product=").append(this.product).append(", osBuild=").append(this.osBuild).append(", manufacturer=").append(this.manufacturer).append(", fingerprint=").append(this.fingerprint).append(", locale=").append(this.locale).append(", country=").append(this.country).append("").append(this.mccMnc).append(", applicationBuild=");
        String last = this.applicationBuild;
        // Appends applicationBuild and the closing brace to finish the text.
        return builder.append(last).append("}").toString();
    }

}

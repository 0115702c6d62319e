/*
 * An IntelligenceListener built from the values a request was sent with. On success it compares
 * the response with them field by field and raises the integrity flags on any difference; on error
 * it raises them unconditionally.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/** A self-check's listener for the response's ids, IP details and place: each must read back, or the integrity flags go up. */
class SummaryResponseCallback(
    private val requestId: String, private val sessionId: String, private val firstUserId: String,
    private val secondUserId: String, private val deviceId: String, private val ip: String, private val asn: String,
    private val city: String, private val country: String, private val isp: String, private val region: String,
    private val countryName: String, private val countryCode: String, private val adminArea: String,
    private val subAdminArea: String, private val featureName: String, private val postalCode: String,
    private val locality: String, private val subLocality: String, private val address: String,
) : IntelligenceListener {
    override fun onSuccess(intelligenceResponse: IntelligenceResponse) {
        val r = intelligenceResponse
        val ipDetails = r.ipDetails
        val gps = r.gpsLocation
        // One chain of && stops at the first mismatch. User ids must come back as exactly [first,
        // second] in that order, so [u2, u1] against u1 and u2 fails. A null ipDetails makes
        // ipDetails?.asn null, which is unequal to the non-null asn, so the chain stops before the
        // smart-cast reads; gps works the same way.
        val intact = r.requestId == requestId && r.sessionId == sessionId &&
            r.clientUserIds == listOf(firstUserId, secondUserId) && r.deviceId == deviceId && r.ip == ip &&
            ipDetails?.asn == asn && ipDetails.city == city && ipDetails.country == country && ipDetails.isp == isp &&
            ipDetails.region == region && gps?.countryName == countryName && gps.countryCode == countryCode &&
            gps.adminArea == adminArea && gps.subAdminArea == subAdminArea && gps.featureName == featureName &&
            gps.postalCode == postalCode && gps.locality == locality && gps.subLocality == subLocality &&
            gps.address == address
        // A full match does nothing; only a mismatch calls raiseFlags.
        if (!intact) {
            IntegrityChecks.raiseFlags()
        }
    }

    /** A success was expected. */
    override fun onError(intelligenceError: IntelligenceError) = IntegrityChecks.raiseFlags()
}

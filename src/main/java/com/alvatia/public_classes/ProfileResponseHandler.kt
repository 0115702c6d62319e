/*
 * Takes each ApiResult that ActivityProfile observes. Loading shows the loader, an error only
 * hides it, and a success hides it and hands the value on according to kind. The customer branch
 * fills the profile header, then asks for the in-app URLs, so the URL results always arrive after
 * it.
 */
package com.alvatia.public_classes

import com.calletor.models.Customer
import com.calletor.models.WebUrl
import com.calletor.ui.ActivityProfile

/**
 * Handles the results observed by ActivityProfile: kind 0 the in-app web URLs, any other kind the
 * customer profile, whose arrival then requests the URLs.
 */
class ProfileResponseHandler(private val activity: ActivityProfile, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(event: Any?) {
        val result = event as ApiResult<*>
        when (result) {
            is LoadingState<*> -> activity.sessionHelper.showLoading()
            is ErrorState -> activity.sessionHelper.dismissLoading()
            is SuccessState<*> -> {
                activity.sessionHelper.dismissLoading()
                // Each WebUrl is matched by its key; unknown keys are dropped, and a repeated key
                // keeps the last value.
                if (kind == 0) (result.value as List<*>).forEach { showUrl(it as WebUrl) } else showCustomer(result.value as Customer)
            }
        }
    }

    private fun showUrl(url: WebUrl) {
        when (url.key) {
            "FAQ_URL" -> activity.faqUrl = url.value
            "CONTACT_US_URL" -> activity.contactUsUrl = url.value
            "LENDING_PARTNER_URL" -> activity.lendingPartnerUrl = url.value
            "GRIEVANCE_POLICY_URL" -> activity.grievancePolicyUrl = url.value
            "ABOUT_US_URL" -> activity.aboutUsUrl = url.value
            "PRIVACY_POLICY_URL" -> activity.privacyPolicyUrl = url.value
            "TERMS_CONDITIONS_URL" -> activity.termsUrl = url.value
            "DELETE_ACCOUNT_URL" -> activity.deleteAccountUrl = url.value
        }
    }

    private fun showCustomer(customer: Customer) {
        // Falls back to the first and last name joined by a space, leaving out a null part; if
        // both are null the name is empty.
        val name = customer.name ?: listOfNotNull(customer.firstName, customer.lastName).joinToString(" ")
        activity.binding.extraView.text = name
        // The initials are the first letters of the first two words, upper-cased. "jane van doe"
        // gives "JV", a single name gives one letter, and an empty name gives empty text.
        activity.binding.footerView.text = name.split(" ").filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1) }.uppercase()
        activity.binding.detailView.text = customer.email
        activity.binding.hintView.text = customer.mobileNumber
        activity.viewModel.getInAppURLs(activity.authToken)
    }
}

/*
 * Click handler bound to an ActivityProfile, where the option fixed at construction selects what a
 * click does. Option 0 goes back; every other option starts a screen from the profile activity and
 * passes URLs, read from it at click time, as intent extras. Options 4, 6, 7 and the default case
 * all open WebViewActivity with a header string and a web_url, differing only in the string
 * resource and URL getter used.
 */
package com.alvatia.public_classes;

import android.view.View;

import com.calletor.ui.ActivityCommunicationPreferences;
import com.calletor.ui.ActivityProfile;
import com.calletor.ui.BankAccountsActivity;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final ActivityProfile profile;
    public final int option;

    public ProfileMenuClickListener(ActivityProfile profile, int option) {
        this.option = option;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        final ActivityProfile profile = this.profile;
        switch (option) {
            case 0:
                // Going through the back dispatcher lets any registered back callbacks run,
                // instead of simply finishing the activity.
                profile.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                // URLs are fetched on each click, so a value changed on the activity is picked up
                // without recreating the listener.
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.StatementActivity.class).putExtra("contact_us_url", profile.getContactUsUrl()));
                break;
            case 2:
                profile.startActivity(new android.content.Intent(profile, BankAccountsActivity.class));
                break;
            case 3:
                profile.startActivity(new android.content.Intent(profile, ActivityCommunicationPreferences.class));
                break;
            case 4:
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.WebViewActivity.class).putExtra("header", profile.getResources().getString(com.calletor.R.string.lending_partner_header)).putExtra("web_url", profile.getLendingPartnerUrl()));
                break;
            case 5:
                // The help screen gets both the FAQ and contact-us URLs.
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.ActivityHelp.class).putExtra("faq_url", profile.getFaqUrl()).putExtra("contact_us_url", profile.getContactUsUrl()));
                break;
            case 6:
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.WebViewActivity.class).putExtra("header", profile.getResources().getString(com.calletor.R.string.grievance_redressal_policy)).putExtra("web_url", profile.getGrievancePolicyUrl()));
                break;
            case 7:
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.WebViewActivity.class).putExtra("header", profile.getResources().getString(com.calletor.R.string.about_us_header)).putExtra("web_url", profile.getAboutUsUrl()));
                break;
            case 8:
                // The legal screen gets two URLs, privacy policy and terms, in separate extras.
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.ActivityLegal.class).putExtra("privacy_policy_url", profile.getPrivacyPolicyUrl()).putExtra("tnc_url", profile.getTermsUrl()));
                break;
            default:
                // Every option outside 0 to 8, not just 9, opens the account-deletion web page.
                profile.startActivity(new android.content.Intent(profile, com.calletor.ui.WebViewActivity.class).putExtra("header", profile.getResources().getString(com.calletor.R.string.deleting_account)).putExtra("web_url", profile.getDeleteAccountUrl()));
        }
    }
}

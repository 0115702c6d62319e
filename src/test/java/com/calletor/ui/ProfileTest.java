/*
 * Logs in as a repeat customer, opens the profile from the loan screen's icon, and follows the
 * profile's menu items. Each screen's texts, lists and web pages are checked against what the test
 * backend serves. openProfile prepares the customer and waits until the profile has its data.
 * assertPage checks each web page the menu opens by its header and by the address its WebView last
 * loaded. Each test uses its own number, so the customers' data stays apart.
 */
package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The profile of a customer with a loan, and the screens its menu opens, each showing the backend's data for them. */
@RunWith(PhoneRunner.class)
public class ProfileTest {
    @Test
    public void theProfileShowsTheCustomer() throws Exception {
        ActivityProfile profile = openProfile("8010000301");
        List<String> texts = Host.visibleTexts(profile);
        assertTrue(texts.toString(), texts.contains("8010000301"));
        assertTrue(texts.toString(), texts.contains("customer8010000301@example.com"));
        // The shown name must split on a single space into exactly two words, and their initials
        // must appear on the screen: "First Last" gives "FL".
        String name = ((TextView) profile.findViewById(R.id.userName)).getText().toString();
        String[] words = name.split(" ");
        assertEquals(2, words.length);
        assertTrue(texts.contains("" + words[0].charAt(0) + words[1].charAt(0)));
    }

    @Test
    public void statementsListTheCustomersLoansAndOpenTheirDetails() throws Exception {
        ActivityProfile profile = openProfile("8010000302");
        profile.findViewById(R.id.loanHistory).performClick();
        StatementActivity statement = (StatementActivity) Host.nextScreen(30_000);
        RecyclerView list = statement.findViewById(R.id.statementRecyclerView);
        // The closed first loan and the active second one.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 2, 30_000));
        View first = list.getChildAt(0);
        List<String> row = Host.visibleTexts(first);
        // The row's texts come in order: first the loan number, which begins with LAN, then the
        // status.
        assertTrue(row.toString(), row.get(0).startsWith("LAN"));
        assertTrue(row.toString(), row.get(1).contains("CLOSED"));
        first.performClick();
        Activity details = Host.nextScreen(30_000);
        assertTrue(details instanceof LoanStatementDetailsActivity);
        // The details screen must show the same loan number as the row, together with the lender's
        // name and the closed status.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(details).containsAll(List.of(row.get(0), "Example Finance Ltd", "CLOSED")), 30_000));
    }

    @Test
    public void bankAccountsListTheCustomersAccount() throws Exception {
        ActivityProfile profile = openProfile("8010000303");
        profile.findViewById(R.id.bankAccounts).performClick();
        Activity accounts = Host.nextScreen(30_000);
        assertTrue(accounts instanceof BankAccountsActivity);
        // The bank name and the masked account number that the backend holds for this customer.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(accounts).containsAll(List.of("State Bank of India", "XXXX 0303")), 30_000));
    }

    @Test
    public void communicationPreferencesShowWhatWasSaved() throws Exception {
        ActivityProfile profile = openProfile("8010000304");
        Activity preferences = openPreferences(profile);
        // A new customer's preferences start with both switches off.
        assertEquals(List.of(false, false), switches(preferences));
        ((Switch) preferences.findViewById(R.id.switchLoan)).setChecked(true);
        ((Switch) preferences.findViewById(R.id.switchPromo)).setChecked(true);
        // Back closes the screen, and the reopened screen shows the switches as they were left, so
        // the changes are kept by the time the screen closes.
        preferences.findViewById(R.id.btnBack).performClick();
        assertTrue(preferences.isFinishing());

        preferences = openPreferences(profile);
        assertEquals(List.of(true, true), switches(preferences));
        ((Switch) preferences.findViewById(R.id.switchLoan)).setChecked(false);
        preferences.findViewById(R.id.btnBack).performClick();
        // Only the loan switch was turned off, so the promotional one stays on.
        assertEquals(List.of(false, true), switches(openPreferences(profile)));
    }

    private static Activity openPreferences(ActivityProfile profile) throws Exception {
        profile.findViewById(R.id.communicationPref).performClick();
        Activity preferences = Host.nextScreen(30_000);
        assertTrue(preferences instanceof ActivityCommunicationPreferences);
        return preferences;
    }

    /** Whether the loan-updates and the promotional switch are on, as shown. */
    private static List<Boolean> switches(Activity preferences) {
        // The loan-updates switch comes first and the promotional one second, matching the lists
        // compared above.
        return List.of(((Switch) preferences.findViewById(R.id.switchLoan)).isChecked(), ((Switch) preferences.findViewById(R.id.switchPromo)).isChecked());
    }

    @Test
    public void helpAndLegalOpenTheBackendsPages() throws Exception {
        ActivityProfile profile = openProfile("8010000305");
        profile.findViewById(R.id.help).performClick();
        Activity help = Host.nextScreen(30_000);
        assertTrue(help instanceof ActivityHelp);
        help.findViewById(R.id.faq).performClick();
        // Each item opens the web view. The header is compared with the app's own string resource,
        // and the address with the one the profile received.
        assertPage(profile.getString(R.string.faq), profile.getFaqUrl());
        help.findViewById(R.id.contactus).performClick();
        assertPage(profile.getString(R.string.contact_us_header), profile.getContactUsUrl());

        // Legal is opened from the profile itself, not from the help screen.
        profile.findViewById(R.id.legal).performClick();
        Activity legal = Host.nextScreen(30_000);
        assertTrue(legal instanceof ActivityLegal);
        legal.findViewById(R.id.privacy_policy).performClick();
        assertPage(profile.getString(R.string.privacy_policy), profile.getPrivacyPolicyUrl());
        legal.findViewById(R.id.terms_conditiosn).performClick();
        assertPage(profile.getString(R.string.terms_of_service), profile.getTermsUrl());
    }

    @Test
    public void policyPagesOpenInTheWebView() throws Exception {
        ActivityProfile profile = openProfile("8010000306");
        profile.findViewById(R.id.lendingPartners).performClick();
        assertPage(profile.getString(R.string.lending_partner_header), profile.getLendingPartnerUrl());
        profile.findViewById(R.id.grievancePolicy).performClick();
        assertPage(profile.getString(R.string.grievance_redressal_policy), profile.getGrievancePolicyUrl());
        profile.findViewById(R.id.about).performClick();
        assertPage(profile.getString(R.string.about_us_header), profile.getAboutUsUrl());
        profile.findViewById(R.id.deleteAccount).performClick();
        assertPage(profile.getString(R.string.deleting_account), profile.getDeleteAccountUrl());
    }

    /**
     * Logs in as a customer whose first loan is closed and whose second is active (a repeat customer, to whom the
     * loan screen shows the profile icon), and opens the profile from the loan screen as the user does.
     */
    private static ActivityProfile openProfile(String phone) throws Exception {
        // Closing a first loan before logging in with a second, active one makes this a repeat
        // customer.
        Host.backend().journeyTo(phone, "CLOSED");
        Activity repayment = Host.loginAt(phone, "ACTIVE");
        assertTrue(String.valueOf(repayment), repayment instanceof ActivityRepayment);
        View icon = repayment.findViewById(R.id.ivProfile);
        assertTrue(icon.isShown());
        icon.performClick();
        ActivityProfile profile = (ActivityProfile) Host.nextScreen(30_000);
        // The profile, then the web pages' addresses, come from the backend.
        assertTrue(Host.waitFor(() -> profile.getTermsUrl() != null, 30_000));
        return profile;
    }

    /** The next screen is the web view showing this page under this header. */
    private static void assertPage(String header, String url) throws Exception {
        Activity page = Host.nextScreen(30_000);
        assertTrue(String.valueOf(page), page instanceof WebViewActivity);
        // Every page address must point at the test backend.
        assertTrue(url, url.startsWith(Host.backend().baseUrl()));
        assertTrue(Host.visibleTexts(page).contains(header));
        // The web view may sit anywhere in the window's view tree, so it is searched for.
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        // A depth-first search that returns the first WebView found, or null if there is none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

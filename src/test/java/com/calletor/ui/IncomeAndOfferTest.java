package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridLayout;

import androidx.fragment.app.FragmentActivity;

import com.alvatia.public_classes.BottomSheetDownloadDoc;
import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Income check by Account Aggregator, loan offer with its documents, and the bank account, as a new user tries them. */
@RunWith(PhoneRunner.class)
public class IncomeAndOfferTest {

    @Test
    public void incomeCheckTakesAChosenBankThroughTheConsentRedirectToTheOffer() throws Exception {
        Activity screen = Host.loginAt("8040000001", "aa-institution-id");
        assertTrue(String.valueOf(screen), screen instanceof ActivityAccountAggregator);
        ActivityAccountAggregator institutions = (ActivityAccountAggregator) screen;
        GridLayout grid = institutions.findViewById(R.id.gridFeaturedBanks);
        assertEquals(6, grid.getChildCount());

        // Bad input: proceeding without the consent box ticked, then without a bank chosen.
        institutions.findViewById(R.id.btnProceedNow).performClick();
        assertTrue(shown(institutions, institutions.getString(R.string.check_box_confirmation)));
        ((CheckBox) institutions.findViewById(R.id.cbDisclaimer)).setChecked(true);
        institutions.findViewById(R.id.btnProceedNow).performClick();
        assertTrue(shown(institutions, institutions.getString(R.string.enter_your_bank_name)));
        assertEquals(null, shadowOf(institutions).getNextStartedActivity());

        // A featured bank chosen, consent given: the income check screen for that institution.
        grid.getChildAt(0).performClick();
        institutions.findViewById(R.id.btnProceedNow).performClick();
        Activity verify = Host.nextScreen(10_000);
        assertTrue(String.valueOf(verify), verify instanceof ActivityVerifyIncome);
        verify.findViewById(R.id.btnContinueToVerify).performClick();

        // The backend takes the institution; the state names the consent page, opened in the web view.
        Activity web = Host.nextScreen(30_000);
        assertTrue(String.valueOf(web), web instanceof AaWebViewActivity);
        WebView webView = web.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/web/aa?institution="));

        // The consent page redirects to the app's return address: the result screen.
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, request("https://loans.example/return?status=true"));
        Activity result = Host.nextScreen(10_000);
        assertTrue(String.valueOf(result), result instanceof AaResultActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(result).contains(result.getString(R.string.aa_success_heading)), 10_000));
        result.findViewById(R.id.btnPrimaryAction).performClick();
        Activity offer = Host.nextScreen(30_000);
        assertTrue(String.valueOf(offer), offer instanceof ActivityLoanSelecter);
    }

    @Test
    public void loanOfferShowsItsKeyFactStatementAndTakesTheAcceptanceToTheBankAccount() throws Exception {
        Activity screen = Host.loginAt("8040000002", "loan-offer-display");
        assertTrue(String.valueOf(screen), screen instanceof ActivityLoanSelecter);
        ActivityLoanSelecter offer = (ActivityLoanSelecter) screen;
        // The stand-in offers twice the default monthly income (40,000), on its shortest tenure first.
        assertTrue(Host.visibleTexts(offer).toString(), Host.visibleTexts(offer).contains("\u20B980000"));
        assertTrue(Host.visibleTexts(offer).contains("3 Months"));

        // The key-fact statement: the summary screen fetches it, offers it in a sheet, and the PDF screen shows it.
        offer.findViewById(R.id.txtKFA).performClick();
        Activity summary = Host.nextScreen(10_000);
        assertTrue(String.valueOf(summary), summary instanceof ActivityLoanSummary);
        summary.findViewById(R.id.btnKfa).performClick();
        assertTrue(Host.waitFor(() -> sheet(summary) != null, 30_000));
        sheet(summary).getView().findViewById(R.id.btnView).performClick();
        Intent pdf = nextIntent(10_000);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(summary.getString(R.string.kfa), pdf.getStringExtra("letter"));
        String document = new String(Files.readAllBytes(new File(pdf.getStringExtra("pdf_path")).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(document.startsWith("%PDF-"));
        assertTrue(document.contains("(Key Fact Statement)"));
        assertTrue(document.contains("(Loan amount: Rs. 80000)"));
        assertTrue(document.contains("(Tenure: 3 months)"));
        summary.finish();

        // Bad input: accepting without the consent box ticked.
        offer.findViewById(R.id.confirmAndVerifyBank).performClick();
        assertTrue(shown(offer, offer.getString(R.string.check_box_confirmation)));
        assertEquals(null, shadowOf(offer).getNextStartedActivity());

        // Consent given: the offer is accepted and the dashboard opens the bank account step.
        ((CheckBox) offer.findViewById(R.id.cbConsent)).setChecked(true);
        offer.findViewById(R.id.confirmAndVerifyBank).performClick();
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        Activity next = Host.nextScreen(30_000);
        assertTrue(String.valueOf(next), next instanceof ActivityBankAccountDetails);
    }

    // ---- helpers ----

    private static BottomSheetDownloadDoc sheet(Activity screen) {
        return (BottomSheetDownloadDoc) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("PreviewBottomSheet");
    }

    /** The next activity the app asked to start, not started here. */
    private static Intent nextIntent(long timeoutMillis) throws InterruptedException {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMillis);
        assertNotNull("no screen started", next[0]);
        return next[0];
    }

    static String step(String phone) throws Exception {
        java.lang.reflect.Field f = lending.LendingStub.class.getDeclaredField("byPhone");
        f.setAccessible(true);
        Object c = ((Map<?, ?>) f.get(Host.backend())).get(phone);
        java.lang.reflect.Field st = c.getClass().getDeclaredField("step");
        st.setAccessible(true);
        java.lang.reflect.Field s2 = c.getClass().getDeclaredField("state");
        s2.setAccessible(true);
        return st.get(c) + "/" + s2.get(c);
    }

    /** Whether a text is shown on the screen (a snackbar's included) within a while. */
    private static boolean shown(Activity screen, String text) throws InterruptedException {
        return Host.waitFor(() -> Host.visibleTexts(screen).stream().anyMatch(t -> t.contains(text)), 5_000);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}

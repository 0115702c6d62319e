package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvatia.public_classes.BottomSheetDownloadDoc;
import com.alvatia.public_classes.SuccessState;
import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Income check by Account Aggregator, loan offer with its documents, and the bank account, as a new user tries them. */
@RunWith(PhoneRunner.class)
public class IncomeAndOfferTest {
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler appHandler;

    /** A crash on the main thread fails the test (the app's crash handler would only report it). */
    @Before
    public void catchCrashes() {
        appHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
    }

    /**
     * Material's snackbar queue is one for the process: a snackbar an earlier test left showing would hold
     * this test's snackbars back for good (its timeout went with that test's looper).
     */
    @Before
    public void freshSnackbarQueue() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void noCrash() {
        Thread.currentThread().setUncaughtExceptionHandler(appHandler);
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    @Test
    public void incomeCheckTakesAChosenBankThroughTheConsentRedirectToTheOffer() throws Exception {
        Activity screen = Host.loginAt("8040000001", "aa-institution-id");
        assertTrue(String.valueOf(screen), screen instanceof ActivityAccountAggregator);
        ActivityAccountAggregator institutions = (ActivityAccountAggregator) screen;
        GridLayout grid = institutions.findViewById(R.id.gridFeaturedBanks);
        assertEquals(6, grid.getChildCount());

        // Bad input: proceeding without the consent box ticked, then without a bank chosen.
        institutions.findViewById(R.id.btnProceedNow).performClick();
        assertTrue(Host.shows(institutions, institutions.getString(R.string.check_box_confirmation)));
        ((CheckBox) institutions.findViewById(R.id.cbDisclaimer)).setChecked(true);
        institutions.findViewById(R.id.btnProceedNow).performClick();
        assertTrue(Host.shows(institutions, institutions.getString(R.string.enter_your_bank_name)));
        assertEquals(null, shadowOf(institutions).getNextStartedActivity());

        // A featured bank chosen, consent given: the consent page; the customer declines there.
        AaWebViewActivity web = consentPage(institutions);
        Activity result = redirect(web, "https://loans.example/return?status=false");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(result).contains(result.getString(R.string.aa_failure_heading)), 10_000));
        // The screen reports the outcome to the backend, which goes back to the bank choice.
        assertTrue(Host.waitFor(() -> (Object) ((AaResultActivity) result).getViewModel().getCallbackResponse().getValue()
                instanceof SuccessState, 10_000));
        result.findViewById(R.id.btnPrimaryAction).performClick();

        // Trying again: the institutions come from the state, and this time the customer consents.
        Activity retry = Host.nextScreen(10_000);
        assertTrue(String.valueOf(retry), retry instanceof ActivityAccountAggregator);
        GridLayout banks = retry.findViewById(R.id.gridFeaturedBanks);
        assertTrue(Host.waitFor(() -> banks.getChildCount() == 6, 30_000));
        ((CheckBox) retry.findViewById(R.id.cbDisclaimer)).setChecked(true);
        Activity done = redirect(consentPage((ActivityAccountAggregator) retry), "https://loans.example/return?status=true");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(done).contains(done.getString(R.string.aa_success_heading)), 10_000));
        done.findViewById(R.id.btnPrimaryAction).performClick();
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
        Intent pdf = viewLetter(summary, R.id.btnKfa);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(summary.getString(R.string.kfa), pdf.getStringExtra("letter"));
        String document = new String(Files.readAllBytes(new File(pdf.getStringExtra("pdf_path")).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(document.startsWith("%PDF-"));
        assertTrue(document.contains("(Key Fact Statement)"));
        assertTrue(document.contains("(Loan amount: Rs. 80000)"));
        assertTrue(document.contains("(Tenure: 3 months)"));
        // The sanction letter likewise.
        assertTrue(Host.waitFor(() -> sheet(summary) == null, 5_000));
        Intent letter = viewLetter(summary, R.id.btnSanctionLetter);
        assertEquals(summary.getString(R.string.sl), letter.getStringExtra("letter"));
        assertTrue(new String(Files.readAllBytes(new File(letter.getStringExtra("pdf_path")).toPath()), StandardCharsets.ISO_8859_1)
                .contains("(Sanction Letter)"));
        summary.finish();
        // The offer screen's own sanction-letter link.
        offer.findViewById(R.id.txtSansionLetter).performClick();
        Intent direct = Host.nextIntent(30_000);
        assertEquals(PdfActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(offer.getString(R.string.sl), direct.getStringExtra("letter"));

        // Bad input: accepting without the consent box ticked.
        offer.findViewById(R.id.confirmAndVerifyBank).performClick();
        assertTrue(Host.shows(offer, offer.getString(R.string.check_box_confirmation)));
        assertEquals(null, shadowOf(offer).getNextStartedActivity());

        // Consent given: the offer is accepted and the dashboard opens the bank account step.
        ((CheckBox) offer.findViewById(R.id.cbConsent)).setChecked(true);
        offer.findViewById(R.id.confirmAndVerifyBank).performClick();
        assertTrue(Host.nextScreen(30_000) instanceof DashboardActivity);
        Activity next = Host.nextScreen(30_000);
        assertTrue(String.valueOf(next), next instanceof ActivityBankAccountDetails);
    }

    @Test
    public void bankAccountDetailsRefuseBadInputAndThePennyDropOpensTheVerifiedAccount() throws Exception {
        Activity screen = Host.loginAt("8040000003", "capture-bank-details");
        assertTrue(String.valueOf(screen), screen instanceof ActivityBankAccountDetails);
        ActivityBankAccountDetails form = (ActivityBankAccountDetails) screen;
        assertTrue(Host.waitFor(() -> form.getBankNames().contains("HDFC Bank"), 10_000));
        View send = form.findViewById(R.id.btnSendOTP);

        // Bad input, refused on the phone: the button waits for every field and the consent, then each
        // check names its field; nothing reaches the backend.
        fill(form, "HDFC Bank", "501234567890", "501234567890", "HDFC0004321");
        assertFalse(send.isEnabled());
        ((CheckBox) form.findViewById(R.id.checkboxConfirm)).setChecked(true);
        assertTrue(send.isEnabled());
        fill(form, "HDFC Bank", "501234567890", "501234567890", "HDFC1004321");
        assertRefused(form, R.id.etIFSC, form.getString(R.string.invalid_ifsc));
        fill(form, "HDFC Bank", "50123456", "50123456", "HDFC0004321");
        assertRefused(form, R.id.etAccountNumber, form.getString(R.string.short_account_number));
        fill(form, "Bank of Nowhere", "501234567890", "501234567890", "HDFC0004321");
        assertRefused(form, R.id.etAccountHolderBank, "Please select a valid bank from the list");
        fill(form, "HDFC Bank", "501234567890", "501234567809", "HDFC0004321");
        assertRefused(form, R.id.etConfirmAccountNumber, form.getString(R.string.not_match_account_number));

        // Bad input the backend refuses: an account number longer than any bank's.
        fill(form, "HDFC Bank", "5012345678901234567", "5012345678901234567", "HDFC0004321");
        send.performClick();
        assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("valid account number"), 30_000));

        // Good input: the penny drop verifies the account and the verified screen shows it.
        fill(form, "HDFC Bank", "501234567890", "501234567890", "HDFC0004321");
        send.performClick();
        Activity verified = Host.nextScreen(30_000);
        assertTrue(String.valueOf(verified), verified instanceof ActivityAccountVerified);
        assertTrue(Host.visibleTexts(verified).containsAll(List.of("HDFC Bank", "********7890", "HDFC0004321")));
        verified.findViewById(R.id.confirmAndVerifyBank).performClick();
        Intent agreement = Host.nextIntent(10_000);
        assertEquals(LoanAggrementActivity.class.getName(), agreement.getComponent().getClassName());
        assertNotNull(agreement.getStringExtra("data"));
    }

    @Test
    public void bankListTakesAnExistingAccountOnlyOnceOneIsChosen() throws Exception {
        // A customer with an account on file from the journey's sample data, back at the bank step.
        Host.backend().journeyTo("8040000004", "documents-upload");
        Activity screen = Host.loginAt("8040000004", "capture-bank-details");
        assertTrue(String.valueOf(screen), screen instanceof ActivityBankList);
        ActivityBankList list = (ActivityBankList) screen;
        View confirm = list.findViewById(R.id.confirmAndVerifyBank);
        RecyclerView accounts = list.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> accounts.getChildCount() == 1, 5_000));
        assertTrue(Host.visibleTexts(list).toString(), Host.visibleTexts(list).contains("State Bank of India\nXX0004"));

        // Bad input: no account chosen.
        assertFalse(confirm.isEnabled());
        confirm.performClick();
        assertEquals("Please select a bank first!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // The account chosen: the backend takes it for the payout and the agreement step opens.
        accounts.getChildAt(0).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Intent agreement = Host.nextIntent(30_000);
        assertEquals(LoanAggrementActivity.class.getName(), agreement.getComponent().getClassName());
    }

    // ---- helpers ----

    /** Chooses the first featured bank and goes on to the consent page that the backend names. */
    private static AaWebViewActivity consentPage(ActivityAccountAggregator institutions) throws Exception {
        ((GridLayout) institutions.findViewById(R.id.gridFeaturedBanks)).getChildAt(0).performClick();
        institutions.findViewById(R.id.btnProceedNow).performClick();
        Activity verify = Host.nextScreen(10_000);
        assertTrue(String.valueOf(verify), verify instanceof ActivityVerifyIncome);
        verify.findViewById(R.id.btnContinueToVerify).performClick();
        Activity web = Host.nextScreen(30_000);
        assertTrue(String.valueOf(web), web instanceof AaWebViewActivity);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().contains("/web/aa?institution="));
        return (AaWebViewActivity) web;
    }

    /** The consent page's redirect to the app's return address, which the web view's client catches. */
    private static Activity redirect(AaWebViewActivity page, String url) throws Exception {
        WebView webView = page.findViewById(R.id.webView);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, Host.redirectTo(url)));
        Activity result = Host.nextScreen(10_000);
        assertTrue(String.valueOf(result), result instanceof AaResultActivity);
        return result;
    }

    private static void fill(ActivityBankAccountDetails form, String bank, String account, String confirm, String ifsc) {
        ((TextView) form.findViewById(R.id.etAccountHolderBank)).setText(bank);
        ((TextView) form.findViewById(R.id.etAccountNumber)).setText(account);
        ((TextView) form.findViewById(R.id.etConfirmAccountNumber)).setText(confirm);
        ((TextView) form.findViewById(R.id.etIFSC)).setText(ifsc);
    }

    /** Submits the form and checks that the field shows the error and no screen opens. */
    private static void assertRefused(ActivityBankAccountDetails form, int field, String error) {
        form.findViewById(R.id.btnSendOTP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(error, String.valueOf(((TextView) form.findViewById(field)).getError()));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /** Asks the summary for one of its letters and views it from the sheet that offers it; the PDF screen's intent. */
    private static Intent viewLetter(Activity summary, int button) throws Exception {
        summary.findViewById(button).performClick();
        // The loading dialog shows while the document is fetched.
        assertTrue(Host.showsLoading());
        assertTrue(Host.waitFor(() -> sheet(summary) != null, 30_000));
        sheet(summary).getView().findViewById(R.id.btnView).performClick();
        return Host.nextIntent(10_000);
    }

    private static BottomSheetDownloadDoc sheet(Activity screen) {
        return (BottomSheetDownloadDoc) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("PreviewBottomSheet");
    }




}

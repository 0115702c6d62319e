/*
 * Drives a logged-in customer through the app's screens against the test backend. Each test logs
 * in at a journey state through Host, taps real views, and reads OTPs, pay-ins and loan states
 * back from Host.backend(). The helpers at the bottom hold the shared steps: opening the e-sign
 * sheet, typing a four-digit code, opening the payment options, picking an option and handing the
 * payment kit's result back. The tests therefore differ only in the path they take. Each test uses
 * its own mobile number, so no two tests share a customer.
 */
package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;
import com.calletor.utils.IpManager;
import com.easebuzz.payment.kit.PWECouponsActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan after the offer, as its customer goes through it: agreement e-sign, disbursal, repayment, closure. */
@RunWith(PhoneRunner.class)
public class LoanLifecycleTest {
    @Test
    public void rightSigningOtpSignsTheAgreementAndLeadsToDisbursal() throws Exception {
        // Clearing the cached address first makes this test's signing run the public-IP lookup
        // itself, so the value checked at the end comes from this run.
        IpManager.INSTANCE.setCachedPublicIp(null);
        LoanAggrementActivity agreement = openSigningSheet("8050000010");
        // The OTP typed is the one the backend issued for the agreement's auth token, not for the
        // phone number.
        typeOtp(agreement.getDialog2(), Host.backend().issuedOtp(agreement.getAuthToken()));
        Activity next = Host.nextScreen(30_000);
        assertTrue(String.valueOf(next), next instanceof ActivityFinalDisbursal);
        // The signing details carry the address that the public-IP lookup got from this machine.
        assertEquals("127.0.0.1", IpManager.INSTANCE.getCachedPublicIp());
    }

    @Test
    public void wrongSigningOtpIsRefusedAndTheAgreementStaysOpen() throws Exception {
        LoanAggrementActivity agreement = openSigningSheet("8050000011");
        String right = Host.backend().issuedOtp(agreement.getAuthToken());
        // This picks a code that is sure to differ from the issued one: if the backend issued 1111
        // the test types 2222, otherwise it types 1111.
        typeOtp(agreement.getDialog2(), right.equals("1111") ? "2222" : "1111");
        assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Invalid OTP"), 30_000));
        // No screen follows within two seconds, and the sheet stays up so the customer can try
        // again.
        assertNull(Host.nextScreen(2_000));
        assertTrue(agreement.getDialog2().isShowing());
    }

    @Test
    public void disbursalCompletesAndShowsTheDisbursedLoan() throws Exception {
        LoanAggrementActivity agreement = openSigningSheet("8050000012");
        // The amount shown before signing, with the rupee sign dropped (text() has already trimmed
        // it). The disbursed screen formats it with a space, so a shown ₹5000 must come back as "₹
        // 5000".
        String credited = text(agreement, R.id.txtAmountToBeCredit).replace("₹", "");
        typeOtp(agreement.getDialog2(), Host.backend().issuedOtp(agreement.getAuthToken()));
        Activity disbursal = Host.nextScreen(30_000);
        assertTrue(String.valueOf(disbursal), disbursal instanceof ActivityFinalDisbursal);
        assertTrue(Host.visibleTexts(disbursal).contains("Transaction in progress"));
        // Continue reads the state until the backend has paid the loan out.
        disbursal.findViewById(R.id.confirmAndVerifyBank).performClick();
        Activity disbursed = Host.nextScreen(30_000);
        assertTrue(String.valueOf(disbursed), disbursed instanceof ActivityAccountDisbursal);
        assertTrue(Host.waitFor(() -> text(disbursed, R.id.txtLoanAmount).equals("₹ " + credited), 30_000));
        // The details have come: the loading dialog has gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        disbursed.findViewById(R.id.btnOkay).performClick();
        Activity repayment = Host.nextScreen(30_000);
        assertTrue(String.valueOf(repayment), repayment instanceof ActivityRepayment);
        // Okay on the disbursed screen leads to the repayment screen, which shows ACTIVE once the
        // backend's state has come in.
        assertTrue(Host.waitFor(() -> text(repayment, R.id.txtLoanStatus).equals("ACTIVE"), 30_000));
    }

    @Test
    public void unpaidRepaymentComesBackFromThePaymentKitToTheFailureScreen() throws Exception {
        // loginAt lands the customer at the named state of the journey and returns the screen the
        // app opened for it.
        Activity repayment = Host.loginAt("8050000013", "ACTIVE");
        ActivityRepaymentPaymentOptions options = openPaymentOptions(repayment);
        // The options the repayment handed on, each with its amount; the customer closes the loan.
        assertNotEquals("₹0", choose(options, "Pay EMI"));
        // Choosing the second option after the first leaves the second as the chosen one, so the
        // pay-in checked below must be a foreclosure, not an EMI.
        assertNotEquals("₹0", choose(options, "Close the loan"));
        options.findViewById(R.id.btnPayNow).performClick();
        Activity kit = Host.nextScreen(30_000);
        assertTrue(String.valueOf(kit), kit instanceof PWECouponsActivity);
        // The kit's launching intent carries the access key, and the backend holds the pay-in the
        // app created under that key, with its type and amount.
        Map<String, Object> payIn = Host.backend().payIn(kit.getIntent().getStringExtra("access_key"));
        assertEquals("FORECLOSURE", payIn.get("type"));
        // The amounts are doubles, so they are compared with a 0.001 tolerance rather than
        // exactly.
        assertEquals(options.getChosenOption().getAmount(), (Double) payIn.get("amount"), 0.001);
        // With the kit not set to paid, its result leads the options screen to the failure screen.
        Activity result = returnFromKit(options, kit);
        assertTrue(String.valueOf(result), result instanceof ActivityPaymentFailure);
        assertTrue(Host.visibleTexts(result).contains("Payment cancelled by the user"));
        // Try again leaves the failure screen for the payment screens below it.
        result.findViewById(R.id.btnTryAgain).performClick();
        // isFinishing shows that the failure screen closed itself rather than opening another
        // screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void paidRepaymentShowsSuccessAndTheNextInstalmentBecomesDue() throws Exception {
        Activity repayment = Host.loginAt("8050000014", "ACTIVE");
        ActivityRepaymentPaymentOptions options = openPaymentOptions(repayment);
        // The due date is read before paying; the repayment screen reached after the payment must
        // show it one month later.
        String due = dueDate(repayment);
        choose(options, "Pay EMI");
        options.findViewById(R.id.btnPayNow).performClick();
        // Makes the payment kit answer as paid. The finally block turns this back off, so a
        // failing assertion cannot leave later tests with a kit that always pays.
        PWECouponsActivity.setPaidForTest(true);
        try {
            Activity kit = Host.nextScreen(30_000);
            assertTrue(String.valueOf(kit), kit instanceof PWECouponsActivity);
            // The gateway reports the pay-in as paid to the backend.
            assertTrue(Host.backend().settlePayment(kit.getIntent().getStringExtra("access_key")));
            Activity result = returnFromKit(options, kit);
            assertTrue(String.valueOf(result), result instanceof ActivityPaymentSuccess);
            // Going home re-checks the state: the loan is still active, with the next instalment due.
            result.findViewById(R.id.btnGoHome).performClick();
            Activity home = Host.nextScreen(30_000);
            assertTrue(String.valueOf(home), home instanceof ActivityRepayment);
            DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            // plusMonths keeps the day where it can and clamps it otherwise: a due day of 31
            // followed by a 30-day month becomes the 30th, and the expected text follows that.
            String next = LocalDate.parse(due, format).plusMonths(1).format(format);
            assertTrue(Host.waitFor(() -> dueDate(home).equals(next), 30_000));
        } finally {
            PWECouponsActivity.setPaidForTest(false);
        }
    }

    @Test
    public void loanMarkedForClosureShowsItsScreenAndIsClosedAtTheNextLogin() throws Exception {
        // For this state, login opens the closure screen directly instead of stopping at the
        // dashboard.
        Activity screen = Host.loginAt("8050000015", "MARKED_FOR_CLOSURE");
        assertTrue(String.valueOf(screen), screen instanceof ActivityMarkForClosure);
        assertTrue(Host.visibleTexts(screen).contains("Your loan is repaid and will be closed shortly"));
        screen.findViewById(R.id.confirmAndVerifyBank).performClick();
        // The backend closes the loan a little later: the next login shows it closed.
        Host.enterOtp(Host.askForOtp("8050000015"), Host.backend().issuedOtp("8050000015"));
        Activity dashboard = Host.nextScreen(30_000);
        assertTrue(String.valueOf(dashboard), dashboard instanceof DashboardActivity);
        // dialogTexts joins the texts of every dialog fragment on the dashboard, so the closed
        // message is found in whichever dialog carries it.
        assertTrue(Host.waitFor(() -> dialogTexts((FragmentActivity) dashboard).contains("Loan closed"), 30_000));
    }

    /** Logs in at the agreement step and taps Send OTP: the e-sign sheet opens and the OTP is sent. */
    private static LoanAggrementActivity openSigningSheet(String phone) throws Exception {
        // The documents-upload state is the one whose screen is the agreement.
        Activity screen = Host.loginAt(phone, "documents-upload");
        assertTrue(String.valueOf(screen), screen instanceof LoanAggrementActivity);
        LoanAggrementActivity agreement = (LoanAggrementActivity) screen;
        agreement.findViewById(R.id.btnSendOTP).performClick();
        // The sheet is checked only after the activity reports the OTP as sent, which happens
        // after the backend answers.
        assertTrue(Host.waitFor(() -> agreement.getOtpSent(), 30_000));
        assertTrue(agreement.getDialog2().isShowing());
        return agreement;
    }

    /**
     * Puts one character of the code in each of the four digit boxes, then taps Verify. A code
     * shorter than four characters throws StringIndexOutOfBoundsException, and characters after
     * the fourth are dropped.
     */
    private static void typeOtp(Dialog sheet, String code) {
        int[] digits = {R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4};
        for (int i = 0; i < digits.length; i++) ((EditText) sheet.findViewById(digits[i])).setText(code.substring(i, i + 1));
        sheet.findViewById(R.id.btnVerifyOtp).performClick();
    }

    private static ActivityRepaymentPaymentOptions openPaymentOptions(Activity repayment) throws Exception {
        assertTrue(String.valueOf(repayment), repayment instanceof ActivityRepayment);
        // A filled-in due date marks the repayment details as loaded, so Make payment is tapped
        // only once they are there.
        assertTrue(Host.waitFor(() -> !dueDate(repayment).isEmpty(), 30_000));
        repayment.findViewById(R.id.btnMakePayment).performClick();
        Activity options = Host.nextScreen(30_000);
        assertTrue(String.valueOf(options), options instanceof ActivityRepaymentPaymentOptions);
        return (ActivityRepaymentPaymentOptions) options;
    }

    /** Taps the payment option with this title; returns the amount it shows. */
    private static String choose(Activity options, String title) {
        // Only rows the RecyclerView has laid out are its children, so an option scrolled out of
        // view is not found and the AssertionError below lists the visible texts instead.
        RecyclerView list = options.findViewById(R.id.rvPaymentOptions);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.titleView)).getText().toString().equals(title)) {
                row.findViewById(R.id.cardLayout).performClick();
                return ((TextView) row.findViewById(R.id.amountView)).getText().toString();
            }
        }
        throw new AssertionError("no option " + title + " in " + Host.visibleTexts(options));
    }

    /** Hands the payment kit's answer back to the screen that started it for a result; returns the screen that follows. */
    private static Activity returnFromKit(Activity caller, Activity kit) throws Exception {
        assertTrue(kit.isFinishing());
        // Robolectric does not pass a finished activity's result to its caller on its own. The
        // kit's result code and data are therefore delivered to the caller by hand, as if the
        // caller had started the kit for a result.
        shadowOf(caller).receiveResult(kit.getIntent(), shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        return Host.nextScreen(30_000);
    }

    private static String dueDate(Activity repayment) {
        return text(repayment, R.id.txtDueDate);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static String dialogTexts(FragmentActivity screen) {
        StringBuilder texts = new StringBuilder();
        // Each dialog fragment's visible texts are appended as the string form of a list, so
        // callers test containment by substring across all of them. A fragment whose dialog is not
        // yet created adds nothing.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                texts.append(Host.visibleTexts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }
}

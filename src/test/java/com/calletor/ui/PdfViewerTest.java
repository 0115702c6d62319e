/*
 * Opens the loan offer's key fact statement in the PDF viewer fragment and checks what a user
 * would see: the page drawn, the search counts within the document, and a password prompt for a
 * protected file. Every test walks the same taps through openKeyFactStatement, then reads the
 * fragment's PdfView, its search view and its view model's load state. Before each test,
 * Robolectric's per-activity contexts are turned on and FileProvider's static path cache is
 * emptied. After each test the property is cleared, since system properties last for the whole
 * process.
 */
package com.calletor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.pdf.view.PdfView;

import com.alvatia.public_classes.DocumentLoaded;
import com.alvatia.public_classes.PasswordRequested;
import com.alvatia.public_classes.PdfViewerFragment;
import com.calletor.R;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The PDF viewer: the loan documents that the backend serves, opened from the loan offer. */
@RunWith(PhoneRunner.class)
public class PdfViewerTest {
    @Before
    public void activitiesHaveTheirOwnContexts() {
        // On a phone an activity's context has a display (PdfView sizes its pages by it);
        // Robolectric gives one only when asked.
        System.setProperty("robolectric.createActivityContexts", "true");
        // FileProvider keeps its roots for the process; each test's app has a data directory of its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void keyFactStatementOpensAndItsPageShows() throws Exception {
        PdfViewerFragment viewer = openKeyFactStatement(Host.loginAt("8070000010", "loan-offer-display"));
        PdfView pdfView = viewer.getPdfView();
        assertTrue(Host.visibleTexts(viewer.requireActivity()).contains("Key Fact Statement"));
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        // The served statement has a single page.
        assertEquals(1, pdfView.getPdfDocument().getPageCount());
        assertTrue(pdfView.getVisiblePagesCount() >= 1);
        // The page is drawn: its text leaves dark pixels on the white page.
        assertTrue("dark pixels: " + darkPixels(pdfView), Host.waitFor(() -> darkPixels(pdfView) > 200, 10_000));
    }

    @Test
    public void searchFindsAWordTheDocumentHoldsAndNotOneItLacks() throws Exception {
        PdfViewerFragment viewer = openKeyFactStatement(Host.loginAt("8070000011", "loan-offer-display"));
        PdfView pdfView = viewer.getPdfView();
        // Ctrl+F opens the search box, as on a phone with a keyboard.
        pdfView.requestFocus();
        // A key-down event for KEYCODE_F with repeat count 0 and the Ctrl meta state set.
        viewer.requireActivity().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F, 0, KeyEvent.META_CTRL_ON));
        View search = viewer.requireView().findViewById(R.id.pdfSearchView);
        assertTrue(Host.waitFor(() -> search.getVisibility() == View.VISIBLE, 5_000));
        viewer._pdfSearchView.getSearchQueryBox().setText("total");
        // "Total interest" and "Total repayable": the first match is shown, then the next.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("1 / 2"), 10_000));
        viewer._pdfSearchView.getFindNextButton().performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("2 / 2"), 10_000));
        viewer._pdfSearchView.getSearchQueryBox().setText("mortgage");
        // With no match the counter reads 0 / 0, and the Find next button is then disabled.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("0 / 0"), 10_000));
        assertFalse(viewer._pdfSearchView.getFindNextButton().isEnabled());
    }

    @Test
    public void aProtectedStatementAsksForItsPasswordRefusesAWrongOneAndOpensWithTheRightOne() throws Exception {
        Activity offer = Host.loginAt("8070000012", "loan-offer-display");
        // Protecting the documents after login but before the viewer opens means the statement
        // served to the viewer needs this password.
        Host.backend().protectDocuments("8070000012", "KFS@8070");
        // untilShown is false because a protected document does not load until the password is
        // given, so waiting for it here would time out.
        PdfViewerFragment viewer = openKeyFactStatement(offer, false);
        // A one-element array lets the lambda below store the dialog it finds, since a lambda can
        // only capture effectively final locals.
        DialogFragment[] prompt = new DialogFragment[1];
        assertTrue(Host.waitFor(() -> (prompt[0] = (DialogFragment) viewer.getChildFragmentManager().findFragmentByTag("password-dialog")) != null
                && prompt[0].getDialog() != null && prompt[0].getDialog().isShowing(), 30_000));
        View window = prompt[0].getDialog().getWindow().getDecorView();
        assertTrue(Host.visibleTexts(window).contains("This file is protected"));
        // While the password is being asked for, the PdfView stays gone.
        assertEquals(View.GONE, viewer.getPdfView().getVisibility());

        // A password one character off the right one.
        submitPassword(prompt[0], "KFS@8071");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(window).contains("Wrong password. Try again."), 30_000));
        // After a wrong password, the load state still asks for a password rather than moving to
        // loaded.
        assertTrue(viewer.getViewModel().getLoadState().getValue() instanceof PasswordRequested);

        submitPassword(prompt[0], "KFS@8070");
        assertTrue(Host.waitFor(() -> viewer.getViewModel().getLoadState().getValue() instanceof DocumentLoaded
                && viewer.getPdfView().getVisibility() == View.VISIBLE, 30_000));
        // The prompt counts as gone whether its dialog has been dismissed or released.
        assertTrue(Host.waitFor(() -> prompt[0].getDialog() == null || !prompt[0].getDialog().isShowing(), 10_000));
        assertEquals(1, viewer.getPdfView().getPdfDocument().getPageCount());
    }

    private static void submitPassword(DialogFragment prompt, String password) {
        android.app.Dialog dialog = prompt.getDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        // The prompt may be an AppCompat or a platform AlertDialog. Both expose their positive
        // button through getButton, and the instanceof check picks the matching cast.
        View open = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        open.performClick();
    }

    private static PdfViewerFragment openKeyFactStatement(Activity offer) throws Exception {
        return openKeyFactStatement(offer, true);
    }

    /**
     * Opens the loan offer's key fact statement as a customer does: the offer's "Key Fact
     * Statement" link, the summary's button, then View on the sheet that offers it.
     */
    private static PdfViewerFragment openKeyFactStatement(Activity offer, boolean untilShown) throws Exception {
        // Each tap opens the next screen or sheet, and each one is waited for before the next tap.
        offer.findViewById(R.id.txtKFA).performClick();
        FragmentActivity summary = (FragmentActivity) Host.nextScreen(30_000);
        summary.findViewById(R.id.btnKfa).performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        // The sheet is looked up by its fragment tag until the summary has added it; the array
        // carries it out of the lambda.
        assertTrue(Host.waitFor(() -> (sheet[0] = (DialogFragment) summary.getSupportFragmentManager().findFragmentByTag("PreviewBottomSheet")) != null, 30_000));
        sheet[0].getDialog().findViewById(R.id.btnView).performClick();
        Activity pdf = Host.nextScreen(30_000);
        assertTrue(pdf instanceof PdfActivity);
        PdfViewerFragment viewer = (PdfViewerFragment) ((FragmentActivity) pdf).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With untilShown false, the || short-circuits and the assertion passes without waiting.
        assertTrue(!untilShown || Host.waitFor(() -> viewer.getViewModel().getLoadState().getValue() instanceof DocumentLoaded
                && viewer.getPdfView().getVisibility() == View.VISIBLE, 30_000));
        return viewer;
    }

    private static int darkPixels(View view) {
        // Width and height are kept at least 1, because createBitmap throws on a zero size, which
        // a view not yet laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Counts nearly opaque pixels whose channel sum is under 480, an average below
                // 160. White (sum 765) is skipped; black text (0) and grey 150,150,150 (450) are
                // counted.
                if (Color.alpha(p) > 200 && Color.red(p) + Color.green(p) + Color.blue(p) < 3 * 160) dark++;
            }
        }
        return dark;
    }
}

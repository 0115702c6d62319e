/*
 * Forwards the system's accessibility on/off changes to a PdfView, so the viewer changes its
 * accessibility mode whenever the system setting changes.
 */
package com.alvatia.public_classes;

import android.view.accessibility.AccessibilityManager;

import androidx.pdf.view.PdfView;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {

    public final PdfView pdfView;

    public AccessibilityStateListener(PdfView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean z) {
        PdfView pdfView = this.pdfView;
        // The new state is passed straight through, true when accessibility is now enabled.
        pdfView.setAccessibilityEnabled$pdf_viewer(z);
    }
}

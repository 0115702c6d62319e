/*
 * Holds the PdfView it belongs to in reference, set once by the constructor.
 */
package com.alvatia.public_classes;

import androidx.pdf.view.PdfView;

/** A part of a PdfView's layout, bound to its view. */
public abstract class PdfViewComponent {
    public final PdfView reference;

    public PdfViewComponent(PdfView reference) {
        this.reference = reference;
    }
}

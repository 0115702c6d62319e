/*
 * PdfView component that reports a fixed padding of 20 on both the horizontal and vertical axes,
 * set in the constructor and never changed.
 */
package com.alvatia.public_classes;

import androidx.pdf.view.PdfView;

public final class PdfViewSpacing extends PdfViewComponent {
    public final int paddingX;
    public final int paddingY;

    public PdfViewSpacing(PdfView reference) {
        super(reference);
        paddingX = 20;
        paddingY = 20;
    }

    public final int getPaddingX() {
        return paddingX;
    }

    public final int getPaddingY() {
        return paddingY;
    }
}

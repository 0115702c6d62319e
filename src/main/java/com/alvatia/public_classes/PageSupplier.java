/*
 * A lazy page opener. When invoked, it opens page pageIndex from the wrapper's PdfRenderer and
 * wraps it in PdfPageImpl for kind 0 or RenderedPdfPage for any other kind.
 */
package com.alvatia.public_classes;

import android.graphics.pdf.PdfRenderer;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

public final class PageSupplier implements Function0<Object> {

    public final int kind;
    public final PdfRendererWrapper owner;
    public final int pageIndex;

    public PageSupplier(PdfRendererWrapper pdfRendererWrapper, int pageIndex, int kind) {
        this.kind = kind;
        this.owner = pdfRendererWrapper;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        int pageIndex = this.pageIndex;
        PdfRendererWrapper pdfRendererWrapper = this.owner;
        switch (kind) {
            case 0:
                // requireNonNull turns a null page into a NullPointerException rather than
                // wrapping null. The renderer field is cast, so it must hold a PdfRenderer.
                return new PdfPageImpl(Objects.requireNonNull(((PdfRenderer) pdfRendererWrapper.renderer).openPage(pageIndex)));
            default:
                return new RenderedPdfPage(Objects.requireNonNull(((PdfRenderer) pdfRendererWrapper.renderer).openPage(pageIndex)));
        }
    }
}

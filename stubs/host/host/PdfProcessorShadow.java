// A gap of the Robolectric host: android.graphics.pdf's native PDF library (pdfclient), which
// PdfRenderer and PdfRendererPreV reach through PdfProcessor. This stand-in reads the plain
// text-only PDFs that the lending stand-in writes (stubs/lending/PdfWriter).
package host;

import static lending.PdfWriter.Protection.PAD;
import static lending.PdfWriter.Protection.md5;
import static lending.PdfWriter.Protection.objectKey;
import static lending.PdfWriter.Protection.pad;
import static lending.PdfWriter.Protection.rc4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageImageContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.graphics.pdf.content.PdfPageTextContent;
import android.graphics.pdf.models.FormWidgetInfo;
import android.graphics.pdf.models.PageMatchBounds;
import android.graphics.pdf.models.selection.PageSelection;
import android.graphics.pdf.models.selection.SelectionBoundary;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lending.PdfWriter.Protection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Opens a PDF from its bytes: the page tree's pages with their MediaBox sizes, and each page's
 * text shown by Tj (with Td, TL, T* and Tf positions). A document with a Standard security
 * handler (RC4, revision 2 or 3; its primitives are PdfWriter.Protection's) needs its user password: a missing or wrong one throws
 * SecurityException, as the platform does. Rendering paints the page white with its text lines.
 */
@Implements(PdfProcessor.class)
public class PdfProcessorShadow {
    private static final Pattern OBJECT = Pattern.compile("(?s)(\\d+) (\\d+) obj\\s*(.*?)endobj");

    /** One line of text on a page: where it starts (PDF units, origin top left) and its font size. */
    record Line(String text, float x, float top, float size) {
        RectF bounds(int from, int to) {
            float w = size * 0.5f;
            return new RectF(x + from * w, top, x + to * w, top + size * 1.2f);
        }
    }

    record Page(int width, int height, List<Line> lines) {
        String text() {
            StringBuilder b = new StringBuilder();
            for (Line l : lines) b.append(b.length() == 0 ? "" : "\n").append(l.text);
            return b.toString();
        }
    }

    private List<Page> pages;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        byte[] bytes = readAll(input);
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) throw new IOException("Unable to load the document!");
        Map<Integer, String> objects = new HashMap<>();
        Matcher m = OBJECT.matcher(pdf);
        Map<Integer, Integer> starts = new HashMap<>();
        while (m.find()) {
            objects.put(Integer.parseInt(m.group(1)), m.group(3));
            starts.put(Integer.parseInt(m.group(1)), m.start(3));
        }
        byte[] key = null;
        Matcher encrypt = Pattern.compile("/Encrypt (\\d+) 0 R").matcher(pdf);
        if (encrypt.find()) {
            key = fileKey(objects.get(Integer.parseInt(encrypt.group(1))), pdf, params == null ? null : params.getPassword());
        }
        List<Page> found = new ArrayList<>();
        Matcher root = Pattern.compile("/Type /Pages /Kids \\[([^\\]]*)\\]").matcher(pdf);
        if (!root.find()) throw new IOException("Unable to load the document!");
        Matcher kid = Pattern.compile("(\\d+) 0 R").matcher(root.group(1));
        while (kid.find()) {
            String page = objects.get(Integer.parseInt(kid.group(1)));
            Matcher box = Pattern.compile("/MediaBox \\[\\s*([-\\d.]+) ([-\\d.]+) ([-\\d.]+) ([-\\d.]+)\\s*\\]").matcher(page);
            Matcher contents = Pattern.compile("/Contents (\\d+) 0 R").matcher(page);
            if (!box.find() || !contents.find()) throw new IOException("Unable to load the document!");
            int width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            int height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            int number = Integer.parseInt(contents.group(1));
            // The stream's bytes are taken by its /Length: encrypted bytes may hold anything.
            int at = starts.get(number);
            int length = Integer.parseInt(value(pdf.substring(at), "/Length (\\d+)"));
            int start = pdf.indexOf("stream", at) + "stream".length();
            start += pdf.charAt(start) == '\r' ? 2 : 1;
            byte[] data = pdf.substring(start, start + length).getBytes(StandardCharsets.ISO_8859_1);
            if (key != null) data = rc4(objectKey(key, number), data);
            found.add(new Page(width, height, lines(new String(data, StandardCharsets.ISO_8859_1), height)));
        }
        pages = found;
    }

    // Standard security handler: the key from the user password (algorithm 2), checked against /U
    // (algorithm 4 for revision 2, 5 for revision 3).
    private static byte[] fileKey(String dict, String pdf, String password) {
        int r = Integer.parseInt(value(dict, "/R (\\d+)"));
        int length = dict.contains("/Length") ? Integer.parseInt(value(dict, "/Length (\\d+)")) / 8 : 5;
        byte[] o = hex(value(dict, "/O <([0-9A-Fa-f]+)>"));
        byte[] u = hex(value(dict, "/U <([0-9A-Fa-f]+)>"));
        int p = Integer.parseInt(value(dict, "/P (-?\\d+)"));
        byte[] id = hex(value(pdf, "/ID \\[\\s*<([0-9A-Fa-f]+)>"));
        byte[] key = Arrays.copyOf(md5(pad(password == null ? "" : password), o,
                new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)}, id), length);
        if (r >= 3) {
            for (int i = 0; i < 50; i++) key = Arrays.copyOf(md5(key), length);
        }
        boolean right;
        if (r == 2) {
            right = Arrays.equals(rc4(key, PAD), u);
        } else {
            byte[] x = rc4(key, md5(PAD, id));
            for (int i = 1; i <= 19; i++) {
                byte[] k = new byte[key.length];
                for (int j = 0; j < k.length; j++) k[j] = (byte) (key[j] ^ i);
                x = rc4(k, x);
            }
            right = Arrays.equals(x, Arrays.copyOf(u, 16));
        }
        if (!right) throw new SecurityException("Password required to access document");
        return key;
    }

    // The text operators of PdfWriter's content streams, with the text position tracked.
    private static List<Line> lines(String content, int height) {
        List<Line> lines = new ArrayList<>();
        float x = 0, y = 0, lineX = 0, lineY = 0, leading = 0, size = 12;
        List<String> operands = new ArrayList<>();
        int i = 0;
        while (i < content.length()) {
            char c = content.charAt(i);
            if (c == '(') {
                StringBuilder s = new StringBuilder();
                int depth = 1;
                for (i++; i < content.length() && depth > 0; i++) {
                    char d = content.charAt(i);
                    if (d == '\\' && i + 1 < content.length()) {
                        char e = content.charAt(++i);
                        s.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
                    } else if (d == '(') {
                        depth++;
                        s.append(d);
                    } else if (d == ')') {
                        if (--depth > 0) s.append(d);
                    } else {
                        s.append(d);
                    }
                }
                operands.add(s.toString());
            } else if (Character.isWhitespace(c)) {
                i++;
            } else {
                int start = i;
                while (i < content.length() && !Character.isWhitespace(content.charAt(i)) && content.charAt(i) != '(') i++;
                String token = content.substring(start, i);
                switch (token) {
                    case "BT" -> { x = lineX = 0; y = lineY = 0; }
                    case "Td" -> {
                        lineX += num(operands, 2);
                        lineY += num(operands, 1);
                        x = lineX;
                        y = lineY;
                    }
                    case "TL" -> leading = num(operands, 1);
                    case "Tf" -> size = num(operands, 1);
                    case "T*" -> { lineY -= leading; x = lineX; y = lineY; }
                    case "Tj" -> {
                        String text = operands.get(operands.size() - 1);
                        lines.add(new Line(text, x, height - y - size, size));
                        x += text.length() * size * 0.5f;
                    }
                    default -> {
                        if (!token.matches("[-+\\d.]+") && !token.startsWith("/")) operands.clear();
                        else operands.add(token);
                        continue;
                    }
                }
                operands.clear();
            }
        }
        return lines;
    }

    private static float num(List<String> operands, int fromEnd) {
        return Float.parseFloat(operands.get(operands.size() - fromEnd));
    }

    @Implementation
    protected int getNumPages() {
        return pages.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return pages.get(pageNum).width;
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return pages.get(pageNum).height;
    }

    @Implementation
    protected List<PdfPageTextContent> getPageTextContents(int pageNum) {
        Page page = pages.get(pageNum);
        List<RectF> bounds = new ArrayList<>();
        for (Line l : page.lines) bounds.add(l.bounds(0, l.text.length()));
        return List.of(new PdfPageTextContent(page.text(), bounds));
    }

    @Implementation
    protected List<PdfPageImageContent> getPageImageContents(int pageNum) {
        // Always empty here, whatever the page holds, while the platform lists the images drawn on
        // the page.
        return Collections.emptyList();
    }

    /** Case-insensitive, as the platform's search; a match's bounds are one rect a line it spans. */
    @Implementation
    protected List<PageMatchBounds> searchPageText(int pageNum, String query) {
        List<PageMatchBounds> matches = new ArrayList<>();
        if (query == null || query.isEmpty()) return matches;
        Page page = pages.get(pageNum);
        String text = page.text().toLowerCase(Locale.ROOT);
        String q = query.toLowerCase(Locale.ROOT);
        for (int at = text.indexOf(q); at >= 0; at = text.indexOf(q, at + 1)) {
            List<RectF> bounds = new ArrayList<>();
            int lineStart = 0;
            for (Line l : page.lines) {
                int lineEnd = lineStart + l.text.length();
                int from = Math.max(at, lineStart), to = Math.min(at + q.length(), lineEnd);
                if (from < to) bounds.add(l.bounds(from - lineStart, to - lineStart));
                lineStart = lineEnd + 1;
            }
            matches.add(new PageMatchBounds(bounds, at));
        }
        return matches;
    }

    @Implementation
    protected PageSelection selectPageText(int pageNum, SelectionBoundary start, SelectionBoundary stop) {
        // Always null in this stub, so no text can ever be selected, unlike the platform, which
        // returns the selection of page text lying between the two boundaries.
        return null;
    }

    @Implementation
    protected List<PdfPageLinkContent> getPageLinkContents(int pageNum) {
        // Always empty in this stub, unlike the platform, which gives the page's links to web
        // addresses with their bounds.
        return Collections.emptyList();
    }

    @Implementation
    protected List<PdfPageGotoLinkContent> getPageGotoLinks(int pageNum) {
        // Always empty here, whereas the platform gives the page's links to other places in the
        // document.
        return Collections.emptyList();
    }

    @Implementation
    protected List<FormWidgetInfo> getFormWidgetInfos(int pageNum, int[] types) {
        // No form widgets are ever reported and the types filter is ignored, unlike the platform,
        // which lists the page's form fields of the asked types.
        return Collections.emptyList();
    }

    /** Paints the page white and its text lines in black, through the transform. */
    @Implementation
    protected void renderPage(int pageNum, Bitmap output, Rect clip, Matrix transform, RenderParams params, boolean renderFormFields) {
        // RenderParams and renderFormFields are ignored here, whereas the platform uses them to
        // pick the render mode and whether to draw form fields; only text lines are painted, never
        // images or drawn shapes.
        Page page = pages.get(pageNum);
        Canvas canvas = new Canvas(output);
        if (clip != null) canvas.clipRect(clip);
        if (transform != null) canvas.concat(transform);
        else canvas.scale((float) output.getWidth() / page.width, (float) output.getHeight() / page.height);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        for (Line l : page.lines) {
            paint.setTextSize(l.size);
            canvas.drawText(l.text, l.x, l.top + l.size, paint);
        }
    }

    /**
     * Does nothing in this stub, as pages are parsed up front, whereas the platform opens the page
     * in its native document and keeps it open.
     */
    @Implementation
    protected void retainPage(int pageNum) {
    }

    /**
     * Does nothing here, unlike the platform, which closes the native page opened for retainPage.
     */
    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected int getDocumentLinearizationType() {
        // Fixed at 0, the platform's value for a document that is not linearized, whatever the
        // file says.
        return 0;
    }

    @Implementation
    protected int getPdfFormType() {
        // Fixed at 0, the platform's value for no form, even for a document that has one.
        return 0;
    }

    @Implementation
    protected boolean scaleForPrinting() {
        // Always false here, whereas the platform reads the document's own print-scaling
        // preference.
        return false;
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        pages = null;
    }

    private static byte[] readAll(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        channel.position(0);
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) { }
        return buffer.array();
    }

    private static String value(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new SecurityException("Unsupported security handler");
        return m.group(1);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}

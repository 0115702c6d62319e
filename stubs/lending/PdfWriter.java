// A stand-in for the lending backend, for running and testing the app here: the small text-only
// PDF writer that makes its loan documents.
package lending;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Writes a text-only PDF 1.4 document: a bold title and lines of Helvetica on A4 pages. */
final class PdfWriter {
    private static final int LINES_PER_PAGE = 50;

    private PdfWriter() {
    }

    static byte[] write(String title, List<String> lines) {
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size() || pages.isEmpty(); i += LINES_PER_PAGE) {
            pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
        }
        // Objects 1-4 are the catalog, the page tree and the two fonts; each page then takes two
        // objects, the page and its content stream.
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            kids.append(5 + 2 * p).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
        for (int p = 0; p < pages.size(); p++) {
            StringBuilder text = new StringBuilder("BT\n");
            if (p == 0) {
                text.append("/F2 15 Tf 50 790 Td (").append(escape(title)).append(") Tj\n0 -30 Td\n");
            } else {
                text.append("50 800 Td\n");
            }
            text.append("/F1 10 Tf 14 TL\n");
            for (String line : pages.get(p)) {
                text.append('(').append(escape(line)).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
                    + (6 + 2 * p) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        // Every character is one byte in ISO-8859-1, so string lengths are the xref offsets.
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // Keeps the text inside the single-byte font: the rupee sign becomes "Rs.", anything else
    // outside Latin-1 becomes '?'.
    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.replace("\u20B9", "Rs.").toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else {
                b.append(c < 32 || c > 255 ? '?' : c);
            }
        }
        return b.toString();
    }
}

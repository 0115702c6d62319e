// A stand-in for the lending backend, for running and testing the app here: the small text-only
// PDF writer that makes its loan documents.
package lending;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Writes a text-only PDF 1.4 document: a bold title and lines of Helvetica on A4 pages. */
public final class PdfWriter {
    private static final int LINES_PER_PAGE = 50;

    private PdfWriter() {
    }

    static byte[] write(String title, List<String> lines) {
        return write(title, lines, null);
    }

    /** With a password, the document is encrypted by the Standard security handler (RC4, 40-bit). */
    static byte[] write(String title, List<String> lines, String password) {
        Protection protection = password == null ? null : new Protection(password, title);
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
            String data = protection == null ? text.toString() : protection.encrypt(6 + 2 * p, text.toString());
            objects.add("<< /Length " + data.length() + " >>\nstream\n" + data + "\nendstream");
        }
        if (protection != null) {
            objects.add(protection.dictionary());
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
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R")
                .append(protection == null ? "" : " /Encrypt " + objects.size() + " 0 R /ID [<" + protection.idHex() + "> <" + protection.idHex() + ">]")
                .append(" >>\nstartxref\n")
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

    /**
     * The Standard security handler, revision 2: one password opens the document and owns it. Its
     * primitives (padding, MD5, RC4, the object key) serve the host's PDF reader as well.
     */
    public static final class Protection {
        public static final byte[] PAD = {
            0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41, 0x64, 0x00, 0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08,
            0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80, 0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A};
        private static final int PERMISSIONS = -4;
        private final byte[] id, owner, key;

        Protection(String password, String title) {
            id = md5(title.getBytes(StandardCharsets.ISO_8859_1), String.valueOf(System.nanoTime()).getBytes(StandardCharsets.ISO_8859_1));
            byte[] padded = pad(password);
            owner = rc4(Arrays.copyOf(md5(padded), 5), padded);
            int p = PERMISSIONS;
            key = Arrays.copyOf(md5(padded, owner, new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)}, id), 5);
        }

        String encrypt(int object, String data) {
            return new String(rc4(objectKey(key, object), data.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.ISO_8859_1);
        }

        /** The key of one object: the file key with the object number, hashed, at most 16 bytes. */
        public static byte[] objectKey(byte[] key, int object) {
            return Arrays.copyOf(md5(key, new byte[] {(byte) object, (byte) (object >> 8), (byte) (object >> 16), 0, 0}), Math.min(key.length + 5, 16));
        }

        String dictionary() {
            return "<< /Filter /Standard /V 1 /R 2 /O <" + hex(owner) + "> /U <" + hex(rc4(key, PAD)) + "> /P " + PERMISSIONS + " >>";
        }

        String idHex() {
            return hex(id);
        }

        public static byte[] pad(String password) {
            byte[] pw = password.getBytes(StandardCharsets.ISO_8859_1);
            byte[] out = Arrays.copyOf(pw, 32);
            System.arraycopy(PAD, 0, out, Math.min(pw.length, 32), 32 - Math.min(pw.length, 32));
            return out;
        }

        public static byte[] md5(byte[]... parts) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                for (byte[] part : parts) md5.update(part);
                return md5.digest();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        public static byte[] rc4(byte[] key, byte[] data) {
            int[] s = new int[256];
            for (int i = 0; i < 256; i++) s[i] = i;
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
                int t = s[i]; s[i] = s[j]; s[j] = t;
            }
            byte[] out = new byte[data.length];
            for (int k = 0, i = 0, j = 0; k < data.length; k++) {
                i = (i + 1) & 0xFF;
                j = (j + s[i]) & 0xFF;
                int t = s[i]; s[i] = s[j]; s[j] = t;
                out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
            }
            return out;
        }

        private static String hex(byte[] bytes) {
            StringBuilder b = new StringBuilder();
            for (byte x : bytes) b.append(String.format("%02X", x));
            return b.toString();
        }
    }
}

// A stand-in for the lending backend, for running and testing the app here: the captcha and
// Aadhaar photo images it draws, and the face-match score it computes.
package lending;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;
import javax.imageio.ImageIO;

/** PNG images drawn with shapes only (no fonts), and an average-hash comparison of two images. */
final class Images {
    // 3x5 glyphs of the digits 0-9, row by row.
    private static final String[] DIGITS = {
        "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
        "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"
    };

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** The captcha text drawn as blocky digits over noise lines, as Base64 PNG. */
    static String captcha(String digits, Random random) {
        BufferedImage image = new BufferedImage(40 + 26 * digits.length(), 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(150, 160, 180));
        for (int i = 0; i < 8; i++) {
            g.drawLine(random.nextInt(image.getWidth()), random.nextInt(60), random.nextInt(image.getWidth()), random.nextInt(60));
        }
        g.setColor(new Color(30, 40, 90));
        for (int d = 0; d < digits.length(); d++) {
            String glyph = DIGITS[digits.charAt(d) - '0'];
            int x0 = 20 + 26 * d, y0 = 12 + random.nextInt(10);
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    g.fillRect(x0 + (cell % 3) * 6, y0 + (cell / 3) * 6, 6, 6);
                }
            }
        }
        g.dispose();
        return png(image);
    }

    /** A passport-style silhouette whose colours follow the seed, as Base64 PNG. */
    static String photo(long seed) {
        Random random = new Random(seed);
        BufferedImage image = new BufferedImage(120, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(200 + random.nextInt(50), 210 + random.nextInt(40), 220 + random.nextInt(30)));
        g.fillRect(0, 0, 120, 150);
        g.setColor(new Color(120 + random.nextInt(100), 80 + random.nextInt(80), 50 + random.nextInt(60)));
        g.fillOval(35, 20, 50, 62);
        g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(160)));
        g.fillOval(10, 95, 100, 90);
        g.dispose();
        return png(image);
    }

    /**
     * How alike two Base64 images are, from 0 to 1: the share of equal bits of their 8x8 average
     * hashes. Images that cannot be decoded count as alike only when their bytes are equal.
     */
    static double similarity(String first, String second) {
        try {
            byte[] a = Base64.getMimeDecoder().decode(first), b = Base64.getMimeDecoder().decode(second);
            BufferedImage x = ImageIO.read(new ByteArrayInputStream(a)), y = ImageIO.read(new ByteArrayInputStream(b));
            if (x == null || y == null) {
                return java.util.Arrays.equals(a, b) ? 1.0 : 0.0;
            }
            return 1.0 - Long.bitCount(averageHash(x) ^ averageHash(y)) / 64.0;
        } catch (IOException | IllegalArgumentException e) {
            return 0.0;
        }
    }

    private static long averageHash(BufferedImage image) {
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            int rgb = image.getRGB((i % 8) * image.getWidth() / 8, (i / 8) * image.getHeight() / 8);
            grey[i] = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
            sum += grey[i];
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            hash = hash << 1 | (grey[i] * 64L > sum ? 1 : 0);
        }
        return hash;
    }

    private static String png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

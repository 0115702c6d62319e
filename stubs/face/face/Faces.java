// A stand-in for face detection, for running and testing the face capture client here: finds the
// faces on a picture as skin-toned blobs, shared by the detector the client uses and the liveness
// service's stand-in.
package face;

import java.util.ArrayList;
import java.util.List;

/**
 * Faces on an RGB picture, plainly: the picture is cut into cells (about 48 across the shorter
 * side); a cell whose mean colour is skin-toned (red at least 100 and above blue by more than 10,
 * blue below 200, not grey) is skin; each 4-connected group of at least 6 skin cells, not cut by
 * the picture's lower edge (shoulders, hands) and about face-shaped (height 0.7 to 2.2 times the
 * width), is a face.
 */
public final class Faces {
    private Faces() {
    }

    /** One face: bounds in picture pixels (left, top, right, bottom) and the share of skin cells in them. */
    public static final class Face {
        public final int left, top, right, bottom;
        public final double fill;

        Face(int left, int top, int right, int bottom, double fill) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.fill = fill;
        }
    }

    public static boolean isSkin(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r >= 100 && r > b + 10 && b < 200 && max - min >= 15;
    }

    /** The faces on a picture given as packed RGB pixels, row by row. */
    public static List<Face> find(int[] rgb, int width, int height) {
        List<Face> faces = new ArrayList<>();
        if (width <= 0 || height <= 0) return faces;
        int cell = Math.max(1, Math.min(width, height) / 48);
        int cols = width / cell, rows = height / cell;
        boolean[] skin = new boolean[cols * rows];
        for (int cy = 0; cy < rows; cy++) {
            for (int cx = 0; cx < cols; cx++) {
                long r = 0, g = 0, b = 0;
                for (int y = cy * cell; y < (cy + 1) * cell; y++) {
                    for (int x = cx * cell; x < (cx + 1) * cell; x++) {
                        int p = rgb[y * width + x];
                        r += p >> 16 & 255;
                        g += p >> 8 & 255;
                        b += p & 255;
                    }
                }
                int n = cell * cell;
                skin[cy * cols + cx] = isSkin((int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n));
            }
        }
        boolean[] seen = new boolean[skin.length];
        int[] stack = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) continue;
            int size = 0, top = 0, minX = cols, minY = rows, maxX = -1, maxY = -1;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int i = stack[--top], x = i % cols, y = i / cols;
                size++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? i - 1 : -1, x < cols - 1 ? i + 1 : -1, y > 0 ? i - cols : -1, y < rows - 1 ? i + cols : -1};
                for (int j : next) {
                    if (j >= 0 && skin[j] && !seen[j]) {
                        seen[j] = true;
                        stack[top++] = j;
                    }
                }
            }
            int w = maxX - minX + 1, h = maxY - minY + 1;
            if (size < 6 || maxY == rows - 1 || h < 0.7 * w || h > 2.2 * w) continue;
            faces.add(new Face(minX * cell, minY * cell, (maxX + 1) * cell, (maxY + 1) * cell, size / (double) (w * h)));
        }
        return faces;
    }
}

/*
 * Two separate uses share this class. Built with a StaggeredGridLayoutManager, it holds one span's
 * child views; it caches the span's start and end lines (Integer.MIN_VALUE means not yet computed)
 * and finds partially visible or focusable children within the span. Built with a SparseArray,
 * items holds the array's keys in order, startLine the target key, and index the position where a
 * search starts. toRange pairs the key at index with spanIndex.
 */
package com.alvatia.public_classes;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public final class StaggeredSpanInfo {

    /**
     * Either a StaggeredGridLayoutManager or a SparseArray, depending on the constructor; each
     * method casts it to the type it needs.
     */
    public final Object layoutManager;

    /**
     * The span's child views, or the SparseArray's keys as Integers.
     */
    public final ArrayList items;

    /**
     * The cached start line of the span, or the target key in the search form; Integer.MIN_VALUE
     * marks an unset cache.
     */
    public int startLine = Integer.MIN_VALUE;

    /**
     * The cached end line, or the key count in the search form.
     */
    public int endLine = Integer.MIN_VALUE;

    public int index = 0;

    public int spanIndex;

    public StaggeredSpanInfo(StaggeredGridLayoutManager staggeredGridLayoutManager, int spanIndex) {
        this.layoutManager = staggeredGridLayoutManager;
        this.items = new ArrayList<>();
        this.spanIndex = spanIndex;
    }

    /**
     * Copies the keys in ascending index order and requires at least one. Example with keys [2, 5,
     * 9]: a search result of -3 becomes index 2; a result of -4 gives 3, which is past the end, so
     * index wraps to 0; a non-negative result is used directly.
     */
    public StaggeredSpanInfo(SparseArray sparseArray, int compressedPosition) {
        this.layoutManager = sparseArray;
        this.startLine = compressedPosition;
        ArrayList keys = new ArrayList(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            keys.add(i, Integer.valueOf(sparseArray.keyAt(i)));
        }
        this.items = keys;
        this.endLine = keys.size();
        if (this.items.size() == 0) {
            // An empty SparseArray is logged and then rejected; throw null raises a
            // NullPointerException.
            Logger2.reportError("Search data must not be empty");
            throw null;
        }
        // Start at the insertion point of the target key, wrapping to 0 past the last key
        int binarySearch = SdkUtils.binarySearch(this.items, this.startLine);
        if (binarySearch < 0) {
            binarySearch = -(binarySearch + 1);
            if (binarySearch >= this.items.size()) {
                binarySearch = 0;
            }
        }
        this.index = binarySearch;
    }

    /**
     * Sets endLine from the last child view through r.b; items must not be empty, or get throws
     * IndexOutOfBoundsException.
     */
    public void updateEndLine() {
        View view = (View) this.items.get(this.items.size() - 1);
        SpanLayoutParams layoutParams = (SpanLayoutParams) view.getLayoutParams();
        this.endLine = ((StaggeredGridLayoutManager) this.layoutManager).r.b(view);
        layoutParams.getClass();
    }

    /**
     * Empties the span and marks both lines as unset, so the next getStartLine or getEndLine
     * recomputes them from the children.
     */
    public void reset() {
        this.items.clear();
        this.startLine = Integer.MIN_VALUE;
        this.endLine = Integer.MIN_VALUE;
        this.index = 0;
    }

    public SearchKey toRange() {
        return new SearchKey(
                ((Number) this.items.get(this.index)).intValue(),
                this.spanIndex);
    }

    /**
     * When w is set, the scan runs backwards from the last child; otherwise it runs forwards from
     * the first. findLastPartiallyVisibleItemPosition uses the opposite directions.
     */
    public int findFirstPartiallyVisibleItemPosition() {
        return ((StaggeredGridLayoutManager) this.layoutManager).w
                ? findOnePartiallyVisibleChild(this.items.size() - 1, -1)
                : findOnePartiallyVisibleChild(0, this.items.size());
    }

    public int findLastPartiallyVisibleItemPosition() {
        return ((StaggeredGridLayoutManager) this.layoutManager).w
                ? findOnePartiallyVisibleChild(0, this.items.size())
                : findOnePartiallyVisibleChild(this.items.size() - 1, -1);
    }

    /**
     * Walks items from index from toward to (exclusive) in steps of +1 or -1. It returns the
     * RecyclerLayoutManager position of the first child that overlaps [start, end] but is not
     * fully inside it, or -1 if none does. Example with start 0 and end 1000: a child at 900..1100
     * is returned, a child at 100..200 is skipped as fully inside, and a child at 1100..1200 is
     * skipped as outside.
     */
    public int findOnePartiallyVisibleChild(int from, int to) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) this.layoutManager;
        int start = staggeredGridLayoutManager.r.k();
        int end = staggeredGridLayoutManager.r.g();
        int step = to > from ? 1 : -1;
        while (from != to) {
            View view = (View) this.items.get(from);
            int childStart = staggeredGridLayoutManager.r.e(view);
            int childEnd = staggeredGridLayoutManager.r.b(view);
            boolean startsBeforeEnd = childStart <= end;
            boolean endsAfterStart = childEnd >= start;
            // Only a child that crosses one of the padded bounds is returned
            if (startsBeforeEnd && endsAfterStart && (childStart < start || childEnd > end)) {
                return RecyclerLayoutManager.getPosition(view);
            }
            from += step;
        }
        return -1;
    }

    /**
     * Returns the cached endLine when it is set. An empty span returns fallback without caching
     * it; otherwise the line is computed from the last child and cached.
     */
    public int getEndLine(int fallback) {
        int cachedEnd = this.endLine;
        if (cachedEnd != Integer.MIN_VALUE) {
            return cachedEnd;
        }
        if (this.items.size() == 0) {
            return fallback;
        }
        updateEndLine();
        return this.endLine;
    }

    /**
     * A viewCount of -1 walks items from the first child; any other value walks from the last. The
     * walk stops at the first child that is not focusable or whose position has reached fromIndex
     * (in the direction set by w), and the last child passed is returned, or null. Example with
     * viewCount -1, w false, fromIndex 5 and focusable children at positions 3, 4, 5: 3 and 4
     * pass, 5 stops the walk, so the view at position 4 is returned.
     */
    public View findFirstPartiallyVisibleChild(int fromIndex, int viewCount) {
        int itemCount;
        View partiallyVisibleView = null;
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) this.layoutManager;
        if (viewCount == -1) {
            itemCount = this.items.size();
            for (int i = 0; i < itemCount; i++) {
                View itemElement = (View) this.items.get(i);
                if (staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(itemElement) <= fromIndex
                        || !staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(itemElement) >= fromIndex
                        || !itemElement.hasFocusable()) {
                    break;
                }
                partiallyVisibleView = itemElement;
            }
        } else {
            itemCount = this.items.size() - 1;
            while (itemCount >= 0) {
                View itemElement = (View) this.items.get(itemCount);
                if (staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(itemElement) >= fromIndex
                        || !staggeredGridLayoutManager.w && RecyclerLayoutManager.getPosition(itemElement) <= fromIndex
                        || !itemElement.hasFocusable()) {
                    break;
                }
                partiallyVisibleView = itemElement;
                itemCount--;
            }
        }
        return partiallyVisibleView;
    }

    /**
     * Same caching rule as getEndLine, but the line comes from the first child through r.e.
     */
    public int getStartLine(int fallback) {
        int cachedStart = this.startLine;
        if (cachedStart != Integer.MIN_VALUE) {
            return cachedStart;
        }
        if (this.items.size() == 0) {
            return fallback;
        }
        View view = (View) this.items.get(0);
        SpanLayoutParams layoutParams = (SpanLayoutParams) view.getLayoutParams();
        this.startLine = ((StaggeredGridLayoutManager) this.layoutManager).r.e(view);
        layoutParams.getClass();
        return this.startLine;
    }
}

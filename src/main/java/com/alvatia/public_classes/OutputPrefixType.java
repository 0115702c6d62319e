/*
 * Named key that also serves as a span-match callback: filterKey compares a text range with the
 * name and marks the table on an exact match. The constructor used sets kind, which picks the
 * toString form; the Function2 and byte arguments are not stored.
 */
package com.alvatia.public_classes;

import android.text.TextUtils;
import kotlin.jvm.functions.Function2;

public final class OutputPrefixType implements SpanMatchCallback {
	public static final OutputPrefixType TINK = new OutputPrefixType("TINK", 0, (byte) 0);
	public static final OutputPrefixType CRUNCHY = new OutputPrefixType("CRUNCHY", 0, (byte) 0);
	public static final OutputPrefixType LEGACY = new OutputPrefixType("LEGACY", 0, (byte) 0);
	public static final OutputPrefixType NO_PREFIX = new OutputPrefixType("NO_PREFIX", 0, (byte) 0);

	public OutputPrefixType(String name, int kind, byte b) {
		this.kind = kind;
		this.name = name;
	}

	public int kind;
	public String name;

	public OutputPrefixType(String name, Function2 span) {
		kind = 3;
		this.name = name;
	}

	public OutputPrefixType() {
		kind = 1;
	}

	public OutputPrefixType(String name, int i) {
		this(name);
	}

	public OutputPrefixType(String name, boolean z, Function2 span) {
		this(name, span);
	}

	public OutputPrefixType(String name) {
		this(name, new IndexedFunction(25));
	}

	@Override
	public Object getSourceText() {
		return this;
	}

	@Override
	public boolean filterKey(CharSequence sequence, int start, int end, CodepointTable table) {
		// a match keeps the low two bits and sets the third one
		if (TextUtils.equals(sequence.subSequence(start, end), name)) {
			// For example, flags 9 becomes 9 & 3 = 1, then 1 | 4 = 5; false reports the match, and
			// true lets the range pass.
			table.flags = table.flags & 3 | 4;
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		switch (kind) {
			// Kind 0, as in the four constants, prints the bare name; kind 3, reached by every
			// name-and-Function2 path, adds a prefix; other kinds, such as 1 from the no-argument
			// constructor, use Object.toString.
			case 0: return name;
			case 3: return "AccessibilityKey: " + name;
			default: return super.toString();
		}
	}
}

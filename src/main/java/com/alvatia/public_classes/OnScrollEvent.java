/*
 * Value record of one scroll gesture. For its two motion events it holds the coordinates, down and
 * event times, pressure and touch size, plus the scroll distance, and Gson serializes it under
 * one-letter keys. Instances are immutable, compare by value in equals and hashCode, and print
 * every field in toString.
 */
package com.alvatia.public_classes;

import com.google.gson.annotations.SerializedName;

public final class OnScrollEvent {
    /**
     * Gson reads and writes these fields under the keys "a" to "p" in declaration order. Renaming
     * a field keeps its JSON key, but changing a letter changes the JSON that is produced and
     * read.
     */
    @SerializedName("a")
    private final float eventOneX;
    @SerializedName("b")
    private final float eventOneY;
    @SerializedName("c")
    private final float eventTwoX;
    @SerializedName("d")
    private final float eventTwoY;
    @SerializedName("e")
    private final float distanceX;
    @SerializedName("f")
    private final float distanceY;
    @SerializedName("g")
    private final long downTimeEventOne;
    @SerializedName("h")
    private final long downTimeEventTwo;
    @SerializedName("i")
    private final float pressureOne;
    @SerializedName("j")
    private final float pressureTwo;
    @SerializedName("k")
    private final long eventTimeOne;
    @SerializedName("l")
    private final long eventTimeTwo;
    @SerializedName("m")
    private final float touchMinorOne;
    @SerializedName("n")
    private final float touchMajorOne;
    @SerializedName("o")
    private final float touchMinorTwo;
    @SerializedName("p")
    private final float touchMajorTwo;

    /**
     * Parameters come in field order, and runs of same-typed parameters, such as the four
     * coordinates, mean that swapping two adjacent arguments still compiles.
     */
    public OnScrollEvent(float eventOneX, float eventOneY, float eventTwoX, float eventTwoY,
                  float distanceX,
                  float distanceY, long downTimeEventOne, long downTimeEventTwo, float pressureOne,
                  float pressureTwo, long eventTimeOne, long eventTimeTwo, float touchMinorOne,
                  float touchMajorOne, float touchMinorTwo, float touchMajorTwo) {
        this.eventOneX = eventOneX;
        this.eventOneY = eventOneY;
        this.eventTwoX = eventTwoX;
        this.eventTwoY = eventTwoY;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.downTimeEventOne = downTimeEventOne;
        this.downTimeEventTwo = downTimeEventTwo;
        this.pressureOne = pressureOne;
        this.pressureTwo = pressureTwo;
        this.eventTimeOne = eventTimeOne;
        this.eventTimeTwo = eventTimeTwo;
        this.touchMinorOne = touchMinorOne;
        this.touchMajorOne = touchMajorOne;
        this.touchMinorTwo = touchMinorTwo;
        this.touchMajorTwo = touchMajorTwo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnScrollEvent)) {
            return false;
        }
        OnScrollEvent onScrollEvent = (OnScrollEvent) obj;
        // Float.compare is used instead of ==, so two NaN values count as equal and 0.0f differs
        // from -0.0f, which keeps equals in step with Float.hashCode.
        if (Float.compare(this.eventOneX, onScrollEvent.eventOneX) != 0) {
            return false;
        }
        if (Float.compare(this.eventOneY, onScrollEvent.eventOneY) != 0) {
            return false;
        }
        if (Float.compare(this.eventTwoX, onScrollEvent.eventTwoX) != 0) {
            return false;
        }
        if (Float.compare(this.eventTwoY, onScrollEvent.eventTwoY) != 0) {
            return false;
        }
        if (Float.compare(this.distanceX, onScrollEvent.distanceX) != 0) {
            return false;
        }
        if (Float.compare(this.distanceY, onScrollEvent.distanceY) != 0) {
            return false;
        }
        // Time fields are longs and are compared exactly.
        if (this.downTimeEventOne != onScrollEvent.downTimeEventOne) {
            return false;
        }
        if (this.downTimeEventTwo != onScrollEvent.downTimeEventTwo) {
            return false;
        }
        if (Float.compare(this.pressureOne, onScrollEvent.pressureOne) != 0) {
            return false;
        }
        if (Float.compare(this.pressureTwo, onScrollEvent.pressureTwo) != 0) {
            return false;
        }
        if (this.eventTimeOne != onScrollEvent.eventTimeOne) {
            return false;
        }
        if (this.eventTimeTwo != onScrollEvent.eventTimeTwo) {
            return false;
        }
        if (Float.compare(this.touchMinorOne, onScrollEvent.touchMinorOne) != 0) {
            return false;
        }
        if (Float.compare(this.touchMajorOne, onScrollEvent.touchMajorOne) != 0) {
            return false;
        }
        if (Float.compare(this.touchMinorTwo, onScrollEvent.touchMinorTwo) != 0) {
            return false;
        }
        return Float.compare(this.touchMajorTwo, onScrollEvent.touchMajorTwo) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts with the first float's hash times 31. Each fold then adds the next field's hash
        // and multiplies by 31, and the last field is added without a multiply. Example: with all
        // fields 0 except touchMajorTwo = 1.0f, every fold stays 0 and the result is
        // Float.hashCode(1.0f) = 1065353216. Overflow wraps silently.
        int hashCode = Float.hashCode(this.eventOneX) * 31;
        // floats are folded in with HashCombiner2, longs with HashUtils
        int combined = fold(fold(fold(fold(fold(fold(fold(fold(fold(fold(fold(fold(fold(fold(hashCode, this.eventOneY), this.eventTwoX), this.eventTwoY), this.distanceX), this.distanceY), this.downTimeEventOne), this.downTimeEventTwo), this.pressureOne), this.pressureTwo), this.eventTimeOne), this.eventTimeTwo), this.touchMinorOne), this.touchMajorOne), this.touchMinorTwo);
        return Float.hashCode(this.touchMajorTwo) + combined;
    }

    @Override
    public final String toString() {
        // The label printed is "OnScroll", not the class name, followed by every field in
        // declaration order.
        StringBuilder sb2 = new StringBuilder("OnScroll(eventOneX=");
        sb2.append(this.eventOneX);
        sb2.append(", eventOneY=");
        sb2.append(this.eventOneY);
        sb2.append(", eventTwoX=");
        sb2.append(this.eventTwoX);
        sb2.append(", eventTwoY=");
        sb2.append(this.eventTwoY);
        sb2.append(", distanceX=");
        sb2.append(this.distanceX);
        sb2.append(", distanceY=");
        sb2.append(this.distanceY);
        sb2.append(", downTimeEventOne=");
        sb2.append(this.downTimeEventOne);
        sb2.append(", downTimeEventTwo=");
        sb2.append(this.downTimeEventTwo);
        sb2.append(", pressureOne=");
        sb2.append(this.pressureOne);
        sb2.append(", pressureTwo=");
        sb2.append(this.pressureTwo);
        sb2.append(", eventTimeOne=");
        sb2.append(this.eventTimeOne);
        sb2.append(", eventTimeTwo=");
        sb2.append(this.eventTimeTwo);
        sb2.append(", touchMinorOne=");
        sb2.append(this.touchMinorOne);
        sb2.append(", touchMajorOne=");
        sb2.append(this.touchMajorOne);
        sb2.append(", touchMinorTwo=");
        sb2.append(this.touchMinorTwo);
        sb2.append(", touchMajorTwo=");
        sb2.append(this.touchMajorTwo);
        sb2.append(")");
        return sb2.toString();
    }

    /**
     * Float folding step: Float.hashCode gives the value's IEEE bit pattern as an int, which is
     * added before multiplying by 31 with int wraparound.
     */
    private static int fold(int hash, float value) {
        return (hash + Float.hashCode(value)) * 31;
    }

    /**
     * Long folding step: Long.hashCode XORs the high and low 32 bits, so timestamps that differ
     * only in the high bits still change the hash.
     */
    private static int fold(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }
}

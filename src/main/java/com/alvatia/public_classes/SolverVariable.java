/*
 * A constraint-solver variable that keeps the ArrayRow equations referring to it. Rows join
 * through addClientEquation without duplicates and leave through removeClientEquation.
 * updateFromSystem fixes the value and pushes it into every listed row, while removeFromSystem
 * substitutes a row into each one, and both then empty the list. reset returns the object to an
 * unused state, and compareTo orders variables by id.
 */
package com.alvatia.public_classes;

import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public final float[] strengths = new float[9];
    public final float[] scratch = new float[9];

    /**
     * Starts with room for 16 rows and doubles whenever it is full, so the 17th add grows it to
     * 32.
     */
    public ArrayRow[] clientEquations = new ArrayRow[16];
    public int equationCount = 0;
    public int pendingCount = 0;
    public boolean updated = false;

    public int id = -1;
    public int index = -1;
    public int type;

    public int flags = 0;
    public float constant;
    public boolean isNew;

    public SolverVariable(int type) {
        this.type = type;
    }

    /**
     * Rows are matched by identity, so adding a row that is already listed does nothing.
     */
    public final void addClientEquation(ArrayRow arrayRow) {
        int i = 0;
        while (true) {
            int count = this.equationCount;
            ArrayRow[] rows = this.clientEquations;
            if (i >= count) {
                if (count >= rows.length) {
                    this.clientEquations = (ArrayRow[]) Arrays.copyOf(rows, rows.length * 2);
                }
                ArrayRow[] grownRows = this.clientEquations;
                int slot = this.equationCount;
                grownRows[slot] = arrayRow;
                this.equationCount = slot + 1;
                return;
            } else if (rows[i] == arrayRow) {
                return;
            } else {
                i++;
            }
        }
    }

    /**
     * Only the first matching row is removed: later entries shift one place left to keep their
     * order, and the count drops by one. A row that is not listed changes nothing.
     */
    public final void removeClientEquation(ArrayRow arrayRow) {
        int count = this.equationCount;
        for (int i = 0; i < count; i++) {
            if (this.clientEquations[i] == arrayRow) {
                int position = i;
                while (true) {
                    int current = this.equationCount;
                    if (position >= current - 1) {
                        this.equationCount = current - 1;
                        return;
                    }
                    ArrayRow[] rows = this.clientEquations;
                    int next = position + 1;
                    rows[position] = rows[next];
                    position = next;
                }
            }
        }
    }

    public final void reset() {
        // Type 5, together with id and index of -1, marks the variable as not in use.
        this.type = 5;
        this.flags = 0;
        this.id = -1;
        this.index = -1;
        this.constant = 0.0f;
        this.updated = false;
        int count = this.equationCount;
        for (int i = 0; i < count; i++) {
            this.clientEquations[i] = null;
        }
        this.equationCount = 0;
        this.pendingCount = 0;
        this.isNew = false;
        Arrays.fill(this.scratch, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        SolverVariable solverVariable = (SolverVariable) obj;
        // Sorts in ascending id order, and equal ids compare as 0.
        return this.id - solverVariable.id;
    }

    public final void updateFromSystem(LinearSystem linearSystem, float value) {
        this.constant = value;
        this.updated = true;
        // An index of -1 marks the variable as no longer tied to a row once its value is fixed.
        this.index = -1;
        int count = this.equationCount;
        for (int i = 0; i < count; i++) {
            this.clientEquations[i].updateFromFinalVariable(linearSystem, this, false);
        }
        // The list is emptied after the loop because every listed row has already received the
        // fixed value.
        this.equationCount = 0;
    }

    public final void removeFromSystem(LinearSystem linearSystem, ArrayRow arrayRow) {
        int count = this.equationCount;
        for (int i = 0; i < count; i++) {
            this.clientEquations[i].updateFromRow(linearSystem, arrayRow, false);
        }
        this.equationCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}

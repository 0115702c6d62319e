/*
 * Keeps a goal expression for a linear solver as a list of variables plus the inherited constant.
 * Each variable's goal coefficients live in its own strengths array, one float per level from 0 to
 * 8. applyRow substitutes a solved row into the goal, while addVariable and removeVariable keep
 * the list and each variable's inGoal flag in step. pickPivot compares strength arrays from level
 * 8 downward to choose the next variable. tempHolder is shared scratch, so calls on one row must
 * not overlap.
 */
package com.alvatia.public_classes;

import java.util.Arrays;

public final class GoalRow extends EquationRow {
    /**
     * Only the first variableCount slots of variables are live; later slots are spare capacity.
     */
    public int variableCount;
    public LinearVariable[] variables;
    public LinearVariable[] sortBuffer;
    /**
     * Scratch holder that each method points at the variable it is currently working on.
     */
    public PreferenceStore tempHolder;

    /**
     * Returns the non-excluded variable with the lexicographically smallest strengths, read from
     * level 8 down, among those whose highest non-zero level is negative; excluded is indexed by
     * variable id. Any vector smaller than a negative-leading one is itself negative-leading, so
     * later candidates need only the comparison. For A with level 7 at -2 and B with level 7 at
     * -5, both zero at level 8, B wins. Ties keep the earlier variable, and null means none
     * qualifies.
     */
    @Override
    public final LinearVariable pickPivot(boolean[] excluded) {
        int candidate = -1;
        outer:
        for (int i = 0; i < this.variableCount; i++) {
            LinearVariable[] variables = this.variables;
            LinearVariable variable = variables[i];
            if (!excluded[variable.id]) {
                PreferenceStore holder = this.tempHolder;
                holder.variable = variable;
                int strength = 8;
                if (candidate == -1) {
                    // Accept only a variable whose highest non-zero strength is negative.
                    while (true) {
                        if (strength < 0) {
                            continue outer;
                        }
                        float value = ((LinearVariable) holder.variable).strengths[strength];
                        if (value > 0.0f) {
                            continue outer;
                        }
                        if (value < 0.0f) {
                            break;
                        }
                        strength--;
                    }
                } else {
                    LinearVariable current = variables[candidate];
                    // Replace the candidate only when this variable compares lower at the first differing strength.
                    while (true) {
                        if (strength >= 0) {
                            float currentValue = current.strengths[strength];
                            float value = ((LinearVariable) holder.variable).strengths[strength];
                            if (value == currentValue) {
                                strength--;
                                continue;
                            }
                            if (value < currentValue) {
                                break;
                            }
                        }
                        continue outer;
                    }
                }
                candidate = i;
            }
        }
        if (candidate == -1) {
            return null;
        }
        return this.variables[candidate];
    }

    @Override
    public final boolean isEmpty() {
        return this.variableCount == 0;
    }

    /**
     * Substitutes row, whose basic variable is pivot, into the goal. For each term with
     * coefficient value, pivot's strengths times value are added to that variable's strengths
     * level by level, and the pivot is removed afterward. Results under 1e-4 in magnitude snap to
     * 0; for example, 0.01 times 0.005 gives 0.00005 and is stored as 0. A row without a basic
     * variable changes nothing.
     */
    @Override
    public final void applyRow(EquationSystem system, EquationRow row, boolean flag) {
        LinearVariable pivot = row.variable;
        if (pivot != null) {
            float[] pivotStrengths = pivot.strengths;
            RowVariables terms = row.terms;
            int size = terms.size();
            for (int i = 0; i < size; i++) {
                LinearVariable variable = terms.variableAt(i);
                float value = terms.valueAt(i);
                PreferenceStore holder = this.tempHolder;
                holder.variable = variable;
                boolean allZero = true;
                int strength = 0;
                if (variable.inGoal) {
                    while (true) {
                        if (strength >= 9) {
                            break;
                        }
                        float[] strengths = ((LinearVariable) holder.variable).strengths;
                        strengths[strength] = strengths[strength] + (pivotStrengths[strength] * value);
                        if (((float) Math.abs(((LinearVariable) holder.variable).strengths[strength])) < 1.0E-4f) {
                            ((LinearVariable) holder.variable).strengths[strength] = 0.0f;
                        } else {
                            allZero = false;
                        }
                        strength++;
                    }
                    // A variable whose every level cancelled to zero no longer contributes, so it
                    // leaves the goal.
                    if (allZero) {
                        ((GoalRow) holder.row).removeVariable((LinearVariable) holder.variable);
                    }
                } else {
                    // A variable new to the goal gets its strengths overwritten rather than added
                    // to, so any values left in its array from an earlier time are discarded.
                    for (int j = 0; j < 9; j++) {
                        float pivotStrength = pivotStrengths[j];
                        if (pivotStrength != 0.0f) {
                            float scaled = pivotStrength * value;
                            if (((float) Math.abs(scaled)) < 1.0E-4f) {
                                scaled = 0.0f;
                            }
                            ((LinearVariable) holder.variable).strengths[j] = scaled;
                        } else {
                            ((LinearVariable) holder.variable).strengths[j] = 0.0f;
                        }
                    }
                    addVariable(variable);
                }
                // The goal constant grows by the row constant times this term's coefficient, once
                // per term.
                this.constant += row.constant * value;
            }
            removeVariable(pivot);
        }
    }

    /**
     * Appends without a duplicate check; applyRow calls it only for variables whose inGoal flag is
     * false. When full, capacity doubles, for example from 8 slots to 16, and sortBuffer becomes
     * twice that size.
     */
    public final void addVariable(LinearVariable variable) {
        int required = this.variableCount + 1;
        LinearVariable[] current = this.variables;
        if (required > current.length) {
            LinearVariable[] grown = Arrays.copyOf(current, current.length * 2);
            this.variables = grown;
            this.sortBuffer = Arrays.copyOf(grown, grown.length * 2);
        }
        LinearVariable[] variables = this.variables;
        int index = this.variableCount;
        variables[index] = variable;
        int count = index + 1;
        this.variableCount = count;
        if (count > 1 && variables[index].id > variable.id) {
            int i = 0;
            int size;
            LinearVariable[] buffer;
            while (true) {
                size = this.variableCount;
                buffer = this.sortBuffer;
                if (i >= size) {
                    break;
                }
                buffer[i] = this.variables[i];
                i++;
            }
            Arrays.sort(buffer, 0, size, new VariableComparator(7));
            for (int j = 0; j < this.variableCount; j++) {
                this.variables[j] = this.sortBuffer[j];
            }
        }
        variable.inGoal = true;
        variable.addClientEquation(this);
    }

    /**
     * Finds the variable by identity and shifts later entries left to keep their order. A variable
     * not in the list leaves the row and its inGoal flag unchanged.
     */
    public final void removeVariable(LinearVariable variable) {
        int i = 0;
        while (true) {
            int count = this.variableCount;
            if (i >= count) {
                return;
            }
            if (this.variables[i] == variable) {
                while (i < count - 1) {
                    LinearVariable[] variables = this.variables;
                    int next = i + 1;
                    variables[i] = variables[next];
                    i = next;
                }
                this.variableCount--;
                variable.inGoal = false;
                return;
            }
            i++;
        }
    }

    @Override
    public final String toString() {
        PreferenceStore holder = this.tempHolder;
        String str = " goal -> (" + this.constant + ") : ";
        for (int i = 0; i < this.variableCount; i++) {
            holder.variable = this.variables[i];
            str = str + holder + " ";
        }
        return str;
    }

    public GoalRow(BackendRequest backendRequest) {
        super(backendRequest);
    }
}

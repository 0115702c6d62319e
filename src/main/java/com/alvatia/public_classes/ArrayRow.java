/*
 * One linear equation of the constraint solver, held as a sparse coefficient map plus a constant.
 * Both update methods substitute for one variable and fold its contribution into the constant.
 * That variable is either one with a fixed value or one defined by another row. Each variable's
 * client-equation links are kept in step with the terms.
 */
package com.alvatia.public_classes;

import androidx.constraintlayout.core.LinearSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * One solver equation: variable = constant + the sum of each term's coefficient times its variable.
 */
public class ArrayRow {
    public SolverVariable variable;
    public float constant;
    public final HashMap<SolverVariable, Float> terms = new HashMap<>();

    /** Replaces a variable whose value is now fixed by that value. */
    public void updateFromFinalVariable(LinearSystem system, SolverVariable solved, boolean removeFromDefinition) {
        Float coefficient = this.terms.remove(solved);
        if (coefficient != null) {
            // For example, a coefficient of 2 on a variable fixed at 5 adds 10 to the constant,
            // and the term leaves the map.
            this.constant += solved.constant * coefficient;
            if (removeFromDefinition) {
                solved.removeClientEquation(this);
            }
        }
    }

    /** Replaces the defining row's variable by that row's terms. */
    public void updateFromRow(LinearSystem system, ArrayRow definition, boolean removeFromDefinition) {
        // If this row never used the defined variable, nothing changes and no links are touched.
        Float coefficient = this.terms.remove(definition.variable);
        if (coefficient == null) {
            return;
        }
        if (removeFromDefinition) {
            definition.variable.removeClientEquation(this);
        }
        this.constant += definition.constant * coefficient;
        for (Map.Entry<SolverVariable, Float> term : definition.terms.entrySet()) {
            // merge adds to an existing coefficient. If this row holds x at 1 and substitutes 3
            // times a row holding x at 2, x becomes 7. A sum of zero stays in the map as a 0
            // entry.
            this.terms.merge(term.getKey(), term.getValue() * coefficient, Float::sum);
            term.getKey().addClientEquation(this);
        }
    }
}

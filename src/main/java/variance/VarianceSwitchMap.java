/*
 * Maps each KVariance ordinal to a fixed case number, INVARIANT 1, IN 2 and OUT 3, in an array
 * sized from values() so it can be indexed by ordinal.
 */
package variance;

import kotlin.reflect.KVariance;

// Ordinal lookup table for switch statements over KVariance.
final public class VarianceSwitchMap {
    public static final int[] $SwitchMap$variance$Variance = new int[KVariance.values().length];

    static {
        $SwitchMap$variance$Variance[KVariance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance[KVariance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance[KVariance.OUT.ordinal()] = 3;
    }
}

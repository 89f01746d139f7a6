/*
 * Holds two ordinal-indexed arrays over KVariance with different numberings: the first gives IN 1,
 * INVARIANT 2, OUT 3, and the second gives INVARIANT 1, IN 2, OUT 3. Each switch must read the
 * table whose numbering it was written against.
 */
package variance;

import kotlin.reflect.KVariance;

// Ordinal lookup tables for switch statements over KVariance.
final public class VarianceSwitchMapExt {
    public static final int[] $SwitchMap$variance$Variance = new int[KVariance.values().length];
    /**
     * Left unassigned here and filled in the static block after the first table, which a static
     * final field allows.
     */
    public static final int[] $SwitchMap$variance$Variance$;

    static {
        $SwitchMap$variance$Variance[KVariance.IN.ordinal()] = 1;
        $SwitchMap$variance$Variance[KVariance.INVARIANT.ordinal()] = 2;
        $SwitchMap$variance$Variance[KVariance.OUT.ordinal()] = 3;
        $SwitchMap$variance$Variance$ = new int[KVariance.values().length];
        $SwitchMap$variance$Variance$[KVariance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance$[KVariance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance$[KVariance.OUT.ordinal()] = 3;
    }
}

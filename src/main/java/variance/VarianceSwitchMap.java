package variance;

// Ordinal lookup table for switch statements over Variance.
final public class VarianceSwitchMap {
    public static final int[] $SwitchMap$variance$Variance = new int[Variance.values().length];

    static {
        $SwitchMap$variance$Variance[Variance.INVARIANT.ordinal()] = 1;
        $SwitchMap$variance$Variance[Variance.IN.ordinal()] = 2;
        $SwitchMap$variance$Variance[Variance.OUT.ordinal()] = 3;
    }
}

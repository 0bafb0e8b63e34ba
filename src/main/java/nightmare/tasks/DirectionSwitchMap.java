/*
 * Gives NORTH, SOUTH, EAST and WEST the values 1 to 4 in an array indexed by Direction ordinal,
 * and leaves any other ordinal at 0. The static block builds switchIndexes first and then copies
 * each value into its ordinal slot.
 */
package nightmare.tasks;

/**
 * Maps the ordinals of {@link Direction} to switch case indexes.
 */
class DirectionSwitchMap {

    static final int[] $SwitchMap$nightmare$tasks$Direction;
    private static int[] switchIndexes;

    static {
        // Runs first because the assignments below read switchIndexes.
        initSwitchIndexes();
        $SwitchMap$nightmare$tasks$Direction = new int[Direction.values().length];
        try {
            // If a constant is missing at runtime, its slot stays 0 and the later assignments
            // still run.
            $SwitchMap$nightmare$tasks$Direction[Direction.NORTH.ordinal()] = switchIndexes[0];
        } catch (NoSuchFieldError ignored) {
            // constant missing at runtime
        }
        try {
            $SwitchMap$nightmare$tasks$Direction[Direction.SOUTH.ordinal()] = switchIndexes[1];
        } catch (NoSuchFieldError ignored) {
            // constant missing at runtime
        }
        try {
            $SwitchMap$nightmare$tasks$Direction[Direction.EAST.ordinal()] = switchIndexes[2];
        } catch (NoSuchFieldError ignored) {
            // constant missing at runtime
        }
        try {
            $SwitchMap$nightmare$tasks$Direction[Direction.WEST.ordinal()] = switchIndexes[3];
        } catch (NoSuchFieldError ignored) {
            // constant missing at runtime
        }
    }

    private static void initSwitchIndexes() {
        switchIndexes = new int[4];
        switchIndexes[0 /* 0x0 */] = " ".length();
        switchIndexes[" ".length()] = "  ".length();
        switchIndexes["  ".length()] = "   ".length();
        // Evaluates to 4 (0x5d ^ 0x59), so the four slots hold 1, 2, 3 and 4.
        switchIndexes["   ".length()] = 0xe ^ 0x53 ^ (0x3b ^ 0x62);
    }
}

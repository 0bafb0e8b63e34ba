package nightmare.tasks;

import java.util.HashMap;

// Starts every totem id with no tracked charge
class TotemHitCounter extends HashMap<Integer, Integer> {
    private static int[] defaultValues;
    final AttackingTotemTask owner;

    static {
        initValues();
    }

    TotemHitCounter(AttackingTotemTask task) {
        this.owner = task;
        this.put(defaultValues[0], defaultValues[1]);
        this.put(defaultValues[2], defaultValues[1]);
        this.put(defaultValues[3], defaultValues[1]);
        this.put(defaultValues[4], defaultValues[1]);
    }

    private static void initValues() {
        defaultValues = new int[5];
        defaultValues[0] = 9435;
        defaultValues[1] = 0;
        defaultValues[2] = 9438;
        defaultValues[3] = 9441;
        defaultValues[4] = 9444;
    }
}

package nightmare.tasks;

// The fire spell to autocast; its name is the action its autocast widget reads
public enum SpellInfo {
    FIRE_STRIKE("Fire Strike"),
    FIRE_BOLT("Fire Bolt"),
    FIRE_BLAST("Fire Blast"),
    FIRE_WAVE("Fire Wave"),
    FIRE_SURGE("Fire Surge");

    private final String name;

    SpellInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package nightmare.tasks;

// The side of the arena a charge comes from, in DirectionSwitchMap's order
public enum Direction {
    NORTH,
    SOUTH,
    EAST,
    WEST
}

/*
 * Lists eight pattern directions, each holding a rotation in degrees as zero or a negative
 * multiple of 45, and maps an ordinal index back to a direction.
 */
package se.tormevik.washington.ticket.view;

public enum PatternDirection {
    MOVE_0_DEG (0),
    MOVE_45_DEG (-45),
    MOVE_90_DEG (-90),
    MOVE_135_DEG (-135),
    MOVE_180_DEG (-180),
    MOVE_225_DEG (-225),
    MOVE_270_DEG (-270),
    MOVE_315_DEG (-315);

    private static final PatternDirection[] DIRECTIONS = values();

    private int value;

    PatternDirection(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PatternDirection getDirectionFromIndex(int index){
        // An index of 8 or more yields MOVE_0_DEG instead of throwing.
        return index < DIRECTIONS.length ? DIRECTIONS[index] : MOVE_0_DEG;
    }
}

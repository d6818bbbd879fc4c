package unnamed;

/**
 * A board square, column x and row y.
 */
public final class Position {
    public final int x;
    public final int y;
    
    private Position(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    public static Position of(final int x, final int y) {
        // A new object each call, so squares compare by x and y, never by reference.
        return new Position(x, y);
    }
}

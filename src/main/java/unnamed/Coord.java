package unnamed;

/**
 * The cursor's square on screen, before logicalColumn and logicalRow map it to the board.
 */
public final class Coord {
    /**
     * Starts on the bottom-left screen square; both stay in 0-7 because Renderer wraps them.
     */
    public static int x = 0;
    public static int y = 7;
}

package unnamed;

/**
 * Placement helpers for the 240x320 screen.
 */
public final class Layout {
    /**
     * Offset that centers something of the given size within total.
     */
    public static int center(final int total, final int size) {
        // Odd differences round down, e.g. total 240 and size 101 give 69.
        return (total - size) / 2;
    }
}

package unnamed;

/**
 * Start-up state shared by Main and LoadingCanvas: 1 loading, 2 loaded, 5 a key pressed on the
 * second splash image, 6 loader done.
 */
public final class LoaderState {
    /**
     * volatile because Main's thread loops waiting for a value set from the key handling.
     */
    public static volatile int state = 0;
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in this JVM and plays it as the player does: keys and taps on the
 * screen shown. A board picture is 64 characters, row by row: '.' empty, w/b men, W/B kings.
 */
final class Play {
    /**
     * A piece type is its index here: b 0, w 1, B 2, W 3, empty 4.
     */
    private static final String TYPES = "bwBW.";
    
    /**
     * Goes through the loading screen: the bar reaches 100, the second image shows, a key leaves.
     */
    static void boot(final boolean fileStore) throws Exception {
        // Only the file store run adds "--rms file", and MenuTest relies on that to keep a game
        // across boots.
        Headless.main(fileStore ? new String[] { "--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", "320", "unnamed.Main" } : new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "unnamed.Main" });
        final LoadingCanvas loading = (LoadingCanvas) waitFor(LoadingCanvas.class);
        // This waits at most 100 × 50 ms = 5 s while the loader stays in state 1.
        for (int i = 0; i < 100 && LoaderState.state == 1; ++i) {
            Thread.sleep(50);
        }
        assertEquals(100, Assets.progress);
        assertEquals(2, LoaderState.state);
        loading.keyPressed(-5);
        waitFor(Renderer.class);
    }
    
    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }
    
    static Displayable waitFor(final Class type) throws Exception {
        // This waits at most 5 s; on timeout the assertion fails and reports the expected type's
        // name.
        for (int i = 0; i < 100 && !type.isInstance(current()); ++i) {
            Thread.sleep(50);
        }
        assertTrue(type.getName(), type.isInstance(current()));
        return current();
    }
    
    static void key(final int code) {
        // Any other screen shown must be a BaseScreen, or the cast throws.
        if (current() instanceof Renderer) {
            ((Renderer) current()).keyPressed(code);
        }
        else {
            ((BaseScreen) current()).keyPressed(code);
        }
    }
    
    /**
     * A tap on the middle of the board square (x, y) as it is shown unflipped.
     */
    static void tap(final int x, final int y) throws Exception {
        ((Renderer) waitFor(Renderer.class)).pointerPressed(x * 30 + 15, 24 + y * 30 + 15);
    }
    
    /**
     * Items count from 0 in Main.menu, and the method can only be called while the board is
     * showing.
     */
    static void menu(final int item) throws Exception {
        waitFor(Renderer.class);
        key(-7);
        waitFor(List.class);
        // Selecting the item and then sending SELECT_COMMAND acts like choosing it from the list.
        Main.menu.setSelectedIndex(item, true);
        ((Main) MIDletBridge.getCurrentMIDlet()).commandAction(List.SELECT_COMMAND, Main.menu);
    }
    
    /**
     * A new game, then the given picture on the board with white to move.
     */
    static void position(final String picture) {
        // The reset comes first, then all 64 squares are overwritten, and startTurn lets the game
        // take up the new position.
        Main.game.resetGame();
        for (int i = 0; i < 64; ++i) {
            Board.setPieceType(Main.game.board, i % 8, i / 8, TYPES.indexOf(picture.charAt(i)));
        }
        Main.game.startTurn();
    }
    
    static String picture() {
        final StringBuffer picture = new StringBuffer();
        // Square i is x = i % 8, y = i / 8, so index 35 is (3, 4).
        for (int i = 0; i < 64; ++i) {
            picture.append(TYPES.charAt(Board.getPieceType(Main.game.board, i % 8, i / 8)));
        }
        return picture.toString();
    }
}

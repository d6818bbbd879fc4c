/*
 * Drives the game menu on a boot with file storage, so the next boot reloads an exited game, but
 * only if it is unfinished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    private static final String START = ".b.b.b.bb.b.b.b..b.b.b.b................w.w.w.w..w.w.w.ww.w.w.w.";
    
    @BeforeClass
    public static void start() throws Exception {
        Play.boot(true);
    }
    
    @Test
    public void aFlippedBoardTurnsTheCursorAndTaps() throws Exception {
        Play.menu(0);
        Play.menu(1);
        Play.waitFor(Renderer.class);
        ((Renderer) Play.current()).pointerPressed(45, 24 + 60 + 15);
        Play.key(-4);
        Play.key(-2);
        Play.key(-5);
        // Item 1 again, so the taps in other tests meet an unflipped board.
        Play.menu(1);
        assertEquals("w.", Play.picture().substring(37, 38) + Play.picture().substring(46, 47));
    }
    
    @Test
    public void newGameShowsTheStartPosition() throws Exception {
        Play.position("...................................b......w.....................");
        Play.menu(0);
        assertEquals(START, Play.picture());
        assertEquals("wh_move", Board.statusKey);
    }
    
    @Test
    public void anExitedGameComesBackOnTheNextStart() throws Exception {
        Play.menu(0);
        Play.tap(0, 5);
        Play.tap(1, 4);
        final String picture = Play.picture();
        Play.menu(3);
        // Overwritten before the reboot, which must bring back the stored value 1.
        Config.side = 2;
        Play.boot(true);
        assertEquals(picture, Play.picture());
        assertEquals(1, Config.side);
    }
    
    @Test
    public void anEndedGameIsNotKept() throws Exception {
        Play.position("...................................b......w.....................");
        // The white man on (2, 5) jumps the only black man on (3, 4), which ends the game.
        Play.tap(2, 5);
        Play.tap(4, 3);
        Play.menu(3);
        Play.boot(true);
        assertEquals(START, Play.picture());
    }
}

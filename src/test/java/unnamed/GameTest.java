/*
 * Plays whole turns through Play, which boots once: position sets the board from 64 characters
 * read row by row from row 0 ('.' empty, 'b' black man, 'w' white man, 'W' white king), tap(x, y)
 * taps column x, row y, and picture reads the board back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.boot(false);
    }
    
    @Test
    public void aMoveIsAnsweredByThePhone() throws Exception {
        // White's (0,5) to (1,4) is answered at once by the phone's (1,2) to (0,3).
        Play.position(".b.b.b.bb.b.b.b..b.b.b.b................w.w.w.w..w.w.w.ww.w.w.w.");
        Play.tap(0, 5);
        Play.tap(1, 4);
        assertEquals(".b.b.b.bb.b.b.b....b.b.bb........w........w.w.w..w.w.w.ww.w.w.w.", Play.picture());
        assertEquals("wh_move", Board.statusKey);
    }
    
    @Test
    public void stepsAManMayNotMakeAreRefused() throws Exception {
        final String picture = "..........b........................w............................";
        Play.position(picture);
        // A straight step, a backward step and a jump over an empty square are refused; a tap on
        // the origin then puts the man down.
        Play.tap(3, 4);
        Play.tap(3, 3);
        Play.tap(2, 5);
        Play.tap(5, 2);
        assertTrue(Main.game.movingPiece != -1);
        Play.tap(3, 4);
        assertEquals(picture, Play.picture());
        assertEquals(-1, Main.game.movingPiece);
    }
    
    @Test
    public void puttingBackWhenACaptureIsDueMarksTheCapturingPiece() throws Exception {
        Play.position(".......b...........................b......w...w.................");
        // White's man on (2,5) can take (3,4), so the plain step of (6,5) is refused and putting
        // it back marks the capturing piece.
        Play.tap(6, 5);
        Play.tap(5, 4);
        Play.tap(6, 5);
        assertEquals("need_kill", Board.statusKey);
        assertEquals(2, Board.getMark(Main.game.board, 2, 5));
        assertEquals(0, Board.getMark(Main.game.board, 6, 5));
        Play.tap(2, 5);
        Play.tap(4, 3);
        assertEquals(0, Board.getMark(Main.game.board, 2, 5));
        assertEquals("..............b.............w.................w.................", Play.picture());
    }
    
    @Test
    public void aPieceGoesOnCapturing() throws Exception {
        Play.position(".......b...........................b.............b......w.......");
        // After jumping (1,6) the piece may not go back to (0,7) and stays lifted until it also
        // jumps (3,4).
        Play.tap(0, 7);
        Play.tap(2, 5);
        Play.tap(0, 7);
        assertTrue(Main.game.movingPiece != -1);
        Play.tap(4, 3);
        assertEquals("..............b.............w...................................", Play.picture());
    }
    
    @Test
    public void aManOnTheFarRowIsCrownedAndStepsBack() throws Exception {
        Play.position("..........w............................b........................");
        Play.tap(2, 1);
        Play.tap(1, 0);
        assertEquals('W', Play.picture().charAt(1));
        Play.tap(1, 0);
        Play.tap(2, 1);
        assertEquals('W', Play.picture().charAt(10));
    }
    
    @Test
    public void thePhoneKeepsClearOfCaptures() throws Exception {
        Play.position("...b.............w............................................w.");
        // On (2,1) the black man could be jumped by (1,2), so it goes to (4,1).
        Play.tap(6, 7);
        Play.tap(7, 6);
        assertEquals("............b....w.....................................w........", Play.picture());
    }
    
    @Test
    public void takingTheLastPieceEndsTheGame() throws Exception {
        Play.position("...................................b......w.....................");
        // Jumping (3,4) leaves black no move, so white wins and further taps are ignored.
        Play.tap(2, 5);
        Play.tap(4, 3);
        assertEquals("wh_win", Board.statusKey);
        Play.tap(4, 3);
        assertEquals(-1, Main.game.movingPiece);
    }
}

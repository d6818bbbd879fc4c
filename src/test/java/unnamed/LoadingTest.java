/*
 * Boots without file storage, passes the loading screen and checks for the start position with
 * white to move.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoadingTest {
    @Test
    public void loadingThenKeyShowsTheStartPosition() throws Exception {
        Play.boot(false);
        assertEquals(".b.b.b.bb.b.b.b..b.b.b.b................w.w.w.w..w.w.w.ww.w.w.w.", Play.picture());
        assertEquals("wh_move", Board.statusKey);
    }
}

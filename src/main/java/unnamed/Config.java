package unnamed;

/**
 * The one rule set the game plays: the player is white against the phone.
 */
public final class Config {
    /**
     * The side to move: 1 white, 2 black. White moves first.
     */
    public static int side = 1;
    public static int mode = 0;
    public static int level = 0;
    public static int jumpRule = 0;
    
    /**
     * Any type but 6, so the origin is recorded in moves.
     */
    public static int gameType() {
        // Returns a constant, so every game records its origin in moves, which canMoveTo reads as
        // moves.elementAt(0).
        return 0;
    }
    
    /**
     * 1: the lifted piece's square gets mark 1.
     */
    public static int moveRule() {
        return 1;
    }
}

package unnamed;

import java.util.Vector;

/**
 * The rules of checkers and the phone's play. The player is white (side 1, types 1 and 3) and
 * moves up the board; the phone is black (side 2, types 0 and 2) and moves down. A move is coded
 * as from * 64 + to, each square as row * 8 + column.
 */
public final class Checkers extends Board {
    /**
     * Set when the side to move has no legal move; the board then takes no more moves.
     */
    public boolean over;
    
    public Checkers() {
        super(StringTable.get("title"));
    }
    
    /**
     * Mark 2 highlights a piece that can capture.
     */
    public void applyHint(final byte[][] board, final int x, final int y) {
        setMark(board, x, y, 2);
        markDirty(x, y, false);
    }
    
    /**
     * One step or jump of the piece at from, or of the lifted piece when from is its empty
     * square. Men go forward only; a jump needs an enemy piece on the square between.
     */
    public boolean isValidMove(final byte[][] board, final Position from, final int x, final int y) {
        // Type 4 is an empty square. The lifted piece's origin reads as empty, so its type comes
        // from selectedPiece.
        byte type = getPieceType(board, from.x, from.y);
        if (type == 4) {
            type = selectedPiece;
        }
        final int dx = x - from.x;
        final int dy = y - from.y;
        final int distance = Math.abs(dx);
        // Only one or two squares along a diagonal, and only onto an empty square.
        if (distance < 1 || distance > 2 || distance != Math.abs(dy) || getPieceType(board, x, y) != 4) {
            return false;
        }
        // A man needs dy = -distance for white (type 1) and +distance for black (type 0); kings (2
        // and 3) go either way.
        if (type < 2 && dy != ((type == 1) ? -distance : distance)) {
            return false;
        }
        // sideOf gives 1 for white and 0 for black, as getPossibleMoves compares it with 2 -
        // Config.side, so 1 - sideOf is the enemy.
        return distance == 1 || sideOf(getPieceType(board, from.x + dx / 2, from.y + dy / 2)) == 1 - sideOf(type);
    }
    
    /**
     * The lifted piece may go back on its origin before it has moved. Otherwise only a jump is
     * allowed while a capture is compulsory or the piece has already captured.
     */
    public boolean canMoveTo(final byte[][] board, final int x, final int y) {
        // moves holds the origin first, then each square the piece has jumped to.
        final Position origin = (Position) moves.elementAt(0);
        if (moves.size() == 1 && x == origin.x && y == origin.y) {
            return true;
        }
        final Position from = (Position) moves.lastElement();
        // A plain step is allowed only as the first move, and only when no piece of the side can
        // capture.
        return isValidMove(board, from, x, y) && (Math.abs(x - from.x) == 2 || (moves.size() == 1 && hintSquares.isEmpty()));
    }
    
    /**
     * How well the piece at (x, y) stands: a king 10, a man by how far it has come, less 20
     * when it can be captured next.
     */
    public int scoreSquare(final byte[][] board, final int x, final int y) {
        final byte type = getPieceType(board, x, y);
        // E.g. a white man on row 5 scores 2, and a black man there scores 5.
        int score = (type >= 2) ? 10 : ((type == 1) ? (7 - y) : y);
        if (isAttackable(board, x, y)) {
            score -= 20;
        }
        return score;
    }
    
    /**
     * Ends a move at the given square: the marks go and the last move's square is marked, then
     * the other side's turn begins.
     */
    public void onMoveMade(final Position position) {
        moves.removeAllElements();
        // Clears the marks on all 64 squares, capture hints included, before the last move is
        // marked.
        for (int i = 0; i < 64; ++i) {
            if (getMark(board, i % 8, i / 8) != 0) {
                setMark(board, i % 8, i / 8, 0);
                markDirty(i % 8, i / 8, false);
            }
        }
        setMark(board, position.x, position.y, 1);
        markDirty(position.x, position.y, false);
        Config.side = 3 - Config.side;
        // When the phone is to move, startTurn plays for it and calls back here, which starts the
        // player's turn again.
        startTurn();
    }
    
    /**
     * True when an enemy piece next to (x, y) can jump it.
     */
    public boolean isAttackable(final byte[][] board, final int x, final int y) {
        for (int k = 0; k < 4; ++k) {
            // k = 0..3 gives (dx, dy) = (-1,-1), (1,-1), (-1,1), (1,1). The enemy stands behind
            // (x, y) and must land on the empty square in front.
            final int dx = k % 2 * 2 - 1;
            final int dy = k / 2 * 2 - 1;
            if (sideOf(getPieceType(board, x - dx, y - dy)) == 1 - sideOf(getPieceType(board, x, y)) && isValidMove(board, Position.of(x - dx, y - dy), x + dx, y + dy)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * After a jump the piece stays lifted while it can capture again; otherwise the move is made.
     */
    public void markMoved(final byte[][] board, final int x, final int y) {
        final Position from = (Position) moves.lastElement();
        final Vector jumps = new Vector();
        // Only a jump can go on; a plain step ends the move at once.
        if (Math.abs(x - from.x) == 2) {
            addMoves(board, x, y, new Vector(), jumps);
        }
        if (jumps.isEmpty()) {
            onMoveMade(Position.of(x, y));
        }
        else {
            selectSquare(x, y);
        }
    }
    
    /**
     * The piece went back on its origin: the selection ends and the player selects again.
     */
    public void endTurn() {
        moves.removeAllElements();
    }
    
    /**
     * The player's piece has landed on (x, y): a jumped piece is removed and a man is crowned.
     */
    public void computerMove(final byte[][] board, final int x, final int y) {
        final Position from = (Position) moves.lastElement();
        land(board, from.x, from.y, x, y);
    }
    
    /**
     * 12 men a side on the dark squares of the three nearest rows; white moves first.
     */
    public void startGame() {
        for (int i = 0; i < 64; ++i) {
            setMark(board, i % 8, i / 8, 0);
            // Squares of colour 0 stay empty. On the others, rows 0-2 get black men and rows 5-7
            // white men.
            setPieceType(board, i % 8, i / 8, (getColor(board, i % 8, i / 8) == 0) ? 4 : ((i < 24) ? 0 : ((i >= 40) ? 1 : 4)));
        }
        over = false;
        Config.side = 1;
        startTurn();
    }
    
    public void resetGame() {
        // -1 means no piece is lifted.
        movingPiece = -1;
        moves.removeAllElements();
        startGame();
    }
    
    /**
     * The legal moves of the side to move: only captures when there is one. hintSquares gets the
     * pieces that can capture.
     */
    public int[] getPossibleMoves() {
        final Vector steps = new Vector();
        final Vector jumps = new Vector();
        hintSquares = new Vector();
        for (int i = 0; i < 64; ++i) {
            // Counting jumps before and after shows whether this piece added a capture.
            final int count = jumps.size();
            if (sideOf(getPieceType(board, i % 8, i / 8)) == 2 - Config.side) {
                addMoves(board, i % 8, i / 8, steps, jumps);
            }
            if (jumps.size() > count) {
                hintSquares.addElement(Position.of(i % 8, i / 8));
            }
        }
        // Captures are compulsory: steps are returned only when no jump exists.
        return toArray(jumps.isEmpty() ? steps : jumps);
    }
    
    /**
     * Begins the turn of Config.side: the game ends when it has no move, the phone plays at once,
     * and the player is told when a capture is compulsory.
     */
    public void startTurn() {
        final int[] list = getPossibleMoves();
        killPending = Config.side == 1 && !hintSquares.isEmpty();
        if (list.length == 0) {
            over = true;
            // The side without a move loses.
            setStatus((Config.side == 1) ? "bl_win" : "wh_win");
        }
        else if (Config.side == 2) {
            setStatus("bl_move");
            int move = best(list);
            int to = 0;
            // Each jump is followed by the best further jump from its landing square. best gives
            // -1 after a plain step or when no jump is left, and to keeps the final square.
            while (move >= 0) {
                to = move % 64;
                final Vector jumps = new Vector();
                if (step(board, move)) {
                    addMoves(board, to % 8, to / 8, new Vector(), jumps);
                }
                move = best(toArray(jumps));
            }
            onMoveMade(Position.of(to % 8, to / 8));
        }
        else {
            setStatus(killPending ? "need_kill" : "wh_move");
        }
    }
    
    /**
     * The move that leaves the moved piece best placed against where it stood; -1 when there is
     * none.
     */
    private int best(final int[] list) {
        int best = -1;
        int bestScore = Integer.MIN_VALUE;
        for (int i = 0; i < list.length; ++i) {
            // Each candidate is played on a copy, so the real board stays as it is.
            final byte[][] copy = copyBoard(board);
            step(copy, list[i]);
            // to is list[i] % 64 and from is list[i] / 64. The strict > keeps the first of equal
            // scores, and Integer.MIN_VALUE makes the first move always taken.
            final int score = scoreSquare(copy, list[i] % 8, list[i] % 64 / 8) - scoreSquare(board, list[i] / 64 % 8, list[i] / 512);
            if (score > bestScore) {
                best = list[i];
                bestScore = score;
            }
        }
        return best;
    }
    
    /**
     * Plays a coded move on the board: the piece goes from its square to the target and lands.
     */
    private static boolean step(final byte[][] board, final int move) {
        final int x = move / 64 % 8;
        final int y = move / 512;
        // The piece is copied to the target before its origin is emptied.
        setPieceType(board, move % 8, move % 64 / 8, getPieceType(board, x, y));
        setPieceType(board, x, y, 4);
        markDirty(x, y, false);
        return land(board, x, y, move % 8, move % 64 / 8);
    }
    
    /**
     * Completes a step that has put the piece on (x, y): removes the piece jumped and crowns a man
     * on the far row. Returns whether it was a jump.
     */
    private static boolean land(final byte[][] board, final int fromX, final int fromY, final int x, final int y) {
        final byte type = getPieceType(board, x, y);
        markDirty(x, y, false);
        // White crowns on row 0 and black on row 7; type + 2 turns man 0 or 1 into king 2 or 3.
        if (type < 2 && y == ((type == 1) ? 0 : 7)) {
            setPieceType(board, x, y, type + 2);
        }
        if (Math.abs(x - fromX) != 2) {
            return false;
        }
        // The jumped piece stands on the midpoint of the two squares.
        setPieceType(board, (x + fromX) / 2, (y + fromY) / 2, 4);
        markDirty((x + fromX) / 2, (y + fromY) / 2, false);
        return true;
    }
    
    private void addMoves(final byte[][] board, final int x, final int y, final Vector steps, final Vector jumps) {
        // k 0-3 are steps and 4-7 jumps; bit 0 of k sets the column direction, bit 1 the row
        // direction. E.g. (0,5) to (1,4) codes as 40 * 64 + 33 = 2593.
        for (int k = 0; k < 8; ++k) {
            final int distance = k / 4 + 1;
            final int toX = x + (k % 2 * 2 - 1) * distance;
            final int toY = y + (k / 2 % 2 * 2 - 1) * distance;
            if (isValidMove(board, Position.of(x, y), toX, toY)) {
                ((distance == 1) ? steps : jumps).addElement(new Integer((y * 8 + x) * 64 + toY * 8 + toX));
            }
        }
    }
    
    private static int[] toArray(final Vector list) {
        final int[] array = new int[list.size()];
        for (int i = 0; i < array.length; ++i) {
            array[i] = ((Integer) list.elementAt(i)).intValue();
        }
        return array;
    }
}

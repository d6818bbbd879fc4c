/*
 * Keeps an 8x8 grid of packed byte cells and paints it from a pre-rendered background image,
 * redrawing only the squares queued in dirtySquares and the status, name and message strips whose
 * flags are set. A move runs as selectSquare, which lifts the piece into movingPiece and leaves
 * type 4 in its cell, then moveTo, which drops it and either ends the turn on the first recorded
 * square or passes control to the subclass through computerMove and markMoved. Move rules, hints
 * and turns are abstract. Drawing resources, the dirty queue and the flip state are static and
 * shared by every instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Board {
    // Each cell: bit 0 = square color, bits 1-3 = piece type, bits 4-5 = mark.
    public byte[][] board;
    /**
     * Whole cell byte of the piece lifted by selectSquare, or -1 when nothing is held; moveTo
     * writes it into the target and resets it.
     */
    public byte movingPiece;
    public byte selectedPiece;
    /**
     * Positions recorded by selectSquare; element 0 is the origin that moveTo compares the drop
     * square with, and clearMoves unmarks every entry.
     */
    public Vector moves = null;
    public Vector pendingMoves = null;
    public Vector hintSquares = null;
    public static boolean killPending;
    public static String topLabel = "";
    public static String statusKey = "";
    public static String leftName = "";
    public static String rightName = "";
    /**
     * When true, logical column or row c is shown at screen position 7 - c; toggled by flip and
     * reset to false by each construction.
     */
    private static boolean flipped = false;
    private static SpriteSet pieceSprites = null;
    private static SpriteSet boardSprites = null;
    private static SpriteSet frameSprites = null;
    /**
     * Off-screen 240x320 copy of background, checker squares and frame; each region is erased by
     * blitting this image under a clip before it is redrawn.
     */
    private static Image boardImage = null;
    private static Graphics boardGraphics = null;
    private static TextFont titleFont = null;
    private static TextFont textFont = null;
    private static String leftMessage = null;
    private static String rightMessage = null;
    public static Vector dirtySquares = null;
    private static boolean statusDirty = false;
    private static boolean namesDirty = false;
    private static boolean messagesDirty = false;
    /**
     * Sprite sets must be loaded and board allocated before initBoard, which draws with the
     * sprites and writes color and type bits into board. Fonts are loaded only once and kept for
     * later instances.
     */
    public Board(String label) {
        topLabel = label;
        flipped = false;
        movingPiece = -1;
        statusKey = ((Config.side == 1) ? "wh_move" : "bl_move");
        board = new byte[8][8];
        dirtySquares = new Vector();
        moves = new Vector();
        pendingMoves = new Vector();
        Board.pieceSprites = Assets.spriteSet(0);
        Board.boardSprites = Assets.spriteSet(2);
        Board.frameSprites = Assets.spriteSet(3);
        if (Board.titleFont == null) {
            Board.titleFont = Assets.font(0);
        }
        if (Board.textFont == null) {
            Board.textFont = Assets.font(0);
        }
        initBoard();
        // Modes 0 and 2 clear the left message and mode 4 shows the msg string; any other mode
        // keeps the static leftMessage from before.
        switch (Config.mode) {
            case 2:
            case 0: {
                setLeftMessage("");
                break;
            }
            case 4: {
                setLeftMessage(StringTable.get("msg"));
                break;
            }
        }
        setRightMessage(StringTable.get("menu"));
    }
    
    /**
     * Side 1 owns types 1 and 3, any other side types 0 and 2, matching sideOf; an off-board
     * square reads -1 and gives false.
     */
    public final boolean isPlayerPiece(final byte[][] board, final int x, final int y) {
        final byte pieceType = getPieceType(board, x, y);
        if (Config.side == 1) {
            if (pieceType != 1 && pieceType != 3) {
                return false;
            }
        }
        else if (pieceType != 0 && pieceType != 2) {
            return false;
        }
        return true;
    }
    
    /**
     * Lifts the piece: the whole cell byte goes to movingPiece and the cell keeps its color and
     * mark bits but takes type 4, which drawSquare draws no piece for. A dark square holding type
     * 1 (byte 3) becomes 9, and with moveRule 1 the mark makes it 25. Under gameType 6 the square
     * is not recorded in moves.
     */
    public final void selectSquare(final int x, final int y) {
        if (Config.gameType() != 6) {
            moves.addElement(Position.of(x, y));
        }
        selectedPiece = getPieceType(board, x, y);
        movingPiece = board[y][x];
        setPieceType(board, x, y, 4);
        // Mark 1 and mark 2 are drawn with different sprites by drawSquare; other rules leave the
        // mark unchanged.
        switch (Config.moveRule()) {
            case 1: {
                setMark(board, x, y, 1);
                break;
            }
            case 7: {
                setMark(board, x, y, 2);
                break;
            }
        }
        markDirty(x, y, false);
    }
    
    /**
     * Returns 2 when canMoveTo rejects the square, leaving the board as it was; 3 when the piece
     * is dropped on its origin and the turn ends; 1 after a drop elsewhere, which the subclass
     * handles through computerMove and markMoved.
     */
    public final int moveTo(final int x, final int y) {
        if (!canMoveTo(board, x, y)) {
            return 2;
        }
        // The held byte, source color bit included, replaces the whole target cell.
        board[y][x] = movingPiece;
        movingPiece = -1;
        markDirty(x, y, false);
        final Position position = (Position) moves.elementAt(0);
        markDirty(position.x, position.y, false);
        // A drop on the origin ends the turn only with fewer than four recorded positions or
        // jumpRule 2; with four positions and jumpRule 1 it falls through to computerMove.
        if (x == position.x && y == position.y && (moves.size() < 4 || Config.jumpRule == 2)) {
            clearMoves();
            endTurn();
            // In mode 4, level 0 sets need_kill only for side 1 and level 1 only for side 2,
            // leaving the status unchanged otherwise; other levels and other modes always set it.
            if (Board.killPending) {
                if (Config.mode == 4) {
                    switch (Config.level) {
                        case 0: {
                            if (Config.side == 1) {
                                setStatus("need_kill");
                                break;
                            }
                            break;
                        }
                        case 1: {
                            if (Config.side == 2) {
                                setStatus("need_kill");
                                break;
                            }
                            break;
                        }
                        default: {
                            setStatus("need_kill");
                            break;
                        }
                    }
                }
                else {
                    setStatus("need_kill");
                }
            }
            else {
                setStatus((Config.side == 1) ? "wh_move" : "bl_move");
            }
            return 3;
        }
        // Coord's values pass through logicalColumn and logicalRow, so they are mirrored while the
        // view is flipped.
        computerMove(board, logicalColumn(Coord.x), logicalRow(Coord.y));
        markMoved(board, x, y);
        return 1;
    }
    
    /**
     * Writes hints into the given cells, which need not be board. killPending is cleared even when
     * there are no hint squares.
     */
    public final void applyHints(final byte[][] cells) {
        if (hintSquares != null) {
            for (int i = 0; i < hintSquares.size(); ++i) {
                final Position position = (Position) hintSquares.elementAt(i);
                applyHint(cells, position.x, position.y);
            }
        }
        Board.killPending = false;
    }
    
    /**
     * Resets the mark bits of every recorded position and queues each for redraw; the moves list
     * itself keeps its entries.
     */
    public void clearMoves() {
        for (int i = 0; i < moves.size(); ++i) {
            final Position position = (Position) moves.elementAt(i);
            setMark(board, position.x, position.y, 0);
            markDirty(position.x, position.y, false);
        }
    }
    
    /**
     * Layout is a leading 1, then 64 cells row by row from row 0; decodeBoard(bytes, 1) reads the
     * cells back.
     */
    public final byte[] encodeBoard() {
        final byte[] bytes = new byte[65];
        bytes[0] = 1;
        int index = 1;
        for (byte row = 0; row < 8; ++row) {
            for (byte column = 0; column < 8; ++column) {
                bytes[index++] = board[row][column];
            }
        }
        return bytes;
    }
    
    /**
     * Reads 64 bytes starting at index and returns the index of the last byte read. With index 1 it
     * returns 64. The array must hold at least index + 64 bytes.
     */
    public final int decodeBoard(final byte[] bytes, int index) {
        clearBoard();
        for (byte row = 0; row < 8; ++row) {
            for (byte column = 0; column < 8; ++column) {
                board[row][column] = bytes[index];
                ++index;
            }
        }
        return index - 1;
    }
    
    /**
     * Zeroes color, type and mark bits, so each cell then reads type 0, which sideOf counts as
     * side 0, rather than the type 4 that initBoard sets.
     */
    public final void clearBoard() {
        for (byte row = 0; row < 8; ++row) {
            for (byte column = 0; column < 8; ++column) {
                board[row][column] = 0;
            }
        }
    }
    
    public abstract void applyHint(final byte[][] board, final int x, final int y);
    
    public abstract boolean isValidMove(final byte[][] board, final Position from, final int x, final int y);
    
    /**
     * Squares are 30 pixels with no left offset: column 3 starts at x 90.
     */
    public static int columnToX(final int column) {
        return 0 + column * 30;
    }
    
    /**
     * The grid starts 24 pixels down, below the title strip: row 2 starts at y 84.
     */
    public static int rowToY(final int row) {
        return 24 + row * 30;
    }
    
    public static int flippedColumnToX(final int column) {
        return 0 + (8 - column - 1) * 30;
    }
    
    public static int flippedRowToY(final int row) {
        return 24 + (8 - row - 1) * 30;
    }
    
    /**
     * Integer division truncates toward zero, so x from -29 to 29 all give column 0; results are
     * clamped to 0..7 and then mirrored if flipped. x 250 gives 8, clamped to 7, which is logical
     * 0 when flipped.
     */
    public static int xToColumn(final int x) {
        int column = (x - 0) / 30;
        if (column < 0) {
            column = 0;
        }
        if (column >= 8) {
            column = 7;
        }
        return logicalColumn(column);
    }
    
    public static int yToRow(final int y) {
        int row = (y - 24) / 30;
        if (row < 0) {
            row = 0;
        }
        if (row >= 8) {
            row = 7;
        }
        return logicalRow(row);
    }
    
    public static int logicalColumn(final int column) {
        if (Board.flipped) {
            return 8 - column - 1;
        }
        return column;
    }
    
    public static int logicalRow(final int row) {
        if (Board.flipped) {
            return 8 - row - 1;
        }
        return row;
    }
    
    /**
     * The getters return -1 for any square off the board instead of indexing, so callers can probe
     * past an edge; the setters index directly and have no such check.
     */
    public static byte getColor(final byte[][] board, final int x, final int y) {
        if (x >= 8 || x < 0 || y < 0 || y >= 8) {
            return -1;
        }
        return (byte)(board[y][x] & 0x1);
    }
    
    public static byte getPieceType(final byte[][] board, final int x, final int y) {
        if (x >= 8 || x < 0 || y < 0 || y >= 8) {
            return -1;
        }
        // Byte 25 gives (25 & 14) >> 1 = 4, and getMark on it gives 1.
        return (byte)((board[y][x] & 0xE) >> 1);
    }
    
    public static byte getMark(final byte[][] board, final int x, final int y) {
        if (x >= 8 || x < 0 || y < 0 || y >= 8) {
            return -1;
        }
        return (byte)((board[y][x] & 0x30) >> 4);
    }
    
    public static void setColor(final byte[][] board, final int x, final int y, final int value) {
        board[y][x] &= ~0x1;
        board[y][x] |= value & 0x1;
    }
    
    public static void setPieceType(final byte[][] board, final int x, final int y, final int value) {
        board[y][x] &= ~0xE;
        board[y][x] |= value << 1 & 0xE;
    }
    
    public static void setMark(final byte[][] board, final int x, final int y, final int value) {
        board[y][x] &= ~0x30;
        board[y][x] |= value << 4 & 0x30;
    }
    
    /**
     * Types 1 and 3 give side 1, 0 and 2 give side 0; every other type, including 4 and the -1 of
     * an off-board square, gives -1.
     */
    public static byte sideOf(final byte type) {
        if (type == 1 || type == 3) {
            return 1;
        }
        if (type == 0 || type == 2) {
            return 0;
        }
        return -1;
    }
    
    /**
     * A separate board, so writing to the copy leaves the source board unchanged.
     */
    public static byte[][] copyBoard(final byte[][] board) {
        final byte[][] copy = new byte[8][8];
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                copy[i][j] = board[i][j];
            }
        }
        return copy;
    }
    
    /**
     * When onScreen is true, (x, y) are taken as a screen square and mirrored while the view is
     * flipped. The list can hold duplicates, and each one is redrawn.
     */
    public static synchronized void markDirty(final int x, final int y, final boolean onScreen) {
        Position position;
        if (onScreen && Board.flipped) {
            position = Position.of(8 - x - 1, 8 - y - 1);
        }
        else {
            position = Position.of(x, y);
        }
        dirtySquares.addElement(position);
    }
    
    public static synchronized void markStatusDirty() {
        statusDirty = true;
    }
    
    public static synchronized void markNamesDirty() {
        namesDirty = true;
    }
    
    public static synchronized void markMessagesDirty() {
        messagesDirty = true;
    }
    
    public static boolean needsRepaint() {
        return !dirtySquares.isEmpty() || statusDirty || namesDirty || messagesDirty;
    }
    
    /**
     * column and row are logical; the flip state picks the screen spot. The clip limits the
     * full-image blit to this square, erasing what was drawn there before the mark and piece
     * sprites go on top.
     */
    private void drawSquare(final Graphics graphics, final int column, final int row) {
        int extraWidth = 0;
        int extraHeight = 0;
        int x;
        int y;
        if (Board.flipped) {
            x = flippedColumnToX(column);
            y = flippedRowToY(row);
        }
        else {
            x = columnToX(column);
            y = rowToY(row);
        }
        // the last column and row get one extra pixel
        if (logicalColumn(column) == 7) {
            extraWidth = 1;
        }
        if (logicalRow(row) == 7) {
            extraHeight = 1;
        }
        graphics.setClip(x, y, extraWidth + 30, extraHeight + 30);
        graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Mark 1 uses sprite 2 on layer 0 and mark 2 uses sprite 6 on layer 1; marks 0 and 3 draw
        // nothing.
        switch (getMark(board, column, row)) {
            case 1: {
                Board.pieceSprites.setLayer(0);
                Board.pieceSprites.select(2);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
            case 2: {
                Board.pieceSprites.setLayer(1);
                Board.pieceSprites.select(6);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
        }
        Board.pieceSprites.setLayer(1);
        // Types 5 and 6 share one sprite; types 4 and 7 draw no piece, leaving the bare square.
        switch (getPieceType(board, column, row)) {
            case 0: {
                Board.pieceSprites.select(0);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
            case 1: {
                Board.pieceSprites.select(1);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
            case 2: {
                Board.pieceSprites.select(2);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
            case 3: {
                Board.pieceSprites.select(3);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
            case 5:
            case 6: {
                Board.pieceSprites.select(4);
                Board.pieceSprites.draw(graphics, x, y);
                break;
            }
        }
    }
    
    /**
     * Draws the queued squares in queue order, then empties the queue and restores the full-screen
     * clip; each strip flag is cleared only after its strip is drawn.
     */
    public final void paintDirty(final Graphics graphics) {
        if (!dirtySquares.isEmpty()) {
            for (int i = 0; i < dirtySquares.size(); ++i) {
                final Position position = (Position) dirtySquares.elementAt(i);
                drawSquare(graphics, position.x, position.y);
            }
            dirtySquares.removeAllElements();
            graphics.setClip(0, 0, 240, 320);
        }
        if (statusDirty) {
            drawStatus(graphics);
            statusDirty = false;
        }
        if (namesDirty) {
            drawNames(graphics);
            namesDirty = false;
        }
        if (messagesDirty) {
            drawMessages(graphics);
            messagesDirty = false;
        }
    }
    
    /**
     * Redraws the whole screen, title included, which paintDirty never draws; the dirty queue and
     * strip flags are left as they are.
     */
    public final void paintAll(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        for (byte row = 0; row < 8; ++row) {
            for (byte column = 0; column < 8; ++column) {
                drawSquare(graphics, column, row);
            }
        }
        if (Board.titleFont != null) {
            graphics.setClip(14, 7, 86, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            Board.titleFont.draw(graphics, 14 + Layout.center(86, Board.titleFont.width(Board.topLabel)), 7, Board.topLabel);
            graphics.setClip(0, 0, 240, 320);
        }
        drawStatus(graphics);
        drawNames(graphics);
        drawMessages(graphics);
    }
    
    private static void drawStatus(final Graphics graphics) {
        if (Board.titleFont != null) {
            graphics.setClip(114, 7, 114, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            final String value = StringTable.get(Board.statusKey);
            Board.titleFont.draw(graphics, 114 + Layout.center(114, Board.titleFont.width(value)), 7, value);
            graphics.setClip(0, 0, 240, 320);
        }
    }
    
    private static void drawNames(final Graphics graphics) {
        if (Board.textFont != null) {
            graphics.setClip(14, 276, 92, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            Board.textFont.draw(graphics, 14 + Layout.center(92, Board.textFont.width(Board.leftName)), 276, Board.leftName);
            graphics.setClip(136, 276, 92, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            Board.textFont.draw(graphics, 136 + Layout.center(92, Board.textFont.width(Board.rightName)), 276, Board.rightName);
            graphics.setClip(0, 0, 240, 320);
        }
    }
    
    public static void drawMessages(final Graphics graphics) {
        if (Board.leftMessage != null) {
            graphics.setClip(16, 300, 88, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            Board.titleFont.draw(graphics, 16 + Layout.center(88, Board.titleFont.width(Board.leftMessage)), 300, Board.leftMessage);
        }
        if (Board.rightMessage != null) {
            graphics.setClip(138, 300, 88, 16);
            graphics.drawImage(Board.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            Board.titleFont.draw(graphics, 138 + Layout.center(88, Board.titleFont.width(Board.rightMessage)), 300, Board.rightMessage);
        }
        graphics.setClip(0, 0, 240, 320);
    }
    
    public abstract boolean canMoveTo(final byte[][] board, final int x, final int y);
    
    public abstract int scoreSquare(final byte[][] board, final int x, final int y);
    
    public abstract void onMoveMade(final Position position);
    
    public abstract boolean isAttackable(final byte[][] board, final int x, final int y);
    
    public abstract void markMoved(final byte[][] board, final int x, final int y);
    
    public abstract void endTurn();
    
    public abstract void computerMove(final byte[][] board, final int x, final int y);
    
    public abstract void startGame();
    
    public abstract void resetGame();
    
    public abstract int[] getPossibleMoves();
    
    public static void setTopLabel(final String topLabel) {
        Board.topLabel = topLabel;
    }
    
    /**
     * Stores the key and flags the status strip for the next paintDirty.
     */
    public static void setStatus(final String statusKey) {
        Board.statusKey = statusKey;
        markStatusDirty();
    }
    
    public static void setLeftMessage(final String leftMessage) {
        Board.leftMessage = leftMessage;
        markMessagesDirty();
    }
    
    public static void setRightMessage(final String rightMessage) {
        Board.rightMessage = rightMessage;
        markMessagesDirty();
    }
    
    public static void flip() {
        Board.flipped = !Board.flipped;
        Renderer.refresh();
    }
    
    /**
     * Builds boardImage and sets every cell to type 4 with its square color. light flips after
     * each square and once more after each row, so each row starts on the other shade. Cell (7,7)
     * is light with byte 8 and (6,7) dark with byte 9: the color bit is 1 where column plus row is
     * odd.
     */
    private void initBoard() {
        try {
            Board.boardImage = Image.createImage(240, 320);
            Board.boardGraphics = Board.boardImage.getGraphics();
            Board.boardGraphics.setClip(0, 0, 240, 320);
            Board.boardGraphics.setColor(13863733);
            Board.boardGraphics.fillRect(0, 0, 240, 320);
            Board.boardSprites.draw(Board.boardGraphics, 0, 0);
            Board.pieceSprites.setLayer(0);
            boolean light = true;
            for (byte row = 7; row >= 0; --row) {
                for (byte column = 7; column >= 0; --column) {
                    setPieceType(board, column, row, 4);
                    if (light) {
                        Board.pieceSprites.select(0);
                    }
                    else {
                        Board.pieceSprites.select(1);
                        setColor(board, column, row, 1);
                    }
                    light = !light;
                    Board.pieceSprites.draw(Board.boardGraphics, column * 30 + 0, row * 30 + 24);
                }
                light = !light;
            }
            // y 264 is 24 + 8 * 30, right below the last row.
            Board.frameSprites.draw(Board.boardGraphics, 0, 264);
        }
        catch (Exception ex) {}
    }
}

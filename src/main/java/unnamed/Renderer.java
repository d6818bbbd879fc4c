package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board screen. The board is painted into an off-screen image, whole after refresh() and
 * only its dirty parts otherwise; the cursor is a frame drawn over it on its screen square.
 */
public final class Renderer extends Canvas implements Runnable {
    private static Renderer current = null;
    /**
     * Static: refresh sets it and the first paint after that clears it.
     */
    private static boolean full = true;
    private final Checkers game;
    private final Image buffer;
    
    public Renderer(final Checkers game) {
        this.game = game;
        setFullScreenMode(true);
        buffer = Image.createImage(240, 320);
        // A newer Renderer replaces this one, and the old thread's loop then ends.
        current = this;
        Board.leftName = StringTable.get("player");
        Board.rightName = StringTable.get("phone");
        new Thread(this).start();
    }
    
    /**
     * Asks for a full repaint.
     */
    public static void refresh() {
        full = true;
        if (current != null) {
            current.repaint();
        }
    }
    
    protected void showNotify() {
        refresh();
    }
    
    /**
     * Repaints while the board has something queued, as LoadingCanvas does while it loads.
     */
    public void run() {
        while (current == this) {
            if (Board.needsRepaint()) {
                repaint();
                // Waits for the paint, so the dirty parts are drawn before the next check.
                serviceRepaints();
            }
            try {
                Thread.sleep(20);
            }
            catch (InterruptedException ex) {}
        }
    }
    
    /**
     * Synchronized with the key and pointer handlers, so the cursor and the board do not change
     * during a paint.
     */
    protected synchronized void paint(final Graphics graphics) {
        if (full) {
            full = false;
            game.paintAll(buffer.getGraphics());
        }
        else {
            game.paintDirty(buffer.getGraphics());
        }
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(16776960);
        // A 29 by 29 rectangle covers 30 pixels, one square, at the cursor's screen square.
        graphics.drawRect(Board.columnToX(Coord.x), Board.rowToY(Coord.y), 29, 29);
    }
    
    /**
     * Arrows move the cursor, FIRE lifts or puts down a piece, the right soft key opens the menu.
     */
    public synchronized void keyPressed(final int keyCode) {
        if (keyCode == -7) {
            Main.showMenu();
            return;
        }
        switch (getGameAction(keyCode)) {
            case LEFT: {
                // +7 modulo 8 steps back with wrap-around: column 0 goes to 7.
                moveCursor((Coord.x + 7) % 8, Coord.y);
                break;
            }
            case RIGHT: {
                moveCursor((Coord.x + 1) % 8, Coord.y);
                break;
            }
            case UP: {
                moveCursor(Coord.x, (Coord.y + 7) % 8);
                break;
            }
            case DOWN: {
                moveCursor(Coord.x, (Coord.y + 1) % 8);
                break;
            }
            case FIRE: {
                fire();
                break;
            }
        }
    }
    
    /**
     * A tap on a square moves the cursor there and fires; a tap on the menu label opens the menu.
     */
    public synchronized void pointerPressed(final int x, final int y) {
        // Taps above y 264 hit the board; the bottom-right corner acts as the right soft key.
        if (y < 264) {
            moveCursor(Board.logicalColumn(Board.xToColumn(x)), Board.logicalRow(Board.yToRow(y)));
            fire();
        }
        else if (y >= 296 && x >= 136) {
            keyPressed(-7);
        }
    }
    
    private void moveCursor(final int x, final int y) {
        // Both the old and the new square are made dirty, so the old frame gets painted over.
        Board.markDirty(Coord.x, Coord.y, true);
        Coord.x = x;
        Coord.y = y;
        Board.markDirty(Coord.x, Coord.y, true);
    }
    
    private void fire() {
        // Coord is the screen square; logicalColumn and logicalRow give the board square shown
        // there.
        final int x = Board.logicalColumn(Coord.x);
        final int y = Board.logicalRow(Coord.y);
        if (game.over) {
            return;
        }
        if (game.movingPiece == -1) {
            // Only the player's own piece can be lifted.
            if (game.isPlayerPiece(game.board, x, y)) {
                game.selectSquare(x, y);
            }
        }
        else if (game.moveTo(x, y) == 3 && Board.killPending) {
            game.applyHints(game.board);
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: the loading screen, then the board screen with its menu. A game in progress is
 * kept in the record store "game" as encodeBoard() and one byte for the side to move.
 */
public final class Main extends MIDlet implements Runnable, CommandListener {
    private static Main midlet = null;
    static Display display = null;
    private static LoadingCanvas loading = null;
    static Checkers game = null;
    private static Renderer renderer = null;
    static List menu = null;
    private static Command back = null;
    
    public void startApp() {
        // startApp can run again after a pause; the check keeps the loader from starting twice.
        if (midlet == this) {
            return;
        }
        midlet = this;
        display = Display.getDisplay(this);
        loading = new LoadingCanvas();
        display.setCurrent(loading);
        LoadingCanvas.resetProgress();
        LoaderState.state = 1;
        loading.startLoader();
        new Thread(this).start();
    }
    
    /**
     * Loads the assets stage by stage, shows the second image until a key is pressed, then
     * resumes the stored game or starts a new one.
     */
    public void run() {
        // Runs stages 1 to 4, since progress reaches 100 at stage 4; with the pauses this takes
        // about a second.
        for (int stage = 1; Assets.progress < 100; ++stage) {
            Assets.setStage(stage);
            pause(250);
        }
        LoaderState.state = 2;
        loading.advanceStage();
        // Polls until LoadingCanvas sets 5 on a key press.
        while (LoaderState.state != 5) {
            pause(50);
        }
        LoaderState.state = 6;
        game = new Checkers();
        try {
            // With false the open fails when no game is stored. Any failure, a short record
            // included, starts a new game instead.
            final RecordStore store = RecordStore.openRecordStore("game", false);
            final byte[] record = store.getRecord(1);
            store.closeRecordStore();
            // The side byte follows the squares. If the phone was to move, startTurn plays for it
            // at once.
            Config.side = record[game.decodeBoard(record, 1) + 1];
            game.startTurn();
        }
        catch (Exception ex) {
            game.startGame();
        }
        menu = new List(StringTable.get("menu"), List.IMPLICIT, new String[] { StringTable.get("new_game"), StringTable.get("flip"), StringTable.get("rules"), StringTable.get("exit") }, null);
        back = new Command(StringTable.get("back"), Command.BACK, 1);
        menu.addCommand(back);
        menu.setCommandListener(this);
        renderer = new Renderer(game);
        showBoard();
    }
    
    /**
     * The stages load in a moment, so each is given time for the bar to be seen.
     */
    private static void pause(final int ms) {
        try {
            Thread.sleep(ms);
        }
        catch (InterruptedException ex) {}
    }
    
    public static void showBoard() {
        display.setCurrent(renderer);
        Renderer.refresh();
    }
    
    public static void showMenu() {
        display.setCurrent(menu);
    }
    
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == back) {
            showBoard();
            return;
        }
        // Only the menu uses this listener, so its selection says what to do.
        switch (menu.getSelectedIndex()) {
            case 0: {
                game.resetGame();
                showBoard();
                break;
            }
            case 1: {
                Board.flip();
                showBoard();
                break;
            }
            case 2: {
                display.setCurrent(new RulesScreen());
                break;
            }
            case 3: {
                destroyApp(true);
                notifyDestroyed();
                break;
            }
        }
    }
    
    public void pauseApp() {
    }
    
    /**
     * Stores the game in progress, with a lifted piece back on its square; an ended game is not
     * kept.
     */
    public void destroyApp(final boolean unconditional) {
        try {
            // The old store is removed first, so the one record added below gets ID 1, which run
            // reads.
            RecordStore.deleteRecordStore("game");
        }
        catch (Exception ex) {}
        if (game == null || game.over) {
            return;
        }
        // Bytes 0-64 come from encodeBoard, with square (x, y) at 1 + y * 8 + x. Byte 65 holds the
        // side, 1 or 2.
        final byte[] record = new byte[66];
        System.arraycopy(game.encodeBoard(), 0, record, 0, 65);
        // A lifted piece is absent from the board, so its type is written on the last square in
        // moves.
        if (game.movingPiece != -1) {
            final Position position = (Position) game.moves.lastElement();
            record[1 + position.y * 8 + position.x] = game.movingPiece;
        }
        record[65] = (byte) Config.side;
        try {
            final RecordStore store = RecordStore.openRecordStore("game", true);
            store.addRecord(record, 0, 66);
            store.closeRecordStore();
        }
        catch (Exception ex) {}
    }
}

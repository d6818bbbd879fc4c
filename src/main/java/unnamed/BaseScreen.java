package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * A full-screen list of items (Strings and Images) under a title, with two commands drawn as
 * labels in the bottom bar and worked by the soft keys.
 */
public abstract class BaseScreen extends Canvas implements CommandListener {
    /**
     * Fixed size; each screen's buffer is made from these when it is constructed.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static TextFont titleFont = null;
    public static TextFont textFont = null;
    public static TextFont commandFont = null;
    public static int textFontHeight = 0;
    public static int commandFontHeight = 0;
    /**
     * Anything that is not an Image counts as text in itemKind.
     */
    public Vector items = new Vector();
    public int scrollTop = 0;
    public int visibleCount = 0;
    public String title;
    public int titleX = 0;
    public int itemHeight = 0;
    public int barHeight = 0;
    public Command leftCommand = null;
    public Command rightCommand = null;
    public int leftCmdWidth = 0;
    public int rightCmdWidth = 0;
    public Image buffer;
    
    public BaseScreen(final String title) {
        this.title = title;
        setFullScreenMode(true);
        // The fonts come from Assets, which holds null until loading stage 4. A screen built
        // earlier fails on height().
        BaseScreen.titleFont = Assets.font(1);
        BaseScreen.textFont = Assets.font(0);
        BaseScreen.commandFont = Assets.font(0);
        BaseScreen.textFontHeight = BaseScreen.textFont.height();
        BaseScreen.commandFontHeight = BaseScreen.commandFont.height();
        buffer = Image.createImage(BaseScreen.screenWidth, BaseScreen.screenHeight);
    }
    
    /**
     * 1 for an Image item, 0 for text.
     */
    public final int itemKind(final int i) {
        return (items.elementAt(i) instanceof Image) ? 1 : 0;
    }
    
    public abstract void scroll(final int gameAction);
    
    public abstract void updateLayout();
    
    public abstract void handleCommand(final Command command, final Displayable displayable);
    
    /**
     * Items may have been added since the last showing, so the layout is made again.
     */
    protected void showNotify() {
        updateLayout();
    }
    
    /**
     * -6 and -7 are the left and right soft keys; a missing command is ignored.
     */
    public void keyPressed(final int keyCode) {
        final Command command = (keyCode == -6) ? leftCommand : ((keyCode == -7) ? rightCommand : null);
        final int action = getGameAction(keyCode);
        // A soft key that has a command takes precedence over scrolling.
        if (command != null) {
            handleCommand(command, this);
        }
        else if (action == UP || action == DOWN) {
            scroll(action);
        }
    }
}

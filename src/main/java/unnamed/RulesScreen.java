package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * The rules of the game, opened from the menu; Back returns to the board.
 */
public final class RulesScreen extends TextListScreen {
    public RulesScreen() {
        super(StringTable.get("rules"));
        leftCommand = new Command(StringTable.get("back"), Command.BACK, 1);
        // Image 2 is /icon.png, loaded by Assets.load; the items show in the order they were
        // added.
        items.addElement(Assets.image(2));
        items.addElement(StringTable.get("rules_intro"));
        items.addElement(StringTable.get("rules_text"));
    }
    
    /**
     * Back is the only command, so any command returns to the board.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        Main.showBoard();
    }
}

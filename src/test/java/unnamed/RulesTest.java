/*
 * Opens the rules screen from the board through menu item 2 and checks wrapping, scroll limits and
 * the way back, reading the wrapped lines by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    @BeforeClass
    public static void start() throws Exception {
        Play.boot(false);
    }
    
    private static RulesScreen open() throws Exception {
        // Returns to the board first, since menu() waits for it and an earlier test may have left
        // another screen up.
        Main.showBoard();
        Play.menu(2);
        return (RulesScreen) Play.waitFor(RulesScreen.class);
    }
    
    private static Vector lines(final RulesScreen rules) throws Exception {
        // getDeclaredField sees only fields declared on the named class, so the lookup must name
        // TextListScreen.
        final Field field = TextListScreen.class.getDeclaredField("lines");
        field.setAccessible(true);
        return (Vector) field.get(rules);
    }
    
    @Test
    public void linesWrapWithinTheWidthAndBreakAtLineBreaks() throws Exception {
        final RulesScreen rules = open();
        // Sixty X characters with no space force a break inside the word.
        final String word = new String(new char[60]).replace('\0', 'X');
        rules.items.addElement(word);
        rules.updateLayout();
        final Vector lines = lines(rules);
        String text = "";
        assertTrue(((ListItem) lines.elementAt(0)).image != null && ((ListItem) lines.elementAt(0)).text.startsWith("You play"));
        boolean paragraph = false;
        for (int i = 0; i < lines.size(); ++i) {
            final ListItem line = (ListItem) lines.elementAt(i);
            final int indent = (line.image == null) ? 0 : line.image.getWidth();
            // The indent plus the trimmed text width stays within 230 pixels of the 240-pixel
            // screen.
            assertTrue(line.text, indent + BaseScreen.textFont.width(line.text.trim()) <= 230);
            paragraph |= line.text.startsWith("A man steps");
            text += line.text;
        }
        assertTrue(paragraph);
        // The joined lines end with the last sentence and the whole added word, so the split loses
        // no characters.
        assertTrue(text.endsWith("menu." + word));
    }
    
    @Test
    public void scrollingStopsAtBothEnds() throws Exception {
        final RulesScreen rules = open();
        for (int i = 0; i < 60; ++i) {
            Play.key(-2);
        }
        assertTrue(rules.scrollTop > 0);
        // The down presses stop at the last full page: line count minus visible count.
        assertEquals(lines(rules).size() - rules.visibleCount, rules.scrollTop);
        for (int i = 0; i < 60; ++i) {
            Play.key(-1);
        }
        assertEquals(0, rules.scrollTop);
    }
    
    @Test
    public void backByKeyOrTapReturnsToTheBoard() throws Exception {
        final String picture = Play.picture();
        open();
        Play.key(-6);
        Play.waitFor(Renderer.class);
        open().pointerPressed(5, 318);
        Play.waitFor(Renderer.class);
        assertEquals(picture, Play.picture());
    }
}

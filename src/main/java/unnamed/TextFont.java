package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in a MIDP font and one colour, placed by its top-left corner.
 */
public final class TextFont {
    /**
     * While true, draw gives the Graphics its colour back after the text.
     */
    public static boolean reset = true;
    private final Font font;
    private final int color;
    
    public TextFont(final Font font, final int color) {
        this.font = font;
        this.color = color;
    }
    
    public int width(final String s) {
        return font.stringWidth(s);
    }
    
    public int charWidth(final char c) {
        return font.charWidth(c);
    }
    
    public int height() {
        return font.getHeight();
    }
    
    public void draw(final Graphics graphics, final int x, final int y, final String s) {
        // The previous colour is kept so the caller's colour survives unless reset is false. The
        // font is left set.
        final int previous = graphics.getColor();
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        if (reset) {
            graphics.setColor(previous);
        }
    }
}

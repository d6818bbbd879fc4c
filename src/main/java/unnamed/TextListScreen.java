/*
 * Turns the inherited items vector into display lines and paints a scrollable window of them, with
 * a scrollbar on the right and the two command labels in a bar along the bottom. Items whose
 * itemKind is 1 are images and start a line of their own; other items are strings wrapped by pixel
 * width into as many lines as they need. updateLayout must run before paint or scroll, since it
 * measures the fonts, sizes the text area, builds the lines and sets visibleCount. paint draws
 * into buffer when one exists and then copies it to the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TextListScreen extends BaseScreen {
    /**
     * One ListItem per display row; an image and the first row of the text after it share one
     * entry.
     */
    private Vector lines;
    private static Image backgroundImage = null;
    /**
     * Number of items already turned into lines; buildLines converts only later items and discards
     * old lines only when this is 0.
     */
    private int linesBuilt;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int lineY;
    private int textWidth;
    private int textHeight;
    private int thumbY;
    
    public TextListScreen(final String title) {
        super(title);
        lines = null;
        setMargins(5, 15, 5);
        thumbY = marginTop;
        lineY = marginTop;
        linesBuilt = 0;
    }
    
    /**
     * Acts only on taps within the bottom bar and over a label: a tap right of the right label's
     * left edge fires rightCommand when there is one, and any other qualifying tap fires
     * leftCommand.
     */
    public final void pointerPressed(final int x, final int y) {
        if (y >= BaseScreen.screenHeight - super.barHeight && (x <= 1 + super.leftCmdWidth || x >= BaseScreen.screenWidth - super.rightCmdWidth - 1)) {
            if (x > BaseScreen.screenWidth - super.rightCmdWidth - 1) {
                if (super.rightCommand == null) {
                    return;
                }
                commandAction(super.rightCommand, this);
                return;
            }
            commandAction(super.leftCommand, this);
        }
    }
    
    public final void setMargins(final int marginLeft, final int marginTop, final int marginRight) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
    }
    
    /**
     * Images get a line with "" text as a marker; text that follows such a line is wrapped in the
     * width left beside the image, and its first row fills that line.
     */
    private void buildLines() {
        if (super.items == null) {
            return;
        }
        if (lines == null) {
            lines = new Vector();
        }
        else if (linesBuilt == 0) {
            lines.removeAllElements();
        }
        for (int i = linesBuilt; i < super.items.size(); ++i) {
            if (itemKind(i) == 1) {
                final ListItem listItem = new ListItem(this, (Image)super.items.elementAt(i), "");
                lines.addElement(listItem);
            }
            else if (lines.size() > 0) {
                final ListItem listItem = (ListItem)lines.lastElement();
                // an image line still holding the "" placeholder takes the following text beside the image
                if (listItem.image != null && listItem.text == "") {
                    splitLine(i, marginLeft + listItem.image.getWidth(), listItem);
                }
                else {
                    splitLine(i, marginLeft, null);
                }
            }
            else {
                splitLine(i, marginLeft, null);
            }
        }
        linesBuilt = super.items.size();
    }
    
    /**
     * scrollTop stays within 0..lines.size() - visibleCount.
     */
    public final void scroll(final int gameAction) {
        switch (gameAction) {
            case DOWN: {
                ++super.scrollTop;
                // With 30 lines and visibleCount 13, scrollTop stops at 17; with no more lines
                // than visibleCount it stays 0.
                if (super.scrollTop + super.visibleCount > lines.size()) {
                    super.scrollTop = ((lines.size() > super.visibleCount) ? (lines.size() - super.visibleCount) : 0);
                    break;
                }
                break;
            }
            case UP: {
                --super.scrollTop;
                if (super.scrollTop < 0) {
                    super.scrollTop = 0;
                    break;
                }
                break;
            }
        }
        repaint();
    }
    
    public final void updateLayout() {
        if (super.title != null) {
            super.titleX = Layout.center(BaseScreen.screenWidth, BaseScreen.titleFont.width(super.title));
        }
        // Rows are the text font height plus 4 and the bar the command font height plus 2, so a
        // 16-pixel command font gives an 18-pixel bar.
        super.itemHeight = BaseScreen.textFontHeight + 4;
        super.barHeight = BaseScreen.commandFontHeight + 2;
        if (super.leftCommand != null) {
            super.leftCmdWidth = BaseScreen.commandFont.width(super.leftCommand.getLabel());
        }
        if (super.rightCommand != null) {
            super.rightCmdWidth = BaseScreen.commandFont.width(super.rightCommand.getLabel());
        }
        // buildLines wraps against textWidth, so both sizes are set first; with a 240x320 screen,
        // the default margins and an 18-pixel bar, the area is 230 by 287.
        textWidth = BaseScreen.screenWidth - marginLeft - marginRight;
        textHeight = BaseScreen.screenHeight - marginTop - super.barHeight;
        buildLines();
        // One row is left out and the rest rounds up. With textHeight 280 and itemHeight 20, space
        // is 260, giving 13 rows. With space at 265 it gives 14.
        final int space = textHeight - super.itemHeight;
        super.visibleCount = space / super.itemHeight;
        super.visibleCount += ((space % super.itemHeight > 0) ? 1 : 0);
        repaint();
    }
    
    /**
     * indent is the width already used on the line, so an image line wraps its text in the width
     * left beside the image.
     */
    private void splitLine(final int index, final int indent, ListItem listItem) {
        // Each pass takes one row from start, ending it at a newline, at the last space before the
        // width runs out, or at the end of the text.
        final int available = textWidth - indent;
        int end = 0;
        int start = 0;
        final int length = ((String)super.items.elementAt(index)).length();
        while (end < length) {
            // take characters until the available width is used up
            for (int width = 0; end < length && width <= available; width += BaseScreen.textFont.charWidth(((String)super.items.elementAt(index)).charAt(end++))) {}
            // The width check comes before each character is added, so end stops one character
            // past the fit: with available 20 and 6-pixel characters, the loop takes 4 characters,
            // 24 pixels.
            final String piece = ((String)super.items.elementAt(index)).substring(start, end);
            final int lineStart = start;
            final int newline = piece.indexOf("\n");
            // A newline in the piece ends the row there; start then skips the newline character.
            if (newline > -1) {
                start = newline + lineStart;
                final String text = ((String)super.items.elementAt(index)).substring(lineStart, start);
                if (listItem == null) {
                    listItem = new ListItem(this, null, text);
                }
                else {
                    listItem.text = text;
                }
                // The image line passed in is already in lines and is only filled; later rows of
                // the same text are new entries because listItem is cleared.
                if (!lines.contains(listItem)) {
                    lines.addElement(listItem);
                }
                listItem = null;
                start++;
                end = start;
            }
            else {
                String last;
                // Stepping back stops after a space or one character past lineStart, and does not
                // happen at all when end is already at the text's end, in which case the rest is
                // taken whole.
                final int full = end;
                // step back to the last space so words are not broken
                for (last = ((String)super.items.elementAt(index)).substring(end - 1, end); end > lineStart + 1 && end < ((String)super.items.elementAt(index)).length() && !last.equals(" "); last = ((String)super.items.elementAt(index)).substring(end - 1, end)) {
                    --end;
                }
                // a word wider than the line has no space to step back to, so it is broken where
                // the width runs out
                if (!last.equals(" ") && end < full) {
                    // In the 20-pixel example, end becomes 3, keeping 18 pixels.
                    end = full - 1;
                }
                final String text = ((String)super.items.elementAt(index)).substring(lineStart, end);
                if (listItem == null) {
                    listItem = new ListItem(this, null, text);
                }
                else {
                    listItem.text = text;
                }
                if (!lines.contains(listItem)) {
                    lines.addElement(listItem);
                }
                listItem = null;
                start = end;
            }
        }
    }
    
    public final synchronized void paint(Graphics graphics) {
        Graphics screen = null;
        if (super.buffer != null) {
            screen = graphics;
            graphics = super.buffer.getGraphics();
        }
        graphics.setColor(8553090);
        graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        if (TextListScreen.backgroundImage != null) {
            final int width = TextListScreen.backgroundImage.getWidth();
            final int height = TextListScreen.backgroundImage.getHeight();
            graphics.drawImage(TextListScreen.backgroundImage, Layout.center(BaseScreen.screenWidth, width), Layout.center(BaseScreen.screenHeight, height), Graphics.TOP | Graphics.LEFT);
        }
        if (super.title != null) {
            BaseScreen.titleFont.draw(graphics, super.titleX, 1, super.title);
        }
        int y = lineY;
        // Fewer lines than visibleCount are drawn as they are; otherwise rows from scrollTop on
        // fill the window.
        final int count = (super.visibleCount < lines.size()) ? super.visibleCount : lines.size();
        TextFont.reset = false;
        for (int i = 0; i < count; ++i) {
            final ListItem listItem = (ListItem)lines.elementAt(i + super.scrollTop);
            int x = marginLeft;
            if (listItem.image != null) {
                graphics.drawImage(listItem.image, x, y, Graphics.TOP | Graphics.LEFT);
                x += listItem.image.getWidth();
            }
            if (listItem.text != null) {
                BaseScreen.textFont.draw(graphics, x, y, listItem.text);
            }
            // Each row advances by its own lineHeight, so an image row can be taller than the
            // itemHeight used to compute visibleCount.
            y += listItem.lineHeight;
        }
        TextFont.reset = false;
        if (lines.size() - super.visibleCount > 0) {
            // The thumb is 15 pixels and travels over textHeight - 15: with textHeight 287, 30
            // lines and 13 visible, scrollTop 0 puts it at y 15 and scrollTop 17 at y 287, ending
            // at the bottom of the track.
            thumbY = super.scrollTop * (textHeight - 15) / (lines.size() - super.visibleCount) + marginTop;
            graphics.setColor(16777215);
            graphics.fillRect(BaseScreen.screenWidth - 3, marginTop, 3, textHeight);
            graphics.setColor(8553090);
            graphics.fillRect(BaseScreen.screenWidth - 3, thumbY, 3, 15);
        }
        if (super.leftCommand != null) {
            BaseScreen.commandFont.draw(graphics, 1, BaseScreen.screenHeight - super.barHeight + 2, super.leftCommand.getLabel());
        }
        if (super.rightCommand != null) {
            BaseScreen.commandFont.draw(graphics, BaseScreen.screenWidth - super.rightCmdWidth - 1, BaseScreen.screenHeight - super.barHeight + 2, super.rightCommand.getLabel());
        }
        if (screen != null) {
            screen.drawImage(super.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public final void handleCommand(final Command command, final Displayable displayable) {
        commandAction(command, displayable);
    }
}

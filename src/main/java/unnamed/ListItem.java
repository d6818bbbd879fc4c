/*
 * One line of a TextListScreen: an optional image and text, plus the pixel height the list
 * advances after drawing it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ListItem {
    public Image image;
    public String text;
    public int lineHeight;
    
    public ListItem(final TextListScreen textListScreen, final Image image, final String text) {
        lineHeight = 0;
        this.image = image;
        this.text = text;
        if (image != null) {
            lineHeight = image.getHeight() + 4;
        }
        // The font height is compared with the image height already padded by 4.
        if (text != null && BaseScreen.textFontHeight > lineHeight) {
            lineHeight = BaseScreen.textFontHeight + 4;
        }
    }
}

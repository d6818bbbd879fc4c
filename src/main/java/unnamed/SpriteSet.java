package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image strip per layer, cut into frames of equal width.
 */
public final class SpriteSet {
    private final Image[] layers;
    private final int frameWidth;
    /**
     * Layer and frame stay set between draws, so select the frame before drawing.
     */
    private int layer;
    private int frame;
    
    public SpriteSet(final Image[] layers, final int frameWidth) {
        this.layers = layers;
        this.frameWidth = frameWidth;
    }
    
    public void setLayer(final int layer) {
        this.layer = layer;
    }
    
    public void select(final int frame) {
        this.frame = frame;
    }
    
    /**
     * Draws the selected frame with its top-left corner at (x, y), within the current clip.
     */
    public void draw(final Graphics graphics, final int x, final int y) {
        final Image image = layers[layer];
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // clipRect intersects with the caller's clip, so nothing outside either one is drawn.
        graphics.clipRect(x, y, frameWidth, image.getHeight());
        // The strip is shifted left by the frame's offset: frame 2 of width 30 starts 60 pixels
        // left of x.
        graphics.drawImage(image, x - frame * frameWidth, y, Graphics.TOP | Graphics.LEFT);
        // The caller's clip is put back for later drawing.
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}

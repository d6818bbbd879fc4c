package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Images, sprite sets and fonts from the resources, loaded in stages so a progress bar can follow.
 */
public final class Assets {
    /**
     * Percentage of the stages loaded, 0-100.
     */
    public static int progress = 0;
    /**
     * Matches the cases of setStage; Main keeps loading stages until progress reaches 100.
     */
    private static final int STAGES = 4;
    private static Image[] images = null;
    private static final SpriteSet[] spriteSets = new SpriteSet[4];
    private static final TextFont[] fonts = new TextFont[2];
    
    /**
     * Reads the two splash images and the small picture of the rules screen.
     */
    public static void load() {
        images = new Image[] { read("/splash0.png"), read("/splash1.png"), read("/icon.png") };
    }
    
    /**
     * Stage 1 is sprite set 0 (squares, then pieces and markers), 2 the board background, 3 the
     * bottom frame, 4 the fonts. Stage 0 only resets the progress.
     */
    public static void setStage(final int stage) {
        switch (stage) {
            case 1: {
                // Frames are 30 pixels wide, one of the eight squares across the 240-pixel board.
                spriteSets[0] = new SpriteSet(new Image[] { read("/squares.png"), read("/pieces.png") }, 30);
                break;
            }
            case 2: {
                // A frame width of 240 makes the whole screen-wide image a single frame.
                spriteSets[2] = new SpriteSet(new Image[] { read("/board.png") }, 240);
                break;
            }
            case 3: {
                spriteSets[3] = new SpriteSet(new Image[] { read("/frame.png") }, 240);
                break;
            }
            case 4: {
                fonts[0] = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 16777215);
                fonts[1] = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 16777215);
                break;
            }
        }
        // E.g. stage 1 gives 25 and stage 4 gives 100; stage 0 gives 0.
        progress = 100 * stage / STAGES;
    }
    
    public static Image image(final int index) {
        return images[index];
    }
    
    public static SpriteSet spriteSet(final int index) {
        return spriteSets[index];
    }
    
    public static TextFont font(final int index) {
        return fonts[index];
    }
    
    /**
     * A missing resource is a fault of the build, so it stops the start with an error.
     */
    private static Image read(final String name) {
        try {
            return Image.createImage(name);
        }
        catch (java.io.IOException ex) {
            // The message names the missing resource.
            throw new RuntimeException(name);
        }
    }
}

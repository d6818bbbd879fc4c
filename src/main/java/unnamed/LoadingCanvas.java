/*
 * Full-screen splash shown while assets load. startLoader shows the first image and starts a
 * thread that repaints while LoaderState.state is 1, so the bottom bar tracks Assets.progress, and
 * yields otherwise until the state reaches 6. advanceStage steps through at most two splash
 * images, and only on the second does a key press set LoaderState.state to 5.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingCanvas extends Canvas implements Runnable {
    private int stage;
    
    public LoadingCanvas() {
        stage = 0;
        setFullScreenMode(true);
        Assets.load();
    }
    
    public final void advanceStage() {
        if (stage < 2) {
            ++stage;
            repaint();
            serviceRepaints();
        }
    }
    
    public final void startLoader() {
        advanceStage();
        new Thread(this).start();
    }
    
    public final void run() {
        while (LoaderState.state != 6) {
            if (LoaderState.state == 1) {
                repaint();
                serviceRepaints();
            }
            else {
                Thread.yield();
            }
        }
    }
    
    public static void resetProgress() {
        Assets.setStage(0);
    }
    
    public final synchronized void paint(final Graphics graphics) {
        // Stage 0 draws nothing; stages 1 and 2 show Assets.image 0 and 1.
        if (stage <= 0) {
            return;
        }
        final Image image = Assets.image(stage - 1);
        final int width = image.getWidth();
        final int height = image.getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(image, Layout.center(240, width), Layout.center(320, height), Graphics.TOP | Graphics.LEFT);
        if (LoaderState.state == 1) {
            // progress is a percentage: at 50 the bar spans 120 of the 240 pixels.
            final int barWidth = 240 * Assets.progress / 100;
            graphics.setColor(16777215);
            graphics.fillRect(0, 316, barWidth, 4);
        }
        graphics.drawLine(-1, -1, -1, -1);
    }
    
    public final void keyPressed(final int keyCode) {
        if (stage >= 2) {
            LoaderState.state = 5;
        }
    }
}

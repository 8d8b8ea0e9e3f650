/*
 * Splash window with an animated progress bar, kept as a replaceable static instance. Creating it
 * builds a ProgressDialog centred on the screen with a 0-100 range and starts the animation thread
 * at once, and setting cancelled later stops that thread.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class SplashScreen {
    public ProgressDialog window;
    public boolean cancelled;
    private ImageIcon icon;
    /**
     * Holds only the most recent splash; create overwrites it and getInstance returns null until
     * the first create.
     */
    private static SplashScreen instance;

    private SplashScreen(ImageIcon icon) {
        this.icon = icon;
        window = new ProgressDialog(this.icon);
        window.setLocationRelativeTo(null);
        window.progressBar.setMaximum(100);
        startAnimation();
    }

    /**
     * Synchronized so concurrent create and getInstance calls see a consistent instance.
     */
    public static synchronized SplashScreen create(ImageIcon icon) {
        instance = new SplashScreen(icon);
        return instance;
    }

    public static synchronized SplashScreen getInstance() {
        return instance;
    }

    /**
     * Shows the window and starts a fresh animation thread; calling it twice without cancelling
     * leaves two threads running.
     */
    public final void startAnimation() {
        window.setWindowVisible(true);
        // Cleared before the thread starts, so a previous cancellation does not stop the new
        // animation at once.
        cancelled = false;
        new ProgressAnimationThread(this).start();
    }
}

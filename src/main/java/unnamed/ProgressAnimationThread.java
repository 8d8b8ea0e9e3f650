/*
 * Background thread that animates the splash progress bar from 0 to 100 in steps of one about
 * every 100 ms, wrapping back, and posts each step to the Swing event thread. It stops when the
 * splash is cancelled and then hides the window.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class ProgressAnimationThread extends Thread {
    private SplashScreen splash;

    ProgressAnimationThread(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        int i = 0;
        while (true) {
            String text = " ";
            // Because i is reset at 100, the i > 100 test never ends the loop, so only a cancelled
            // splash stops the animation, checked about every 100 ms.
            if (i > 100 || splash.cancelled) {
                break;
            }
            // Updates go through invokeLater so the progress bar is changed on the event thread,
            // not on this thread.
            SwingUtilities.invokeLater(new ProgressValueUpdater(splash.window, i));
            SwingUtilities.invokeLater(new ProgressStatusUpdater(splash.window, i, text));
            // After 100 is shown i becomes 0 and the following increment makes it 1, so later
            // cycles run 1 to 100.
            if (i == 100) {
                i = 0;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            i++;
        }
        // Reached only after cancellation; this final hide is called directly on this thread.
        splash.window.setWindowVisible(false);
    }
}

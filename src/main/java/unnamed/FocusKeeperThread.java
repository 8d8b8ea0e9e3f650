/*
 * Background loop that polls every 100 ms. When UiUtils.mainFrame has focus but the frame's
 * focus-eater label does not, it waits half a second and requests focus for that label.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class FocusKeeperThread extends Thread {
    private MainFrame mainFrame;

    public FocusKeeperThread(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void run() {
        // The loop never exits, and interrupts are swallowed, so interrupting the thread does not
        // stop it.
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            boolean hasFrameFocus = UiUtils.mainFrame.hasFocus();
            boolean hasFocusEaterFocus = MainFrame.getFocusEaterLabel(mainFrame).hasFocus();
            if (hasFrameFocus && !hasFocusEaterFocus) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {}
                MainFrame.getFocusEaterLabel(mainFrame).requestFocus();
            }
        }
    }
}

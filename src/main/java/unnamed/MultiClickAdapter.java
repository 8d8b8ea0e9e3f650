/*
 * Counts mouse releases in five-second sessions and calls MainFrame.initializeIfReady on the fifth
 * release within a session.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class MultiClickAdapter extends MouseAdapter {
    private MainFrame mainFrame;

    public MultiClickAdapter(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // The first release, or any release more than 5000 ms after the session start, opens a new
        // session with a count of one.
        if (System.currentTimeMillis() > MainFrame.getLastClickSessionStart(mainFrame) + 5000) {
            MainFrame.setLastClickSessionStart(mainFrame, System.currentTimeMillis());
            MainFrame.setClickSessionCount(mainFrame, 1);
        } else {
            MainFrame.incrementClickSessionCount(mainFrame);
            if (MainFrame.getClickSessionCount(mainFrame) >= 5) {
                MainFrame.initializeIfReady();
                MainFrame.setClickSessionCount(mainFrame, 0);
                // The start is moved one second ahead with the count at zero, so five more
                // releases within about six seconds trigger again.
                MainFrame.setLastClickSessionStart(mainFrame, System.currentTimeMillis() + 1000);
            }
        }
    }
}

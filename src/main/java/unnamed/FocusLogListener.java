/*
 * Writes a debug log line with a file-system-style timestamp whenever the watched component gains
 * or loses focus. On loss it also logs the component that now owns focus, as reported by the
 * current FocusManager.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.FocusManager;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class FocusLogListener implements FocusListener {
    @Override
    public final void focusGained(FocusEvent e) {
        Logger.logDebug(this, "Focus gained ( " + Formatters.currentDateAndTimeForFileSystem.format(new Date()) + " ) : ");
    }

    @Override
    public final void focusLost(FocusEvent e) {
        Logger.logDebug(this, "Focus lost ( " + Formatters.currentDateAndTimeForFileSystem.format(new Date()) + " ) to : " + FocusManager.getCurrentManager().getFocusOwner());
    }
}

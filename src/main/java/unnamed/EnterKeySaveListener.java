package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import ro.ixsanix.utils.config.gui.ConfigReport;

/**
 * Reloads the report data when the ENTER key is pressed.
 */
public final class EnterKeySaveListener extends KeyAdapter {

    /**
     * The parent report.
     */
    private ConfigReport report;

    /**
     * The constructor with the parent report.
     *
     * @param rep is the parent report.
     */
    public EnterKeySaveListener(final ConfigReport rep) {
        super();
        this.report = rep;
    }

    @Override
    public final void keyPressed(final KeyEvent event) {
        // Only Enter triggers a reload; despite the class name, nothing is saved here.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            this.report.loadData();
        }
    }
}
